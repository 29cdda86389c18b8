/*
 * Shows the employee-management menu, whose entries each open a separate employee screen, and
 * marks the leave entry as selected when there are leave records. Each time the fragment resumes
 * it stores the time and asks the server for the first page of leave records under the current
 * user as superior. The reply sets the selected state of the leave entry. When it pauses, it
 * reports the time spent on the page to the analytics tracker. Views and click handling are bound
 * by xUtils injection in onViewCreated, so the view fields stay null until then.
 */
package com.velteza.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.velteza.manager.R;
import com.velteza.manager.activity.EmployeeEntryActivity;
import com.velteza.manager.activity.EmployeeFileActivity;
import com.velteza.manager.activity.EmployeeLeaveActivity;
import com.velteza.manager.activity.EmployeeLocationActivity;
import com.velteza.manager.activity.EmployeeRecordActivity;
import com.velteza.manager.activity.EmployeeStatusListActivity;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.LeaveInfoModel;
import com.velteza.manager.utils.L;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 类名称：EmployeeFragment
 */
public class EmployeeFragment extends Fragment implements View.OnClickListener {
    /**
     * Full class name, passed as the page name of the analytics hit built in onPause.
     */
    private String TAG=getClass().getName();
    /**
     * Set in onResume and read in onPause to work out how long the page was shown.
     */
    private long resumeTime;
    /**
     * The annotated TextViews are filled by ViewUtils.inject in onViewCreated.
     */
    @ViewInject(R.id.fragment_employee_entry_tv)
    private TextView          entryTv;
    @ViewInject(R.id.fragment_employee_dismiss_tv)
    private TextView          dismissTv;
    @ViewInject(R.id.fragment_employee_leave_tv)
    private TextView          leaveTv;
    @ViewInject(R.id.fragment_employee_check_work_tv)
    private TextView          recordTv;
    @ViewInject(R.id.fragment_employee_location_tv)
    private TextView          locationTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_employee_management, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timestamp and the request are renewed on every resume, so the leave marker is
        // refreshed whenever the user comes back from a child screen.
        resumeTime = System.currentTimeMillis();
        sendGetLeaveListReq();
    }

    //查询请假信息
    private void sendGetLeaveListReq() {
        // Asks for page 1 with AppContents.ITEMCOUNT items, so the result only tells whether at
        // least one leave record exists, not how many there are in total.
        RequestParams rp = NetUtils.getRequest();
        rp.setContentEncoding("utf-8");
        rp.put("token", AppContext.getInstance().getCurrentUser().getToken());
        rp.put("superEmpId", AppContext.getInstance().getCurrentUser().getEmployeeId());
        rp.put("queryPage", 1);
        rp.put("pageSize", AppContents.ITEMCOUNT);
        HttpClientManager.get(getActivity(), "manager/findLeaveInfoListBySuperEmpId", rp,
                new ResponseListener() {
                    @Override
                    public void onError(BaseModel errorMsg) {
                        L.e("onError : " + errorMsg.getMsg());
                        UIUtils.showToast(errorMsg.getMsg());
                        // An error clears the marker rather than keeping its earlier state.
                        leaveTv.setSelected(false);
                    }

                    @Override
                    public void onSuccess(String info) {
                        L.e("info : " + info);
                        List<LeaveInfoModel> addModels = JSON.parseArray(info, LeaveInfoModel.class);
                        // Both a null parse and an empty list count as no leave records, and any
                        // non-empty list sets the marker.
                        if (addModels == null || addModels.size() == 0) {
                            leaveTv.setSelected(false);
                        } else {
                            leaveTv.setSelected(true);
                        }
                    }
                });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection here fills the view fields and also wires the @OnClick handler below, so
        // neither works before the view exists.
        ViewUtils.inject(this, view);
    }

    /**
     * fragment_employee_status_tv has no field, but it is still bound for clicks through this id
     * list.
     */
    @OnClick(value = {R.id.fragment_employee_entry_tv, R.id.fragment_employee_dismiss_tv, R.id.fragment_employee_status_tv,
            R.id.fragment_employee_leave_tv, R.id.fragment_employee_check_work_tv, R.id.fragment_employee_location_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_employee_entry_tv:
                goActivity(EmployeeEntryActivity.class);
                break;
            case R.id.fragment_employee_dismiss_tv:
                // This entry does not go through goActivity because it must pass the "status"
                // extra, set to EmployeeFileActivity.EMPLOYEE_ON_STAFF, for the target screen to
                // read.
                Intent intent = new Intent(getActivity(), EmployeeFileActivity.class);
                intent.putExtra("status", EmployeeFileActivity.EMPLOYEE_ON_STAFF);
                startActivity(intent);
                break;
            case R.id.fragment_employee_status_tv:
                goActivity(EmployeeStatusListActivity.class);
                break;
            case R.id.fragment_employee_leave_tv:
                goActivity(EmployeeLeaveActivity.class);
                break;
            case R.id.fragment_employee_check_work_tv:
                goActivity(EmployeeRecordActivity.class);
                break;
            case R.id.fragment_employee_location_tv:
                goActivity(EmployeeLocationActivity.class);
                break;
        }
    }

    /**
     * Starts the given activity with a plain Intent and no extras.
     */
    protected void goActivity(Class c) {
        Intent intent = new Intent(getActivity(), c);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        long pauseTime = System.currentTimeMillis();
        // The duration in milliseconds since the last resume, for example resume at 1000 and pause
        // at 6000 gives 5000.
        long time = pauseTime - resumeTime;
        MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder(TAG);
        pageHitBuilder.setDurationOnPage(time);
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build());
    }
}
