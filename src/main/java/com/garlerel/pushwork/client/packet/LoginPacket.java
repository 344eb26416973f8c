/*
 * Login request sent as action 5. Its reply, 1005, is matched by action alone, because 5 is not
 * above 7 and the packetID is ignored. By default deviceDes is android, channelStatus is 1 and
 * needOutline is 1. BasePacket's log lines mask a string value under a "password" key, which
 * protects this packet's password only if JSONHelper emits it under that key.
 */
package com.garlerel.pushwork.client.packet;

public class LoginPacket extends BasePacket {
	private String password;
	private String userID;
	private int deviceID;
	private String deviceDes;
	private int channelStatus;
	private int login_type;
	private String  app_type ;
	private int needOutline ;//是否需要下线消息
	public static int OLD_VERSION = 0; //老版本
	public static int DBCY_VERSION = 1;
	public static int NEW_VERSION = 2; // 新版本
	public LoginPacket() {
		setAction(5);
		deviceDes = "android";
		channelStatus = 1;
		needOutline = 1;
	}

	public int getNeedOutline() {
		return needOutline;
	}

	public void setNeedOutline(int needOutline) {
		this.needOutline = needOutline;
	}

	public String getApp_type() {
		return app_type;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public int getLogin_type() {
		return login_type;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceDes() {
		return deviceDes;
	}

	public void setDeviceDes(String deviceDes) {
		this.deviceDes = deviceDes;
	}

	@Override
	public byte[] getSendByte() {
		// A deviceDes set to null is put back to android just before serialization, so the field
		// is never sent empty.
		if(deviceDes == null){
			deviceDes = "android";
		}
		return super.getSendByte();
	}
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getChannelStatus() {
		return channelStatus;
	}

	public void setChannelStatus(int channelStatus) {
		this.channelStatus = channelStatus;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

}
