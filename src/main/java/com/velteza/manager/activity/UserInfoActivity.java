/*
 * Profile screen showing the current user's employee id, full name and phone number. Name and
 * phone edits are started for result. The phone screen returns PHONE_CODE as its result code, and
 * onActivityResult then re-reads the field from mApp's current user rather than from the returned
 * intent. The password change is started plainly, with no refresh afterwards.
 */
package com.velteza.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.model.UserModel;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UserInfoActivity extends BaseActivity {

	@ViewInject(R.id.title_center_bar)
	private HeaderView mHeaderView;
	@ViewInject(R.id.user_id)
	private TextView userIDTv;
	@ViewInject(R.id.user_change_fullname_tv)
	private TextView userNameTv;
	@ViewInject(R.id.user_phone)
	private TextView userPhoneTv;

	/**
	 * Used both as request codes and as the result codes the child screens send back. As 170 and
	 * 171 they differ from each other and from RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	public static final int NAME_CODE = 0xAA;
	public static final int PHONE_CODE = 0xAB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_user_info;
		super.onCreate(savedInstanceState);
	}

	@OnClick({ R.id.user_change_name, R.id.user_change_pwd, R.id.user_change_phone })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_change_name:
			startForResult(ChangeNameActivity.class, NAME_CODE);
			break;
		case R.id.user_change_pwd:
			goActivity(ChangePassActivity.class);
			break;
		case R.id.user_change_phone:
			startForResult(PersonalPhoneSettingActivity.class, PHONE_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on resultCode, not requestCode. Leaving a child with back returns
		// RESULT_CANCELED (0), which matches neither, so the labels stay as they were.
		if (resultCode == PHONE_CODE)
			userPhoneTv.setText(mApp.getCurrentUser().getPhoneNo());
		else if (resultCode == NAME_CODE)
			userNameTv.setText(mApp.getCurrentUser().getFullName());
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initView() {
		mHeaderView.setTitleAndLeft("我的资料", R.mipmap.ic_back, mOnLeftClickListener);
		UserModel staff = mApp.getCurrentUser();
		userIDTv.setText(staff.getEmployeeId());
		userNameTv.setText(staff.getFullName());
		userPhoneTv.setText(staff.getPhoneNo());
	}
}
