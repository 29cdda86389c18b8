/*
 * Password-change screen. The right header button hides the keyboard and validates the three
 * fields. If they pass, it posts MD5 hashes of the old and new passwords. Either response closes
 * the progress dialog and shows a non-cancelable alert. Only after a success does the alert's
 * button log the user out through reLogin.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velteza.manager.R;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.utils.MD5Utils;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.Regex;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.AlertDialog;
import com.velteza.manager.widget.HeaderView;
import com.loopj.android.http.RequestParams;

public class ChangePassActivity extends BaseActivity {

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText reNewPwdEt;
    private Button commitBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_change_passwrod;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mHeaderView = (HeaderView) findViewById(R.id.title_center_bar);

        mHeaderView.setTitleAndBoth("修改密码", R.mipmap.ic_back,
                R.mipmap.right,mOnLeftClickListener,
                new HeaderView.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        // The keyboard is hidden before validation, so it closes even when check
                        // fails and a toast appears.
                        hiddenInputMethodManager(newPwdEt);
                        if(check()){
                            sendChangePwdReq();
                        }

                    }
                });

        oldPwdEt = (EditText) findViewById(R.id.activity_change_oldpassword_et);
        newPwdEt = (EditText) findViewById(R.id.activity_change_newpassword_et);
        reNewPwdEt = (EditText) findViewById(R.id.activity_change_confirm_et);


    }

    /**
     * 检测有效性
     *
     * @return
     */
    private boolean check() {
        boolean flag = false;
        Editable oldPwd = oldPwdEt.getText();
        Editable newPwd = newPwdEt.getText();
        Editable newPwdSure = reNewPwdEt.getText();
        // Checks stop at the first failure: any empty field, new or confirm value failing
        // Regex.isLegalPwd, new and confirm differing, then old equal to new.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty
                (newPwd) || TextUtils.isEmpty(newPwdSure)) {
            UIUtils.showToast("请输入:");
            return flag;
        }
        if (!Regex.isLegalPwd(newPwd)) {
            UIUtils.showToast("新密码要求6-12数字和字母组合");
            return flag;
        }
        if (!Regex.isLegalPwd(newPwdSure)) {
            UIUtils.showToast("确认密码要求6-12数字和字母组合");
            return flag;
        }
        // For example new "abc123" with confirm "abc124" fails here even if both pass the format
        // check.
        if(!newPwd.toString().equals(newPwdSure.toString())){
            UIUtils.showToast("新密码不相同");
            return flag;
        }
        // Plain text is compared, so typing the same password as old and new is refused before any
        // request.
        if(oldPwd.toString().equals(newPwd.toString())){
            UIUtils.showToast("新旧码相同");
            return flag;
        }
        flag = true;
        return flag;

    }

    /*
    发送修改密码请求
     */
    private void sendChangePwdReq() {
        showProgressDialog("正在修改密码");
        RequestParams request = NetUtils.getRequest();
        // Both passwords are sent as MD5 hashes of the typed text.
        request.put("password", MD5Utils.MD5Encode(oldPwdEt.getText().toString()));
        // The confirm field is sent as the new password; check has already shown it equals the
        // new-password field.
        request.put("newPassword", MD5Utils.MD5Encode(reNewPwdEt.getText().toString()));
        HttpClientManager.post(this, "manager/changePwd",
                request,
                new ResponseListener() {

                    @Override
                    public void onError(BaseModel errorMsg) {
                        dismissProgressDialog();
                        showChangeAlert(errorMsg.getMsg(), false);
                    }

                    @Override
                    public void onSuccess(String responseJson) {
                        dismissProgressDialog();
                        showChangeAlert("密码修改成功,请重新登录", true);
                    }
                });
    }


    protected void showChangeAlert(String msg,final boolean isSuccessful) {
        // setCancelable(false) blocks Back and outside taps, so the alert is closed through its
        // single button.
        new AlertDialog(ChangePassActivity.this).builder()
                .setCancelable(false).setTitle("提醒")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // reLogin runs only after a success; after an error the user stays on this
                        // screen with the fields as typed.
                        if (isSuccessful) {
                            reLogin();
                        }
                    }
                }).show();

    }

}
