/*
 * Lists leave requests for the supervisor who is logged in and lets them approve or refuse each
 * one. The list reloads in onResume, so it refreshes on first show and again after returning from
 * LeaveDetailsActivity, which the header's right button opens. Tapping a row fills a
 * LeaveInfoPopWindow with that entry, and its agree and refuse callbacks post an audit through
 * sendReq. A successful audit starts another refresh, which is how the handled entry's new state
 * reaches the list.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.R;
import com.velteza.manager.adapter.LeaveAdapter;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.OnWhetherListener;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.LeaveInfoModel;
import com.velteza.manager.utils.L;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.utils.WeekUtils;
import com.velteza.manager.widget.HeaderView;
import com.velteza.manager.widget.LeaveInfoPopWindow;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 员工请假
 */
public class EmployeeLeaveActivity extends BaseActivity implements BaseRefreshAndLoadListView.PullToRefreshListener
        , AdapterView.OnItemClickListener {

    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;
    @ViewInject(R.id.activity_employee_leave_loadlistview_tv)
    private RefreshAndLoadListView listView;
    @ViewInject(R.id.activity_employee_leave_date_tv)
    private TextView dateTv;
    /**
     * Shared with LeaveAdapter; onItemClick indexes it by the clicked position.
     */
    private ArrayList<LeaveInfoModel> models;
    private LeaveAdapter adapter;
    private LeaveInfoPopWindow leaveInfoPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_employee_leave;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void iniData() {
        models = new ArrayList<>();
    }

    @Override
    protected void initView() {
        mHeaderView.setTitleAndBoth("请假审批", R.mipmap.ic_back, R.mipmap.leave_file, mOnLeftClickListener, new HeaderView.OnRightClickListener() {
            @Override
            public void onClick() {
                goActivity(LeaveDetailsActivity.class);
            }
        });
        adapter = new LeaveAdapter(this, models);
        // Unlike the employee file list, this list is set up with both init flags false; refresh
        // and loadMore still route through this activity.
        listView.init(false, false, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");
        // The header shows today's date followed by a weekday from WeekUtils. Calendar.DAY_OF_WEEK
        // runs from 1 for Sunday to 7 for Saturday.
        String time = dateFormat.format(Calendar.getInstance().getTime()) + "  " + WeekUtils.getWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        dateTv.setText(time);
        // One pop-up is created here and re-initialised on every row tap rather than rebuilt.
        leaveInfoPopWindow = new LeaveInfoPopWindow(this, dateTv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initView reloads the list on every return to this screen.
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
    }

    private void sendGetLeaveListReq(final boolean flag, int page) {

        RequestParams rp = NetUtils.getRequest();
        // The list is scoped to the current user's employeeId as supervisor and fetched with GET,
        // while the audit below uses POST.
        rp.put("superEmpId", AppContext.getInstance().getCurrentUser().getEmployeeId());
        rp.put("queryPage", page);
        rp.put("pageSize", AppContents.ITEMCOUNT);

        HttpClientManager.get(this, "manager/findLeaveInfoListBySuperEmpId", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                if (flag) {
                    listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
                } else {
                    listView.stopLoadmore(1);
                }
            }

            @Override
            public void onSuccess(String info) {
                L.e("info : " + info);

                List<LeaveInfoModel> addModels = JSON.parseArray(info, LeaveInfoModel.class);

                if (flag) {
                    // Same paging rule as the employee file list: an empty or short page passes
                    // true to nextPage, and a full ITEMCOUNT page passes false.
                    if (addModels == null || addModels.size() == 0) {
                        adapter.adapterRefresh(addModels);
                        listView.nextPage(true);
                        listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_EMPTY);
                    } else {
                        if (addModels.size() < AppContents.ITEMCOUNT) {
                            adapter.adapterRefresh(addModels);
                            listView.nextPage(true);
                            listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                        } else {
                            listView.nextPage(false);
                            adapter.adapterRefresh(addModels);
                            listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                        }
                    }
                } else {
                    if (addModels == null || addModels.size() == 0) {
                        listView.nextPage(true);
                        adapter.adapterLoadMore(addModels);
                    } else {
                        if (addModels.size() < AppContents.ITEMCOUNT) {
                            listView.nextPage(true);
                            adapter.adapterLoadMore(addModels);
                        } else {
                            listView.nextPage(false);
                            adapter.adapterLoadMore(addModels);
                        }
                    }
                    // Load-more finishes with 0 on success and 1 on error.
                    listView.stopLoadmore(0);
                }
            }
        });

    }

    @Override
    public void loadMore(int page) {
        sendGetLeaveListReq(false, page);
    }

    @Override
    public void refresh(int page) {
        sendGetLeaveListReq(true, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Calling init on each tap rebinds the pop-up to the tapped entry and to fresh callbacks.
        // The id passed back to the callbacks is forwarded to sendReq unchanged.
        leaveInfoPopWindow.init(models.get(position), true, new OnWhetherListener() {
            @Override
            public void onAgree(String id) {
                // Agree sends checkStatus "1" and refuse sends "2".
                sendReq("1", id);
            }

            @Override
            public void onRefuse(String id) {
                sendReq("2", id);
            }

        });

        leaveInfoPopWindow.showAtLocation(dateTv, Gravity.CENTER);
    }

    /**
     * type becomes checkStatus and id becomes leaveInfoId. Errors only show the server message and
     * leave the list as it is.
     */
    private void sendReq(String type, String id) {
        RequestParams rp = NetUtils.getRequest();
        rp.put("leaveInfoId", id);
        rp.put("checkStatus", type);

        HttpClientManager.post(this, "manager/auditAskForLeave", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
            }

            @Override
            public void onSuccess(String info) {
                BaseModel model = JSON.parseObject(info, BaseModel.class);
                UIUtils.showToast("请假审批成功");
                // Reloads from the first page so the audited request shows its new state.
                listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
            }
        });
    }
}
