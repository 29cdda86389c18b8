/*
 * Splash screen that fades in and, after a 1.5 second delay, opens the login screen and calls
 * onFinish.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.os.Handler;

import com.velteza.manager.R;

/**
 * @description 欢迎界面
 * 
 */
public class SplashActivity extends BaseActivity {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_splash;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void iniData() {
		handler = new Handler();
	}

	@Override
	protected void initView() {
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		// The delay is 1500 ms; the runnable is posted on this handler so onDestroy can drop it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				goActivity(LoginActivity.class);
				onFinish();
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		// Left by back during the delay: the login screen is not opened.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
