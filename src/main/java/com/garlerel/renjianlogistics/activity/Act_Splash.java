/*
 * Sends the user to the guide screen on a first launch and to the login screen otherwise, and
 * closes itself either way so that Back does not return to it.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_Splash extends BaseActivity {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	// 去新手引导
	boolean isFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_viewpage1);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 读取SharedPreferences中需要的数据
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		// A zero delay still defers the navigation until onCreate has returned, because the
		// Runnable is queued on the main thread. isFirstIn is only read in this class and never
		// written, so it defaults to true until something else stores false.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isFirstIn) {
					goGuide();
				} else {
					goHome();
				}

			}

		}, 0);
	}

	/**
	 * 跳转到登录页面
	 */
	private void goHome() {
		Intent intent = new Intent(Act_Splash.this, Act_Login.class);
		startActivity(intent);

		finish();
	}

	/**
	 * 跳转到引导页面
	 */
	private void goGuide() {
		Intent intent = new Intent(Act_Splash.this, Act_Guide.class);
		startActivity(intent);
		finish();
	}

}
