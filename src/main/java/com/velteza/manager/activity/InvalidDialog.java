/*
 * Shown when the login token is no longer valid. It unbinds the account at creation. If
 * preferences mark the user online, it clears that flag and shows an alert that cannot be
 * cancelled; the alert's button stops the app service and opens LoginActivity in a fresh task.
 * Otherwise it finishes at once. The back key is ignored.
 */
package com.velteza.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.utils.SharePreferenceUtil;
import com.velteza.manager.widget.AlertDialog;

/**
 * Token无效,
 * 
 * 需要用户重新登录
 * 
 */
public class InvalidDialog extends Activity {

	private SharePreferenceUtil spUtil;

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_invaild);
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(this);
		AppContext.unBindAccount();
		initView();
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	public void reLogin() {
		AppContext.getInstance().stopService();
		SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
		// Marks the user offline again before login opens.
		spUtil.setOnLine(false);
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK drops every screen below, so login becomes the only one left.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	protected void initView() {
		if (spUtil.isOnLine()) {
			// The flag is cleared before the alert shows, so a second launch of this screen finds
			// it off and finishes instead of stacking another alert.
			spUtil.setOnLine(false);
			new AlertDialog(this)
					.builder()
					.setCancelable(false)
					.setTitle("提示")
					.setMsg("登录信息失效,请重新登录")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reLogin();
						}
					}).show();
		} else {
			this.finish();
		}
	}

}
