/*
 * Shows the welcome layout, reads the caller identity from shared preferences (or a fixed tourist
 * identity), starts push registration if PushUtil reports no login yet, and requests the
 * first-page data. The reply arrives in firstPageHandler. On arg1 500 with arg2 0 it queues four
 * incremental sync tasks, sets the first-data flag and moves on. Any other reply except 100 moves
 * on and clears the flag. userid, userGUID and deviceid are filled once in onCreate and sent with
 * every task, so they must be set before any request method runs. nextAct passes the incoming
 * "page" extra on to Act_BottomTab and closes this screen.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.net.ContactDataListenner;
import com.garlerel.renjianlogistics.net.GetFirstPageListenner;
import com.garlerel.renjianlogistics.net.InitDataListenner;
import com.garlerel.renjianlogistics.net.JcxxDataListenner;
import com.garlerel.renjianlogistics.net.ShipLineDataListenner;
import com.garlerel.renjianlogistics.receiver.PushUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

/**
 *	欢迎界面，获取首页数据后进入Act_BottomTab
 */

public class Act_Welcome extends Activity{
	
	String userid = null;
	String userGUID = null;
	String deviceid = null;
	/**
	 * Read from preferences in onCreate. When true, the stored user ID and GUID are ignored.
	 */
	boolean isTourist = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		ExitApplication.getInstance().addActivity(this);
		// A missing key defaults to false. A fresh install therefore takes the stored-credential
		// branch, and both IDs become "" there.
		isTourist = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		if (isTourist) {
			userid = "tourist";
			userGUID = "0";
		}
		else {
			userid = getSharedPreferences(BaseConfig.spfName,Context.MODE_PRIVATE).getString(BaseConfig.userID, "");
			userGUID = getSharedPreferences(BaseConfig.spfName,Context.MODE_PRIVATE).getString(BaseConfig.userGUID, "");
		}
		// Device ID sent as "deviceID" by every task below.
		deviceid = SortNetWork4Util.getPhoneID(getApplicationContext());
		String loginNO = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.loginNO, "");
		// Registration is skipped when PushUtil already reports success. Its outcome comes back to
		// uiHandler as what 1005 and is only logged.
		if (!PushUtil.isLoginSuccess()) {
			PushUtil.doStartPush(loginNO, "123", 1, uiHandler);
		}
		// If building the task throws, the exception is only printed and no task is queued.
		getFirstPageData();
	}
	
	
	private void getFirstPageData(){
	
		try {
			// Task type 24 reports to firstPageHandler. The listener cast expects the factory to
			// return a GetFirstPageListenner for this type; a mismatch throws ClassCastException,
			// which the catch below absorbs.
			HttpTask firstPageTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(24, firstPageHandler);
			GetFirstPageListenner listener = (GetFirstPageListenner) firstPageTask.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			firstPageTask.addParam("userID",userid);
			firstPageTask.addParam("userGUID",userGUID);
			firstPageTask.addParam("deviceID",deviceid);
			firstPageTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(firstPageTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	private Handler	uiHandler	= new Handler() {
											
											@Override
											public void handleMessage(Message msg) {
												// Only what 1005 is handled; every other message is
												// ignored.
												switch (msg.what) {
													case 1005:
														switch (msg.arg1) {
															case 1:// 登录成功
																Logger.e("lintest", "推送成功");
																break;
															default:
																Logger.e("lintest", "推送失败");
																break;
														}
														break;
												}
											}
											
									};
    
	/**
	 * Fire-and-forget sync, since no handler is given. lastQueryTime comes from the stored
	 * lineLastTime and defaults to 0 when it was never saved, sent as a decimal string, for
	 * example "0". The three methods below follow the same pattern, each with its own timestamp
	 * key.
	 */
	private void updateLine(){
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(9, null);
			ShipLineDataListenner listener = (ShipLineDataListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			task.addParam("userID",userid);
			task.addParam("userGUID",userGUID);
			task.addParam("deviceID",deviceid);
			task.addParam("lastQueryTime",getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getLong(BaseConfig.lineLastTime, 0)+"");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern with task type 4 and the basedataLastTime key.
	 */
	private void updateJcxxData(){
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(4, null);
			JcxxDataListenner listener = (JcxxDataListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			task.addParam("userID",userid);
			task.addParam("userGUID",userGUID);
			task.addParam("deviceID",deviceid);
			task.addParam("lastQueryTime",getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getLong(BaseConfig.basedataLastTime, 0)+"");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern with task type 5 and the contactLastTime key.
	 */
	private void updateContact(){
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(5, null);
			ContactDataListenner listener = (ContactDataListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			task.addParam("userID",userid);
			task.addParam("userGUID",userGUID);
			task.addParam("deviceID",deviceid);
			task.addParam("lastQueryTime",getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getLong(BaseConfig.contactLastTime, 0)+"");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern with task type 6 and the InitLastTime key. It also logs the timestamp it just
	 * added.
	 */
	private void updateInit(){
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(6, null);
			InitDataListenner listenner = (InitDataListenner) task.getStateChangeListenner();
			listenner.setContext(getApplicationContext());
			task.addParam("userID",userid);
			task.addParam("userGUID",userGUID);
			task.addParam("deviceID",deviceid);
			task.addParam("lastQueryTime",getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getLong(BaseConfig.InitLastTime, 0)+"");
			Logger.e("lintest", "initTask lastTime="+task.getParamValue("lastQueryTime"));
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	UiHandler firstPageHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Replies that arrive once the activity is finishing are dropped. This also stops a
			// late reply from starting Act_BottomTab a second time after nextAct has already
			// called finish.
			if(Act_Welcome.this == null || Act_Welcome.this.isFinishing()){
				return;
			}
			SharedPreferences sp = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			switch(msg.arg1){
				// arg1 100 does nothing, so the welcome screen stays up until a later reply.
				case 100:{
					
				};break;
				case 500:{
					// Only arg2 0 takes the success path. A non-zero arg2 has no break, so it
					// falls through into default.
					if(msg.arg2 == 0){
						updateInit();
						Logger.i("hyh", "1");
						updateJcxxData();
						Logger.i("hyh", "2");
						updateContact();
						Logger.i("hyh", "3");
						updateLine();
						Logger.i("hyh", "4");
						// apply() writes asynchronously; the flag becomes true only on this path.
						edit.putBoolean(BaseConfig.isGetFirstData, true).apply();
						nextAct();
						break;
					}
				}
				// Reached by every arg1 other than 100, and by 500 with a non-zero arg2 (for
				// example arg1 500, arg2 1). It still navigates, but stores false.
				default:{
					nextAct();
					edit.putBoolean(BaseConfig.isGetFirstData, false).apply();
				}
			}
		}
	};
	
	private void nextAct(){
		Intent intent = new Intent(getApplicationContext(), Act_BottomTab.class);
		// Forwards the caller's page index and defaults to 0 when the extra is absent.
		int page = getIntent().getIntExtra("page", 0);
		intent.putExtra("page", page);
		startActivity(intent);
		// Finishing removes the welcome screen, so Back from Act_BottomTab does not return here.
		finish();
	}
}
