/*
 * Turns login, ping, message, status-reply and offline-file requests into packet objects and hands
 * each to PushInfoService.sendMessage with the stored Context. Callers attach an ActionHandler
 * subclass to the packet as its callbackObject. The constructor passes the same Context to
 * NewConnection. Both login paths build a LoginPacket whose device description gets the telephony
 * device ID appended, then hand that description to PushConfig. userLogout stops the service, and
 * the two status getters read PushInfoService's static connection, returning 0 when none exists.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garlerel.pushwork.client.handler.FileReceiveOutlineDefaultHandler;
import com.garlerel.pushwork.client.handler.FileSendOutlineDefaultHandler;
import com.garlerel.pushwork.client.handler.LoginDefaultHandler;
import com.garlerel.pushwork.client.handler.PingDefaultHandler;
import com.garlerel.pushwork.client.handler.ReplyMessageStatusDefaultHandler;
import com.garlerel.pushwork.client.handler.SendMessageDefaultHandler;
import com.garlerel.pushwork.client.packet.LoginPacket;
import com.garlerel.pushwork.client.packet.PingPacket;
import com.garlerel.pushwork.client.packet.ReplyMessageStatusPacket;
import com.garlerel.pushwork.client.packet.ReplyOutlineFilePacket;
import com.garlerel.pushwork.client.packet.SendMessagePacket;
import com.garlerel.pushwork.client.packet.SendOutlineFilePacket;

import java.io.File;

public class TeamworkAndroidAPI
{
	/**
	 * Used for system services, the content resolver and every PushInfoService call.
	 */
	private Context mContext;

	public TeamworkAndroidAPI(Context ctx)
	{
		mContext = ctx;
		// Handed to NewConnection's static setter; every request method below needs an instance,
		// so this runs before any of them.
		NewConnection.setContext(mContext);
	}

	public void startPushChannel(String userID, String password, int needOutline, LoginDefaultHandler callbackObject)
	{
		Logger.i("wrstest", "startPushChannel start");

		// If either credential is null or empty, nothing is sent and the callback is never
		// attached or invoked.
		if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(password))
		{
			Logger.i("wrstest", "userId or password is null or \"\"");
			return;
		}

		TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceID = mTelephonyMgr.getDeviceId();
		
		// When the telephony ID is null or empty, the ANDROID_ID secure setting is used instead;
		// if both are null, the packet's default description stays as it is.
		if (TextUtils.isEmpty(strDeviceID))
		{
			strDeviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		LoginPacket packet = new LoginPacket();
		if (strDeviceID != null)
		{
			packet.setDeviceDes(packet.getDeviceDes() + strDeviceID);
		}
		// The description goes to PushConfig even when no ID was appended.
		PushConfig.setDeviceDes(mContext, packet.getDeviceDes());

		packet.setUserID(userID);
		packet.setLogin_type(1);
		// The password goes through FreindInfo.encrypt here, not the MD5 used by userLogin.
		packet.setPassword(FreindInfo.encrypt(password));
		packet.setNeedOutline(needOutline);
		// A null callback keeps whatever callbackObject LoginPacket starts with.
		if (callbackObject != null)
		{
			packet.callbackObject = callbackObject;
		}
		PushInfoService.sendMessage(mContext, packet);

		Logger.i("wrstest", "startPushChannel finished");
	}

	public void pingServer(String userID, PingDefaultHandler callbackObject)
	{
		PingPacket packet = new PingPacket();
		packet.callbackObject = callbackObject;
		PushInfoService.sendMessage(mContext, packet);
	}

	/**
	 * 用户登录，密码先经过md5处理
	 * 
	 * @param userID
	 * @param password
	 * @param callbackObject
	 *            回调的Handler，这个callbackObject会绑定在packet里面
	 */
	public void userLogin(String userID, String password, LoginDefaultHandler callbackObject)
	{
		String myPassword = EncryptPassword.getMd5Code(password);
		userLoginWithEncryptPassword(userID, myPassword, callbackObject);
	}

	/**
	 * 用户登录，并保存加密后的密码
	 * 
	 * @param userID
	 * @param encryptPassword
	 *            密码是已经加密后的密码
	 * @param callbackObject
	 *            回调的Handler，这个callbackObject会绑定在packet里面
	 */
	public void userLoginWithEncryptPassword(String userID, String encryptPassword, LoginDefaultHandler callbackObject)
	{
		Logger.i("yantest", "login start ");
		// Only an empty userID or a null or empty hash is rejected; returning here skips both
		// storing the hash and sending the packet.
		if ("".equals(userID) || encryptPassword == null || "".equals(encryptPassword))
		{
			return;
		}

		LoginPacket packet = new LoginPacket();
		packet.setUserID(userID);
		packet.setPassword(encryptPassword);
		// The hash is given to PushConfig before the packet is sent, whatever the login outcome.
		PushConfig.setEncryptPassword(mContext, encryptPassword);

		TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike startPushChannel, there is no ANDROID_ID fallback, and needOutline is never set
		// on this packet.
		String strDeviceID = mTelephonyMgr.getDeviceId();
		if (strDeviceID != null)
		{
			packet.setDeviceDes(packet.getDeviceDes() + strDeviceID);
		}
		PushConfig.setDeviceDes(mContext, packet.getDeviceDes());

		packet.setLogin_type(1);
		if (callbackObject != null)
		{
			packet.callbackObject = callbackObject;
		}
		PushInfoService.sendMessage(mContext, packet);

		Logger.i("yantest", "login finished ");

	}

	public void userLogout()
	{
		// Logging out goes through PushInfoService.actionStop; no logout packet is built here.
		PushInfoService.actionStop(mContext);
	}

	/**
	 * 发送信息
	 * 
	 * @param packet
	 *            要发送的消息
	 * @param callbackObject
	 *            回调的Handler
	 */
	public void sendPushMessage(SendMessagePacket packet, SendMessageDefaultHandler callbackObject)
	{
		// Assigned even when null, which replaces any callback already on the packet.
		packet.callbackObject = callbackObject;
		PushInfoService.sendMessage(mContext, packet);
		Logger.i("yantest", "end send:" + (callbackObject == null ? null : callbackObject.packetID));
	}

	public void sendOutlineFile(String receiverUserID, File sendFile, FileSendOutlineDefaultHandler callbackObject)
	{
		SendOutlineFilePacket packet = new SendOutlineFilePacket(receiverUserID, sendFile, 0l, callbackObject);
		PushInfoService.sendMessage(mContext, packet);
	}

	/**
	 * 通知服务器消息状态
	 */
	public void replyMessageStatus(ReplyMessageStatusPacket packet, ReplyMessageStatusDefaultHandler callbackObject)
	{
		packet.callbackObject = callbackObject;
		PushInfoService.sendMessage(mContext, packet);
	}

	public void replyReceiveOutlineFile(long originPacketID, String senderUserID, int senderDeviceID, String getFileName,
			String saveFullFileName, boolean agree, FileReceiveOutlineDefaultHandler callbackObject)
	{
		ReplyOutlineFilePacket packet = new ReplyOutlineFilePacket(originPacketID, senderUserID, senderDeviceID,
				getFileName, saveFullFileName, agree, 0l, callbackObject);
		PushInfoService.sendMessage(mContext, packet);
	}

	/**
	 * 获取当前推送通道的状态，没有连接对象时返回0
	 */
	public int channelConnectedStatus(Context ctx)
	{
		if(PushInfoService.mConnection != null){
			return PushInfoService.mConnection.getChannelStatus();
		}
		
		return 0;
	}

	// 获取socket的最后写时间
	public long getsocketLastWriteTime()
	{
		if(PushInfoService.mConnection != null){
			// Returns the connection's channelAliveTime field directly, or 0 when there is no
			// connection.
			return PushInfoService.mConnection.channelAliveTime;
		}
		
		return 0l;
	}
}
