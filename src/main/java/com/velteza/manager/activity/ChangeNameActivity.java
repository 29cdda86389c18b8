/*
 * Screen for changing the current user's full name. The right header button validates the input,
 * hides the keyboard and posts the name to the server. On success the in-memory user and its
 * database copy are updated. The result code then tells the caller the name changed.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.velteza.manager.R;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

public class ChangeNameActivity extends BaseActivity{
    /**
     * Shadows BaseActivity's mHeaderView; injection fills this field, so the inherited one stays
     * unset on this screen.
     */
    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;

    @ViewInject(R.id.change_name_et)
    private EditText nameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_change_name;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mHeaderView.setTitleAndBoth("修改姓名",
                R.mipmap.ic_back, R.mipmap.right,
                mOnLeftClickListener, new HeaderView.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        if(check()){
                            hiddenInputMethodManager(nameEt);
                            sendChangeNameReq();
                        }
                    }
                });

    }

    /**
     * 检测合法性
     *
     * @return
     */
    private boolean check() {
        boolean flag = false;
        // Checks stop at the first failure: empty, shorter than 2 characters, same as the current
        // full name, then longer than 8; a one-character name gets the too-short message and a
        // nine-character one the too-long message.
        if (nameEt.getText().toString().equals("")) {
            UIUtils.showToast("请输入姓名");
        } else if (nameEt.getText().toString().length() < 2) {
            UIUtils.showToast("姓名过短，请至少输入2位字符");
        } else if (nameEt.getText().toString().equals(mApp.getCurrentUser().getFullName())) {
            UIUtils.showToast("与原姓名相同！");
        } else if (nameEt.getText().toString().length() > 8) {
            UIUtils.showToast("姓名不能超过8位字符！");
        }else{
            flag = true;
        }
        return flag;
    }

    /**
     * 发请求，修改姓名
     */
    private void sendChangeNameReq() {
        final CharSequence nameStr = nameEt.getText();
        showProgressDialog("正在修改姓名");
        RequestParams requestParams = NetUtils.getRequest();
        requestParams.put("fullName", nameStr.toString());
        HttpClientManager.post(mApp, "manager/updateUserInfo",
                requestParams,
                new ResponseListener() {
                    @Override
                    public void onError(BaseModel errorMsg) {
                        dismissProgressDialog();
                        UIUtils.showToast(errorMsg.getMsg());
                    }

                    @Override
                    public void onSuccess(String info) {
                        dismissProgressDialog();
                        // The local user changes only after the server accepts the name, then is
                        // saved so the database matches memory.
                        mApp.getCurrentUser()
                                .setFullName(nameStr.toString());
                        DBManager.getInstance(mApp)
                                .saveUser(mApp.getCurrentUser());
                        // NAME_CODE is passed as the result code itself, so the caller compares
                        // against that value rather than RESULT_OK.
                        setResult(UserInfoActivity.NAME_CODE);
                        onBackPressed();
                    }
                });
    }
}
