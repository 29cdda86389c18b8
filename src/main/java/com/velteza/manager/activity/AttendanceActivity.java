/*
 * Handles the day's check-in and check-out. On start it loads today's record from the server and,
 * separately, the employee's scheduled hours. A button in its selected state ignores taps, so each
 * half of the day can be signed only while its button is unselected. Tapping an unselected button
 * fetches the current location and then posts a sign request with code 0 for the morning or 1 for
 * the evening. The record returned by either request replaces mAttendance, and refreshUI redraws
 * the buttons, addresses and remark from it.
 */
package com.velteza.manager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.AttendanceModel;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.service.LocationService;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

public class AttendanceActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @ViewInject(R.id.title_center_bar)
    private HeaderView mHeaderView;

    @ViewInject(R.id.attendance_cur_time)
    private TextView CurTimeTV;

    @ViewInject(R.id.attendance_am_address)
    private TextView amAddressTV;

    @ViewInject(R.id.attendance_pm_address)
    private TextView pmAddressTV;

    @ViewInject(R.id.attendance_am_sign)
    private Button amBtn;

    @ViewInject(R.id.attendance_pm_sign)
    private Button pmBtn;

    @ViewInject(R.id.attendance_mark)
    private EditText markET;

    /**
     * The day's record. It is replaced after the initial load and after each successful sign
     * request.
     */
    private AttendanceModel mAttendance;

    private InputMethodManager imm;

    @ViewInject(R.id.attendance_time)
    private TextView attendanceTiemTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_attendance;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        mHeaderView.setTitleAndBoth("我的考勤", R.mipmap.ic_back, R.mipmap.detail,
                mOnLeftClickListener, new HeaderView.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        goActivity(AttendanceDetailActivity.class);
                    }
                });
        markET.setOnEditorActionListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both buttons start selected, so taps are ignored until the day's record has arrived.
        amBtn.setSelected(true);
        pmBtn.setSelected(true);

        CurTimeTV.setText(TimeUtils.getTodayAndWeek());

        // The remark stays disabled until a load result decides whether it may be edited.
        markET.setEnabled(false);

        //从服务器获取当天的考勤数据
        sendGetSignInfoReq();

        getAttendanceTime();

    }

    private void sendGetSignInfoReq() {
        showProgressDialog("加载数据中");
        RequestParams requestParams = NetUtils.getRequest();
        HttpClientManager.post(this, "manager/getWorkRegisterInfoByDay", requestParams, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                // After a failed load, only the morning button is released and the remark
                // unlocked. The evening button stays selected and keeps ignoring taps.
                dismissProgressDialog();
                UIUtils.showToast(errorMsg.getMsg());
                amBtn.setSelected(false);
                markET.setEnabled(true);

            }

            @Override
            public void onSuccess(String info) {

                mAttendance = JSON.parseObject(info, AttendanceModel.class);
                refreshUI();
                dismissProgressDialog();
            }
        });

    }

    private void refreshUI() {

        // A recorded check time marks that half of the day as done and locks its button.
        boolean amTag = !isEmpty(mAttendance.amCheckTime);
        boolean pmTag = !isEmpty(mAttendance.pmCheckTime);

        // The remark is editable only until an evening check time exists.
        markET.setEnabled(!pmTag);

        amBtn.setSelected(amTag);
        pmBtn.setSelected(pmTag);

        amBtn.setText(amTag ? "上班已签到" : "上班");
        // The address appears only for a signed half; otherwise the text is cleared with null.
        amAddressTV.setText(amTag ? mAttendance.amCheckAddress : null);

        pmBtn.setText(pmTag ? "下班已签到" : "下班");
        pmAddressTV.setText(pmTag ? mAttendance.pmCheckAddress : null);

        // A non-empty evening remark takes precedence; otherwise the morning remark is shown,
        // whether or not it is empty.
        if (mAttendance.pmRemark != null && !mAttendance.pmRemark.isEmpty())
            markET.setText(mAttendance.pmRemark);
        else
            markET.setText(mAttendance.amRemark);
    }


    @OnClick({R.id.attendance_am_sign, R.id.attendance_pm_sign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_am_sign://上班签到
                // A selected button means the half is already signed or the record has not loaded,
                // so the tap does nothing.
                if (!amBtn.isSelected())
                    getCurrentLocation(0);
                break;
            case R.id.attendance_pm_sign://下班签退
                if (!pmBtn.isSelected())
                    getCurrentLocation(1);
                break;
            default:
                break;
        }
    }

    private void getCurrentLocation(final int sign) {

        // The callback's own location argument is not read. sendSignReq takes the coordinates and
        // address from mApp.mAMapLocation instead.
        AppContext.getInstance().mLocationService.getaMapLocation(new LocationService.LocationCallBack() {
            @Override
            public void callBack(AMapLocation aMapLocation) {

                sendSignReq(sign);
            }
        });
    }

    /**
     * sign is sent as signCode, with 0 for the morning and 1 for the evening, and picks the
     * progress message.
     */
    private void sendSignReq(final int sign) {

        if (sign == 0)
            showProgressDialog("签到中");
        else if (sign == 1)
            showProgressDialog("签退中");

        RequestParams params = NetUtils.getRequest();
        params.put("signCode", sign);
        // coordinateX carries the longitude and coordinateY the latitude.
        params.put("coordinateX", mApp.mAMapLocation.getLongitude());
        params.put("coordinateY", mApp.mAMapLocation.getLatitude());
        params.put("signAddress", mApp.mAMapLocation.getAddress());
        params.put("signRemark", markET.getText());


        showProgressDialog("正在提交...");
        HttpClientManager.post(this, "manager/attendance", params, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String info) {
                // The server replies with the updated day record, so the button that was just used
                // turns selected through refreshUI.
                mAttendance = JSON.parseObject(info, AttendanceModel.class);
                refreshUI();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 清除键盘
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done action or an Enter key both close the keyboard. event is null for some editor
        // actions, hence the check.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Returning true consumes the action; any other action is left to the default
            // handling.
            clearFocus();
            // Hide keyboard
            return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘/ 输入框失去焦点
     */
    public void clearFocus() {

        // No view may hold focus, so the keyboard is hidden only when one does. markET loses focus
        // in either case.
        View view = getCurrentFocus();

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        markET.clearFocus();
    }

    /**
     * 获取考勤时间
     */
    private void getAttendanceTime() {
        RequestParams params = NetUtils.getRequest();
        // Sent under the application, so the day's record closing its progress dialog does not
        // cancel it.
        HttpClientManager.get(mApp, "manager/getAttendanceTimeByemployeeId", params, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
            }

            @Override
            public void onSuccess(String info) {
                if (!TextUtils.isEmpty(info)) {
                    // The reply is expected as two comma-separated times, for example 09:00,18:00,
                    // which gives sTime 09:00 and eTime 18:00. A reply without a comma leaves the
                    // label unchanged.
                    if (info.contains(",")) {
                        String[] times = info.split(",");
                        String sTime = times[0];
                        String eTime = times[1];

                        attendanceTiemTv.setText("上班时间 " + sTime + ",下班时间 " + eTime);
                    }
                }
            }
        });
    }

}
