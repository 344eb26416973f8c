/*
 * Handles one incoming system push message in three steps. First it sends a receipt back to the
 * sender. Next it saves the message as a YMessage row in the local database and broadcasts that
 * the message list changed. Last it posts a status-bar notification, and a tap on it is routed to
 * NotifyActionReceiver. The message fields come from the inherited getters and parameter map.
 */
package com.garlerel.renjianlogistics.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garlerel.pushwork.client.TeamworkAndroidAPI;
import com.garlerel.pushwork.client.handler.receive.ReceiveSystemPushMessageHandler;
import com.garlerel.pushwork.client.packet.ReplyMessageStatusPacket;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.YMessage;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.Logger;

public class ReceivePushProcess extends ReceiveSystemPushMessageHandler {
	@Override
	public void process() {
		// When no application context is available, nothing is done, not even the acknowledgement.
		if (ExitApplication.getInstance()
				.getApplicationContext() != null) {
		Context context = ExitApplication.getInstance()
				.getApplicationContext();
		// 2 此处只发通知
		// 3 将消息显示在消息列表（持久化到数据库）
		// 4 回复接收状态

		// #4#
		TeamworkAndroidAPI twapi = new TeamworkAndroidAPI(context);
		ReplyMessageStatusPacket packet = new ReplyMessageStatusPacket();
		// The reply carries the received packetID and is addressed back to the sender's user and
		// device IDs.
		Long[] OriginPacketIDs = { packetID };
		packet.setOriginPacketIDs(OriginPacketIDs);
		packet.setSendUserID(this.getSenderUserID());
		packet.setSendDeviceID(this.getSenderDeviceID());
		packet.setStatus(10);
		packet.setReceipt_type(2);
		twapi.replyMessageStatus(packet, null);

		// #3 数据库插入数据
		YMessage msg = new YMessage();

		msg.id = ProjectUtil.getNegativeID(context,
				BaseConfig.YMessageID);

		SharedPreferences sharedata = context.getSharedPreferences(
				"renjianwuliu", 0);

		// The row is stored under the user ID saved in the renjianwuliu preferences; an empty
		// string is used when none is saved.
		msg.userId = sharedata.getString(BaseConfig.userID, "");
		Logger.i("hyhPush", msg.userId);

		msg.message = this.getMessageBody();
		msg.title = this.getMessageTitle();
		// serverTime must be present in the parameters as a Long; type is optional and keeps its
		// default 0 when it is absent.
		msg.serverTime = (Long) getParameters().get("serverTime");
		if ((Integer)getParameters().get("type") != null) {
			msg.type =(Integer) getParameters().get("type");
		}
		msg.isRead = 0;

		msg.insertLocalDataBase(context,
				SQLiteHelper.getInstance(context, BaseConfig.DBNAME,
						BaseConfig.DBVERSON));
		// This is sent only after the insert, so anything listening for this action reads the row
		// already stored.
		context.sendBroadcast(new Intent("com.garlerel.renjianlogistics.activity.Act_BottomTab"));
		
		// ---状态栏提示新消息
		Intent toNotifyReceiver = new Intent(
				NotifyActionReceiver.NotifyActionReceiver_Action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				toNotifyReceiver, 0);
		// The fixed notification id 10110 means a newer message replaces the previous notification
		// instead of adding another. A tap fires the broadcast to NotifyActionReceiver, and
		// auto-cancel then removes the notification.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建一个Notification
		Notification notifyAction = new Notification(R.drawable.ic_launcher,
				"仁建物流", System.currentTimeMillis());
		// 设置声音、振动、轻灯提示，这里设置为默认
		notifyAction.defaults = Notification.DEFAULT_ALL;
		// 设置最新的事件信息
		notifyAction.setLatestEventInfo(context, "新消息", this.getMessageTitle(),
				pendingIntent);
		// 点击通知栏删除通知
		notifyAction.flags |= Notification.FLAG_AUTO_CANCEL;
		// 发送该通知
		notificationManager.notify(10110, notifyAction);
		}
	}
}
