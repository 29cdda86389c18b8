/*
 * Shows one employee's details and submits a resignation request for them to the server. The staff
 * record arrives as a Parcelable under "model", which EmployeeFileActivity supplies when an
 * on-staff row is tapped. Two pop-up windows fill in the leave date and the reason, and the commit
 * button runs check() and then sendDismissReq(). On success the screen returns result code 99 and
 * closes, and the calling list reloads itself in its onActivityResult.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.OnCommitListener;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.StaffInfoModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.DatePopWindow;
import com.velteza.manager.widget.HeaderView;
import com.velteza.manager.widget.ReasonPopWindow;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

/**
 * 员工离职
 */
public class EmployeeDismissActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_dismiss_name_tv)
    private TextView nameTv;
    @ViewInject(R.id.activity_dismiss_id_tv)
    private TextView idTv;
    @ViewInject(R.id.activity_dismiss_mobile_tv)
    private TextView mobileTv;
    @ViewInject(R.id.activity_dismiss_date_tv)
    private TextView dateTv;
    @ViewInject(R.id.activity_dismiss_leave_date_tv)
    private TextView leaveDateTv;
    @ViewInject(R.id.activity_dismiss_leave_reason_tv)
    private TextView reasonTv;
    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;
    @ViewInject(R.id.activity_dismiss_select_rg)
    private RadioGroup selectRg;
    @ViewInject(R.id.activity_dismiss_commit_tv)
    private TextView commitTv;

    /**
     * Both pop-ups are built once in initView and reused on every click; onClick assumes they
     * already exist.
     */
    private ReasonPopWindow reasonPopWindow;
    private DatePopWindow datePopWindow;
    /**
     * The record being dismissed; its employeeId is sent as the subject of the request.
     */
    private StaffInfoModel infoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class runs.
        layoutId = R.layout.activity_dismiss;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void iniData() {
        // The launching intent must carry a Parcelable StaffInfoModel under "model"; initView
        // dereferences infoModel right away.
        infoModel = getIntent().getExtras().getParcelable("model");
    }

    @Override
    protected void initView() {
        mHeaderView.setTitleAndLeft("员工离职", R.mipmap.ic_back, mOnLeftClickListener);
        nameTv.setText(infoModel.getFullname());
        idTv.setText(infoModel.getEmployeeId());
        mobileTv.setText(infoModel.getPhoneno());
        dateTv.setText(infoModel.getStationdate());
        // The reason pop-up only writes the chosen text into reasonTv, and check() later reads
        // that field to see whether a reason was given.
        reasonPopWindow = new ReasonPopWindow(this, dateTv);
        reasonPopWindow.init(new OnCommitListener() {
            @Override
            public void commit(String content) {
                reasonTv.setText(content);
            }
        });

        datePopWindow = new DatePopWindow(this, dateTv);
        // The date pop-up's callback fills leaveDateTv only for display and validation; the
        // request itself reads the date back from datePopWindow.getDate().
        datePopWindow.init(false, new OnCommitListener() {
            @Override
            public void commit(String content) {
                leaveDateTv.setText(content);
            }
        });
    }

    @OnClick({R.id.activity_dismiss_leave_reason_tv, R.id.activity_dismiss_commit_tv, R.id.activity_dismiss_leave_date_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dismiss_leave_date_tv:
                datePopWindow.showAtLocation(dateTv, Gravity.CENTER);
                break;
            case R.id.activity_dismiss_leave_reason_tv:
                reasonPopWindow.showAtLocation(dateTv, Gravity.CENTER);
                break;
            case R.id.activity_dismiss_commit_tv:
                // Nothing is sent unless all three checks pass, so a failed check leaves the
                // button enabled and no network call happens.
                if (check()) {
                    sendDismissReq();
                }
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure, so only one toast shows. Unless
     * "yes" is checked on the items-returned group, submission is blocked.
     */
    private boolean check() {
        boolean result = false;
        if (leaveDateTv.getText().toString().equals("")) {
            UIUtils.showToast("请选择离职时间", Toast.LENGTH_SHORT);
        } else if (selectRg.getCheckedRadioButtonId() != R.id.activity_dismiss_yes_rb) {
            UIUtils.showToast("未退还物品，不允许离职！", Toast.LENGTH_SHORT);
        } else if (reasonTv.getText().toString().equals("")) {
            UIUtils.showToast("请填写离职原因", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    private void sendDismissReq() {
        // Disabled so repeated taps can't send duplicate resignations while the request is in
        // flight; both callbacks turn it back on.
        commitTv.setClickable(false);
        showProgressDialog("正在提交离职申请");
        RequestParams rp = NetUtils.getRequest();
        rp.put("employeeId", infoModel.getEmployeeId());
        // The logged-in user is sent as the supervisor who files the resignation.
        rp.put("superEmpId", AppContext.getInstance().getCurrentUser().getEmployeeId());
        rp.put("applicationLeaveDate", datePopWindow.getDate());
        // Because check() already required the "yes" button before this method runs from onClick,
        // this sends "1" on that path.
        rp.put("isReturn", selectRg.getCheckedRadioButtonId() == R.id.activity_dismiss_yes_rb ? "1" : "0");
        rp.put("turnoverReason", reasonTv.getText().toString());

        HttpClientManager.post(this, "manager/applyForResignation", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                dismissProgressDialog();
                commitTv.setClickable(true);
                UIUtils.showToast(errorMsg.getMsg());
            }

            @Override
            public void onSuccess(String info) {
                dismissProgressDialog();
                commitTv.setClickable(true);
                UIUtils.showToast("离职成功");
                // 99 is the result code handed back to the caller, and onBackPressed then closes
                // this screen.
                setResult(99);
                onBackPressed();
            }
        });
    }
}
