/*
 * Settings menu with four actions. It clears caches, opens the feedback or about screens, or asks
 * before logging out. Clearing wipes the ImageLoader disk and memory caches and deletes the folder
 * at AppContext's path, all on the click's thread between a start toast and a done toast. Exit
 * shows a confirm dialog whose positive button calls reLogin and whose negative button does
 * nothing itself.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.utils.FileUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.AlertDialog;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalSettingActivity extends BaseActivity {

	@ViewInject(R.id.title_center_bar)
	private HeaderView mHeaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_personal_setting;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mHeaderView.setTitleAndLeft("设置", R.mipmap.ic_back, mOnLeftClickListener);

	}

	@OnClick({ R.id.setting_cache, R.id.setting_feedback, R.id.setting_about, R.id.setting_exit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_cache:
			doClear();
			break;
		case R.id.setting_feedback:
			goActivity(FeedBackActivity.class);
			break;
		case R.id.setting_about:
			goActivity(AboutMeActivity.class);
			break;
		case R.id.setting_exit:
			showExitDialog();
			break;
		default:
			break;
		}
	}

	private void doClear() {
		UIUtils.showToast("开始清理", Toast.LENGTH_SHORT);
		// The disk cache holds downloaded image files and the memory cache holds decoded bitmaps,
		// so both are cleared to free all stored images.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		// Removes the app's own files folder as well, beyond the image caches.
		FileUtils.deleteFolder(AppContext.getInstance().getPathUrl());
		UIUtils.showToast("清理成功", Toast.LENGTH_SHORT);
	}

	protected void showExitDialog() {
		new AlertDialog(this).builder().setCancelable(true).setMsg("您确定退出吗？").setTitle("提示").setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reLogin();
			}
		}).setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}).show();
	}
}
