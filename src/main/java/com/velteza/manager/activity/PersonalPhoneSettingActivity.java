/*
 * Changes the user's phone number with an SMS code. The code button checks the number, requests
 * "manager/getCode", and on success locks itself through its selected state while a 60-second
 * countdown relabels it each second; the finished countdown unlocks it. The header's right button
 * posts number and code to "manager/updateUserInfo". On success the current user is updated and
 * saved through DBManager, and the screen closes with PHONE_CODE as result code for
 * UserInfoActivity. Any running countdown is cancelled in onDestroy.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.Regex;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

public class PersonalPhoneSettingActivity extends BaseActivity {
	@ViewInject(R.id.phone_no_input)
	private EditText phoneNoInputET;
	@ViewInject(R.id.phone_code_input)
	private EditText phoneCodeInputET;
	@ViewInject(R.id.phone_code_get)
	private TextView stateShowTV;
	@ViewInject(R.id.title_center_bar)
	private HeaderView mHeaderView;
	/**
	 * Stays null until the first code request succeeds; each later success replaces it with a
	 * fresh timer.
	 */
	private RegisterCodeTimer mRegisterCodeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_personal_phone_setting;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mHeaderView.setTitleAndBoth("更换手机", R.mipmap.ic_back, R.mipmap.right, mOnLeftClickListener, new HeaderView.OnRightClickListener() {

			@Override
			public void onClick() {
				hiddenInputMethodManager(stateShowTV);
				doPostSetPhone();
			}
		});
		// The selected flag acts as the "countdown running" lock that onClick checks, so it starts
		// cleared with the default label.
		stateShowTV.setSelected(false);
		stateShowTV.setText("获取验证码");
	}

	@OnClick({ R.id.phone_code_get })
	public void onClick(View view) {
		// While the countdown runs taps are ignored, so no second code can be requested during the
		// 60 seconds.
		if (!stateShowTV.isSelected()) {
			CharSequence phone = phoneNoInputET.getText();
			if (!isEmpty(phone)) {
				if (Regex.isMobileNO(phone)) {
					doGetCode(phone);
				} else
					UIUtils.showToast("输入电话号码格式不对");
			} else {
				UIUtils.showToast("请先输入电话号码");
			}
		}
	}

	private void doGetCode(CharSequence phone) {
		showProgressDialog("获取验证码...");

		RequestParams params = NetUtils.getRequest();
		params.put("phoneNo", phone);
		HttpClientManager.get(this, "manager/getCode", params, new ResponseListener() {

			@Override
			public void onSuccess(String info) {
				dismissProgressDialog();
				stateShowTV.setSelected(true);
				// 60000 ms total with 1000 ms ticks, so the label counts down once per second
				// until onFinish restores it.
				mRegisterCodeTimer = new RegisterCodeTimer(60000, 1000);
				mRegisterCodeTimer.start();
				UIUtils.showToast("验证码已发送至您的手机");
			}

			@Override
			public void onError(BaseModel errorMsg) {
				dismissProgressDialog();
				UIUtils.showToast(errorMsg.getMsg());
			}
		});
	}

	public class RegisterCodeTimer extends CountDownTimer {
		public RegisterCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			stateShowTV.setSelected(false);
			stateShowTV.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45999 ms left shows as "45s".
			stateShowTV.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Checks run in order (empty phone, empty code, bad format), and only the first failure is
	 * toasted.
	 */
	private void doPostSetPhone() {
		// Final so the success callback can store this same number on the user.
		final CharSequence phone = phoneNoInputET.getText();
		CharSequence code = phoneCodeInputET.getText();
		if (isEmpty(phone)) {
			UIUtils.showToast("请输入电话");
		} else if (isEmpty(code)) {
			UIUtils.showToast("请输入验证码");
		} else if (!Regex.isMobileNO(phone)) {
			UIUtils.showToast("输入电话号码格式不对");
		} else {
			showProgressDialog("正在提交...");
			RequestParams params = NetUtils.getRequest();
			params.put("phoneNo", phone);
			params.put("authCode", code);
			HttpClientManager.post(this, "manager/updateUserInfo", params, new ResponseListener() {

				@Override
				public void onSuccess(String info) {
					// Updating both the in-memory user and the database copy lets UserInfoActivity
					// read the new number from mApp when it handles PHONE_CODE.
					mApp.getCurrentUser().setPhoneNo(phone.toString());
					DBManager.getInstance(mApp).saveUser(mApp.getCurrentUser());
					setResult(UserInfoActivity.PHONE_CODE);
					onBackPressed();
				}

				@Override
				public void onError(BaseModel errorMsg) {
					dismissProgressDialog();
					UIUtils.showToast("修改电话号码失败");
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops ticks from touching the label after the activity is gone; null when no code was
		// ever sent.
		if (mRegisterCodeTimer != null)
			mRegisterCodeTimer.cancel();
		super.onDestroy();
	}
}
