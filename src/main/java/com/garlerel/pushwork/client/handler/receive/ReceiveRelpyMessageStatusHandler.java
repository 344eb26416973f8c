/*
 * Holds the fields of an action-39 message receipt status. The sending user ID is a String here,
 * while the receiving user ID is an int. The action-39 packets in the document type sendUserID as
 * an int, so values must be converted when copied between them. All fields have plain accessors
 * and no checks. originPacketIDs is stored by reference and may be null.
 */
package com.garlerel.pushwork.client.handler.receive;

import com.garlerel.pushwork.client.handler.ActionHandler;

/**
 * 消息回执状态的回调
 */
public class ReceiveRelpyMessageStatusHandler extends ActionHandler {
	public static final int actionNumber = 39;
	private Long[] originPacketIDs;
	private int receiveUserID;// 接受用户id
	private int status; //状态
	private String sendUserID; //发送消息的用户id
	private int sendDeviceID; //发送消息的设备

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getReceiveUserID() {
		return receiveUserID;
	}

	public void setReceiveUserID(int receiveUserID) {
		this.receiveUserID = receiveUserID;
	}


	public Long[] getOriginPacketIDs() {
		return originPacketIDs;
	}

	public void setOriginPacketIDs(Long[] originPacketIDs) {
		this.originPacketIDs = originPacketIDs;
	}

	public String getSendUserID() {
		return sendUserID;
	}

	public void setSendUserID(String sendUserID) {
		this.sendUserID = sendUserID;
	}

	public int getSendDeviceID() {
		return sendDeviceID;
	}

	public void setSendDeviceID(int sendDeviceID) {
		this.sendDeviceID = sendDeviceID;
	}


}
