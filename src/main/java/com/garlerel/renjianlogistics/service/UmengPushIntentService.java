/*
 * Handles push messages delivered by the Umeng SDK. onMessage parses the "body" extra into a
 * UMessage and reads its "type" extra into messageType. It then stores the message locally, posts
 * a notification, broadcasts MESSAGE_NOTIFIER and counts a click. Finally it starts or stops
 * NotificationService according to the "topic" in the custom payload. saveMessage and
 * notifyMessage read messageType from the field rather than from a parameter, so it must be set
 * before they are called. Any exception, such as a non-numeric type, ends the remaining steps and
 * is only logged.
 */
package com.garlerel.renjianlogistics.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_ExtendedWarning;
import com.garlerel.renjianlogistics.activity.Act_MessageDetail;
import com.garlerel.renjianlogistics.activity.Act_fanghuo;
import com.garlerel.renjianlogistics.table.YMessage;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.umeng.Helper;
import com.garlerel.umeng.NotificationService;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengBaseIntentService {
	
	/**
	 * Action of the broadcast sent after each message is saved, so open screens can reload.
	 */
	public static final String MESSAGE_NOTIFIER = "message_notifier";
	private static final String TAG = UmengPushIntentService.class.getName();
	/**
	 * Holds the type of the most recent message and keeps it between calls.
	 */
	private int messageType = 0;
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			Log.d(TAG, "message=" + message);
			Log.d(TAG, "custom=" + msg.custom);
			Log.d(TAG, "title=" + msg.title);
			Log.d(TAG, "text=" + msg.text);
			
			// 自定义消息的内容
			String messageTypeString = msg.extra.get("type");
			
			// A null or non-numeric type throws here, before anything is saved or shown.
			messageType = Integer.parseInt(messageTypeString);
			saveMessage(msg);
			
			// 发出通知栏通知
			notifyMessage(msg);
			
			// 发出更新页面广播
			notifyReceiveMessage();
			
			// 同时向看到或是忽略了通知都算
			boolean isClickOrDismissed = true;
			// The flag is fixed to true, so every message is tracked as clicked.
			if (isClickOrDismissed) {
				// 统计通知点击
				UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			} else {
				// 统计通知忽略
				UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
			}
			
			// getString throws when custom has no "topic". By then the message has already been
			// saved and notified.
			String topic = new JSONObject(msg.custom).getString("topic");
			Log.d(TAG, "topic=" + topic);
			// The service is started only if it is not running and stopped only if it is running.
			// Any other topic changes nothing.
			if (topic != null && topic.equals("appName:startService")) {
				// 判断服务是否开启
				if (!Helper.isServiceRunning(context,
						NotificationService.class.getName())) {
					// 启动NotificationService服务
					Intent intent1 = new Intent();
					intent1.setClass(context, NotificationService.class);
					context.startService(intent1);
				}
			} else if (topic != null && topic.equals("appName:stopService")) {
				// 判断服务是否开启
				if (Helper.isServiceRunning(context,
						NotificationService.class.getName())) {
					// 停止NotificationService服务
					Intent intent1 = new Intent();
					intent1.setClass(context, NotificationService.class);
					context.stopService(intent1);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	private void notifyMessage(UMessage uMessage) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent;
		// Type 6 opens Act_ExtendedWarning and type 7 opens Act_fanghuo. Any other type opens the
		// message detail screen.
		if (messageType == 6) {
			// 延船预警
			intent = new Intent(this, Act_ExtendedWarning.class);
		}
		
		else if (messageType == 7) {
			intent = new Intent(this, Act_fanghuo.class);
		} else {
			// 消息详情
			intent = new Intent(this, Act_MessageDetail.class);
		}
		intent.putExtra("type", messageType);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent,
		// whose "type" extra is overwritten by the newest message.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this);
		notifyBuilder.setContentTitle(uMessage.title) // 设置通知标题
				.setAutoCancel(true) // 设置是否点击自动消失
				.setContentIntent(
						pendingIntent) // 设置点击等待跳转
				.setContentText(uMessage.text)   // 设置通知内容
				.setSmallIcon(R.drawable.
						ic_launcher).setTicker("您收到一条消息") // notification初次出现在通知栏时，带到状态栏的标题
				.setDefaults(Notification.DEFAULT_ALL); // 使用用户默认的声音、闪灯和振动设置
		notifyBuilder.setContentIntent(pendingIntent);
		// Because the id never changes, each new message replaces the visible notification instead
		// of adding another.
		mNotificationManager.notify(1, notifyBuilder.build()); // 通知id固定为1
	}
	
	private void saveMessage(UMessage uMessage) {
		YMessage message = new YMessage();
		message.type = messageType;
		message.title = uMessage.title;
		message.message = uMessage.text;
		// The time stored is when the device received the message, in milliseconds, not a time
		// sent with it.
		message.serverTime = System.currentTimeMillis();
		// 0 marks the message as unread.
		message.isRead = 0;
		message.id = ProjectUtil.getNegativeID(this, BaseConfig.YMessageID);
		SharedPreferences sharedata = getSharedPreferences("renjianwuliu",
				0);
		// With no stored user id, the message is saved under an empty string.
		message.userId = sharedata.getString(BaseConfig.userID, "");
		message.insertLocalDataBase(this,
				SQLiteHelper.getInstance(this, BaseConfig.DBNAME, BaseConfig.DBVERSON));
	}
	
	private void notifyReceiveMessage() {
		Intent intent = new Intent(MESSAGE_NOTIFIER);
		sendBroadcast(intent);
	}
}
