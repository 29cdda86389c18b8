/*
 * Shows a form for a staff member's details and posts the fields to the saveEmployeeInfo path.
 * When a StaffInfoModel arrives as the "model" extra, the form is prefilled from it. iniData reads
 * the extra, and initView branches on it to set the header and fill the fields. The date text is
 * filled through a DatePopWindow. A commit click runs check(), which stops at the first invalid
 * field, then sendSaveReq. sendSaveReq disables the button until the reply; on success it returns
 * RESULT_OK and closes the screen.
 */
package com.velteza.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.OnCommitListener;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.StaffInfoModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.Regex;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.DatePopWindow;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

/**
 * 员工入职；带 "model" 启动时编辑该员工档案
 */
public class EmployeeEntryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;
    @ViewInject(R.id.activity_entry_name_et)
    private EditText nameEt;
    @ViewInject(R.id.activity_entry_gender_rg)
    private RadioGroup genderRg;
    @ViewInject(R.id.activity_entry_phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.activity_entry_idnumber_et)
    private EditText idNumberEt;
    @ViewInject(R.id.activity_entry_address_et)
    private EditText addressEt;
    @ViewInject(R.id.activity_entry_date_tv)
    private TextView dateTv;
    @ViewInject(R.id.activity_entry_urgent_contact_et)
    private EditText contactEt;
    @ViewInject(R.id.activity_entry_urgent_phone_et)
    private EditText contactPhoneEt;
    @ViewInject(R.id.activity_entry_urgent_relation_et)
    private EditText relationEt;
    @ViewInject(R.id.activity_entry_remark_et)
    private EditText remarkEt;
    @ViewInject(R.id.activity_entry_commit_tv)
    private TextView commitTv;

    /**
     * Popup that writes the picked date into dateTv. check() and the request both read that text.
     */
    private DatePopWindow datePopWindow;
    /**
     * Null means a new entry. Non-null switches the header to edit mode, prefills the form and
     * adds employeeId to the save request.
     */
    private StaffInfoModel infoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the layout id is already in place when BaseActivity's
        // onCreate runs.
        layoutId = R.layout.activity_employee_entry;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void iniData() {
        // initView reads this field, so it relies on iniData having run first.
        infoModel = getIntent().getParcelableExtra("model");
    }

    @Override
    protected void initView() {
        if (infoModel == null) {
            // In new-entry mode the right header button opens the staff file list, with its status
            // extra set to all staff.
            mHeaderView.setTitleAndBoth("员工入职", R.mipmap.ic_back, "员工档案", mOnLeftClickListener, new HeaderView.OnRightClickListener() {
                @Override
                public void onClick() {
                    Intent intent = intent(EmployeeFileActivity.class);
                    intent.putExtra("status", EmployeeFileActivity.EMPLOYEE_ALL_STAFF);
                    startActivity(intent);
                }
            });
        } else {
            mHeaderView.setTitleAndLeft("员工档案编辑", R.mipmap.ic_back, mOnLeftClickListener);
            nameEt.setText(infoModel.getFullname());
            // A gender of "0" checks the female button. Any other value, including null, checks
            // the male button.
            genderRg.check("0".equals(infoModel.getGender()) ? R.id.activity_entry_female_rb : R.id.activity_entry_male_rb);
            phoneEt.setText(infoModel.getPhoneno());
            idNumberEt.setText(infoModel.getIdnumber());
            addressEt.setText(infoModel.getAddress());
            dateTv.setText(infoModel.getStationdate());
            contactEt.setText(infoModel.getUrgentcontact());
            contactPhoneEt.setText(infoModel.getUrgenttelephone());
            relationEt.setText(infoModel.getUrgentrelation());
            remarkEt.setText(infoModel.getRemark());
        }
        // The commit callback copies the chosen date text into dateTv unchanged.
        datePopWindow = new DatePopWindow(this, dateTv);
        datePopWindow.init(true, new OnCommitListener() {
            @Override
            public void commit(String content) {
                dateTv.setText(content);
            }
        });
    }

    @OnClick({R.id.activity_entry_date_tv, R.id.activity_entry_commit_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_entry_date_tv:
                // Hides the soft keyboard before showing the centered date window.
                hiddenInputMethodManager(v);
                datePopWindow.showAtLocation(dateTv, Gravity.CENTER);
                break;
            case R.id.activity_entry_commit_tv:
                if (check()) {
                    sendSaveReq();
                }
                break;
        }
    }

    private boolean check() {
        boolean result = false;
        // Rules are checked in order, and only the first failure shows a toast. Address, emergency
        // contact name, relation and remark are never checked.
        if (isEmpty(nameEt.getText())) {
            UIUtils.showToast("请输入姓名");
        } else if (isEmpty(phoneEt.getText()) || !Regex.isMobileNO(phoneEt.getText())) {
            UIUtils.showToast("请输入正确的手机号");
        } else if (isEmpty(idNumberEt.getText())) {
            UIUtils.showToast("请输入身份证号");
        } else if (isEmpty(dateTv.getText())) {
            UIUtils.showToast("请选择入职日期");
        } else if (!isEmpty(contactPhoneEt.getText()) && !Regex.isMobileNO(contactPhoneEt.getText())) {
            UIUtils.showToast("请输入正确的紧急联系人电话");
        } else {
            result = true;
        }
        return result;
    }

    private void sendSaveReq() {
        // Blocks a second submit while the request is out. Both the error and success callbacks
        // make the button clickable again.
        commitTv.setClickable(false);
        showProgressDialog("正在保存");
        RequestParams rp = NetUtils.getRequest();
        rp.put("fullname", nameEt.getText().toString());
        // Sends "0" for female and "1" otherwise. If neither button is checked, the id is -1, so
        // "1" is sent.
        rp.put("gender", genderRg.getCheckedRadioButtonId() == R.id.activity_entry_female_rb ? "0" : "1");
        rp.put("phoneno", phoneEt.getText().toString());
        rp.put("idnumber", idNumberEt.getText().toString());
        rp.put("address", addressEt.getText().toString());
        rp.put("stationdate", dateTv.getText().toString());
        rp.put("urgentcontact", contactEt.getText().toString());
        rp.put("urgenttelephone", contactPhoneEt.getText().toString());
        rp.put("urgentrelation", relationEt.getText().toString());
        rp.put("remark", remarkEt.getText().toString());
        if (infoModel != null) {
            // Only edit mode sends employeeId; a new entry leaves it out.
            rp.put("employeeId", infoModel.getEmployeeId());
        }

        HttpClientManager.post(this, AppContents.MANAGE + "/saveEmployeeInfo", rp, new ResponseListener() {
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
                UIUtils.showToast("保存成功");
                // The result is set before the screen closes so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                onFinish();
            }
        });
    }
}
