/*
 * Login screen that either skips straight to the main screen when a saved online flag is set, or
 * validates the account and password fields and posts them to the manager/userLogin endpoint. The
 * login button and the keyboard's done action both go through tryLogin, check and sendLoginReq. On
 * success the user is stored in preferences, the database and AppContext before login opens
 * MainActivity.
 */
package com.velteza.manager.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.UserModel;
import com.velteza.manager.utils.L;
import com.velteza.manager.utils.MD5Utils;
import com.velteza.manager.utils.SharePreferenceUtil;
import com.velteza.manager.utils.UIUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;

public class LoginActivity extends PushActivity implements View.OnClickListener{

	@ViewInject(R.id.activity_login_id_et)
	private EditText idEt;

	@ViewInject(R.id.activity_login_password_et)
	private EditText passwordEt;

	@ViewInject(R.id.activity_login_login_bt)
	private Button loginBt;

	@ViewInject(R.id.activity_login_show_password)
	private ImageView showPassIv;
	
	@ViewInject(R.id.activity_login_version)
	private TextView versionTv;
	
	private SharePreferenceUtil spUtil;
	
	private DBManager dbManager;
	
	private AppContext appContext;

	/**
	 * The helpers are created before super.onCreate, and getNativeData runs after it, so a saved
	 * session can jump to MainActivity as soon as the activity is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_login;
		spUtil = new SharePreferenceUtil(LoginActivity.this);
		dbManager = DBManager.getInstance(AppContext.getInstance());
		appContext = AppContext.getInstance();
		super.onCreate(savedInstanceState);
		
		getNativeData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		versionTv.setText("V" + getAppVersionName());
	}
	
	private void getNativeData(){

		// When the stored online flag is true, the form is bypassed and login runs directly,
		// without any network request.
		boolean isOnLine = spUtil.isOnLine();
		if(isOnLine){
			login();
		}
	}

	@Override
	protected void initView() {
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the done action is consumed; returning false for other actions lets the
				// editor apply its default handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Hides the keyboard, then runs the same tryLogin path as the login button.
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					tryLogin();
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	@OnClick({R.id.activity_login_show_password, R.id.activity_login_login_bt})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.activity_login_show_password:
				showPassword(passwordEt);
				break;
			case R.id.activity_login_login_bt:
				tryLogin();
				break;
		}
	}

	/**
	 * 控制密码可见和不可见
	 * @param textEt
	 */
	private void showPassword(EditText textEt){
		//图片已选中时取消选中并隐藏密码，否则选中图片并明文显示密码
		if(showPassIv.isSelected()){
			showPassIv.setSelected(false);
			textEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			showPassIv.setSelected(true);
			textEt.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}
	/**
	 * 检查账户和密码是否为空
	 */
	private boolean check(){
		// The account is checked first, so at most one toast shows; a value of only spaces passes
		// because isEmpty does not trim.
		if (idEt.getText().toString().isEmpty()) {
			UIUtils.showToast("账户不能为空", Toast.LENGTH_SHORT);
		} else if (passwordEt.getText().toString().isEmpty()) {
			UIUtils.showToast("密码不能为空", Toast.LENGTH_SHORT);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 尝试登陆
	 */
	private void tryLogin() {
		if(check()){
			sendLoginReq();
		}
	}

	/**
	 * 发送登陆网络请求
	 */
	private void sendLoginReq(){
		// The button stays unclickable while the request is in flight, so repeated taps cannot
		// send duplicate logins; both onError and onSuccess re-enable it.
		loginBt.setClickable(false);
		showProgressDialog("登录中");
		hiddenInputMethodManager(loginBt);
		RequestParams rp = new RequestParams();
		rp.add("userName", idEt.getText().toString());
		// Only the MD5 digest of the password is sent, not the typed text.
		rp.add("password", MD5Utils.MD5Encode(passwordEt.getText().toString()));
		rp.add("stationCode", "manager");
		rp.add("imei", AppContext.IMEI);
		rp.add("deviceToken", AppContext.getDeviceToken());
		rp.add("sign","0");

		HttpClientManager.post(LoginActivity.this,
				"manager/userLogin", rp, new ResponseListener() {
					@Override
					public void onError(BaseModel errorMsg) {

						UIUtils.showToast(errorMsg.getMsg());
						loginBt.setClickable(true);
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(String info) {
						dismissProgressDialog();
						loginBt.setClickable(true);
						UserModel model = JSON.parseObject(info, UserModel.class);
						L.e("info : " + info);
						//将当前登陆的用户ID当做参数，存在全局易读类里面。
						AppContext.updateUserAccount(model.getEmployeeId());
						//保存当前登陆成功的用户id存在本地，下次用这个ID的用户，不用输入密码直接登陆就好了。
						spUtil.setAccInfo(model.getEmployeeId(), true);
						//将用户信息存入数据库
						dbManager.saveUser(model);
						//重置当前的用户的信息
						AppContext.getInstance().resetCurrentUser();
						AppContext.bindAccount(model.getPhoneNo());
						// The order matters: resetCurrentUser runs before login opens
						// MainActivity, whose onCreate reads getCurrentUser().getPhoneNo().
						login();
					}
				});
	}

	/**
	 * Shared final step for both the saved-session shortcut and a successful request: it opens
	 * MainActivity, asks the Umeng agent to check for an update, starts the location service and
	 * then calls onFinish.
	 */
	private void login(){
		goActivity(MainActivity.class);
		UmengUpdateAgent.update(LoginActivity.this);
		appContext.startLocationService();
		onFinish();
	}

	/**
	 * 获取当前应用的版本名
	 * @return
	 */
	private String getAppVersionName(){
		// Stays null if the lookup throws NameNotFoundException, and onResume then shows it as the
		// text "Vnull".
		String versionName = null;
		try {
			String pkName = this.getPackageName();
			versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
