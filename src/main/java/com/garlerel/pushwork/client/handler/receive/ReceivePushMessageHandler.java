/*
 * Carries the contents of an action-26 push message as an ActionHandler: receiver user IDs, group
 * and department IDs, text and title, sender identity, and the chat mode, receipt and
 * offline-handling settings. The constructor writes 26 into the inherited action field. Every
 * other field goes only through plain accessors with no checks. Arrays are kept by reference
 * exactly as passed, and may be null or empty. The ints default to 0 and the receipt flag to false
 * until a setter runs.
 */
package com.garlerel.pushwork.client.handler.receive;

import com.garlerel.pushwork.client.handler.ActionHandler;

public class ReceivePushMessageHandler extends ActionHandler {

	/**
	 * The same number that BasePacket.timeoutErrorHandle checks when it decides whether a
	 * timed-out packet is resent instead of failed. Keep the two in step.
	 */
	public final static int actionNumber = 26;
	private String[] receivers;
	private Integer[] groups;
	private String message;
	private String title;
	private String senderUserID;
	private int senderDeviceID;
	private Integer[] departmentIDs; // 部门id
	private Integer[] departmentIDsWithSub; // 部门id（包括子部门）
	private int chatModel; // 模式
	private boolean needReceipt; // 是否回执
	private int failHandleType ; //下线后处理方式
	
	public int getFailHandleType() {
		return failHandleType;
	}

	public void setFailHandleType(int failHandleType) {
		this.failHandleType = failHandleType;
	}

	public String[] getReceivers() {
		return receivers;
	}

	public void setReceivers(String[] receivers) {
		this.receivers = receivers;
	}

	public Integer[] getGroups() {
		return groups;
	}

	public void setGroups(Integer[] groups) {
		this.groups = groups;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSenderUserID() {
		return senderUserID;
	}

	public void setSenderUserID(String senderUserID) {
		this.senderUserID = senderUserID;
	}

	public int getSenderDeviceID() {
		return senderDeviceID;
	}

	public void setSenderDeviceID(int senderDeviceID) {
		this.senderDeviceID = senderDeviceID;
	}

	public ReceivePushMessageHandler() {
		action = actionNumber;
	}

	public Integer[] getDepartmentIDs() {
		return departmentIDs;
	}

	public void setDepartmentIDs(Integer[] departmentIDs) {
		this.departmentIDs = departmentIDs;
	}

	public Integer[] getDepartmentIDsWithSub() {
		return departmentIDsWithSub;
	}

	public void setDepartmentIDsWithSub(Integer[] departmentIDsWithSub) {
		this.departmentIDsWithSub = departmentIDsWithSub;
	}

	public int getChatModel() {
		return chatModel;
	}

	public void setChatModel(int chatModel) {
		this.chatModel = chatModel;
	}

	public boolean getNeedReceipt() {
		return needReceipt;
	}

	public void setNeedReceipt(boolean needReceipt) {
		this.needReceipt = needReceipt;
	}


}
