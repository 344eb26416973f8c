/*
 * Action-39 receipt notice built on BasePacket. When it is sent, parseJsonString serializes it
 * through JSONHelper.toJSON and puts action and packetID in front of the output. It matches the
 * like-named class in the packet package, plus an isOldVersion int flag. All values are plain ints
 * or a Long array, set without validation.
 */
package com.garlerel.pushwork.client.handler.receive;

import com.garlerel.pushwork.client.packet.BasePacket;

/**
 * 消息回执通知
 * 
 */
public class ReplyMessageStatusPacket extends BasePacket {
	 
	private Long[] originPacketIDs;
	private int sendUserID ; //发送消息的用户id
	private int sendDeviceID; //发送消息的设备id
	private int status; //状态
	private int isOldVersion; //是否是老版本
	private int receipt_type; 

	

	public int getSendUserID() {
		return sendUserID;
	}

	public void setSendUserID(int sendUserID) {
		this.sendUserID = sendUserID;
	}

	public int getSendDeviceID() {
		return sendDeviceID;
	}

	public void setSendDeviceID(int sendDeviceID) {
		this.sendDeviceID = sendDeviceID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ReplyMessageStatusPacket() {
		// Hard-coded 39 must stay equal to ReceiveRelpyMessageStatusHandler.actionNumber. A reply
		// to it would arrive as action 1039, and because 39 is above 7, BasePacket.removePacket
		// also requires the packetID to match.
		this.action = 39;
	}

	public Long[] getOriginPacketIDs() {
		return originPacketIDs;
	}

	public void setOriginPacketIDs(Long[] originPacketIDs) {
		this.originPacketIDs = originPacketIDs;
	}

	public int getIsOldVersion() {
		return isOldVersion;
	}

	public void setIsOldVersion(int isOldVersion) {
		this.isOldVersion = isOldVersion;
	}

	public int getReceipt_type() {
		return receipt_type;
	}

	public void setReceipt_type(int receipt_type) {
		this.receipt_type = receipt_type;
	}


}
