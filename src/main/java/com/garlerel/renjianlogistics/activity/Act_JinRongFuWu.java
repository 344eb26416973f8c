/*
 * Builds a financial-services screen with two actions. One opens Act_ClueMainList. The other
 * launches another app's login activity by explicit component, passing the current userID, and if
 * that launch throws, JinRongUtils shows a dialog instead.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.JinRongUtils;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

public class Act_JinRongFuWu extends BaseActivity {
	private String deviceID;
	private String userID;
	private String userGUID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jinrongfuwu);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("金融服务");
		// Tourists get the fixed identity "tourist" / "0"; otherwise stored values are used, with
		// "" as the default. Of these fields, only userID is used in this class.
		boolean isTourist = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		if (isTourist) {// 游客
			userID = "tourist";
			userGUID = "0";
		} else {
			userID = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, "");
			userGUID = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, "");
		}
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		findViewById(R.id.txt_zixun).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Act_JinRongFuWu.this,Act_ClueMainList.class));
			}
		});
		
		findViewById(R.id.txt_zhuce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String appName = "指尖金融";
				String packageName = "com.garlerel.fingerfinance";
				String activityName = "com.garlerel.fingerfinance.ui.activity.LoginActivity";
				
				OpenApp(appName, packageName, activityName);//直接打开指尖金融
			}
		});

	}

	/**
	 * The intent names the target by package and class, uses the VIEW action and carries userId.
	 * If startActivity throws, for example because no such activity is installed, the exception is
	 * caught and a dialog is shown.
	 */
	private void OpenApp(String appName, String packageName, String activityName) {//packageName对应安卓市包名，activityName是你打开app的Activity的路径和类名  
		try {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(packageName, activityName);
			intent.setComponent(comp);
			intent.putExtra("userId", userID);
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
		} catch (Exception e) {
			new JinRongUtils(this).showDialog();
		}
	}

}
