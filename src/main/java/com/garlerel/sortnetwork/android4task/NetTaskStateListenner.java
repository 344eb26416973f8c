/*
 * Turns the numeric task statuses into Handler messages and overridable hooks. Each message
 * carries the function ID as what, the status as arg1, 0 as arg2 and the payload as obj.
 * Subclasses override the empty hooks; onFinished alone sends its message, so an override of it
 * that skips super sends no finish message.
 */
package com.garlerel.sortnetwork.android4task;

import android.os.Message;

import com.garlerel.sortnetwork.base.BaseStateListener;

public class NetTaskStateListenner implements BaseStateListener {

	protected int belongFunctionID; //会话的功能ID

	protected UiHandler uiHandler;

	public NetTaskStateListenner(int belongFunctionID, UiHandler uiHandler) {
		super();
		this.uiHandler = uiHandler;
		this.belongFunctionID = belongFunctionID;
	}

	@Override
	public void onStatusChanged(int taskStatus, int resType, Object obj) {
		if (taskStatus == 100) { // START
			this.sendMsg(getFunctionID(), taskStatus, 0, obj);
			onStarted();

		} else if (taskStatus > 100 && taskStatus <= 200) { // 上传进度onPercent
			this.sendMsg(getFunctionID(), taskStatus, 0, obj);
			onPercent(taskStatus);

		} else if (taskStatus == 300) { // 服务器确实接收到
			this.sendMsg(getFunctionID(), taskStatus, 0, obj);
			onReceiverACK();

		} else if (taskStatus > 300 && taskStatus <= 400) { // 接受进度
			this.sendMsg(getFunctionID(), taskStatus, 0, obj);
			onPercent(taskStatus);

		} else if (taskStatus == 500) { // 完成
			// Finish is the only branch that does not call sendMsg here; onFinished sends the 500
			// message itself.
			onFinished(resType, obj);

		} else if (taskStatus == 600) { // 超时
			this.sendMsg(getFunctionID(), taskStatus, 0, obj);
			onListennerTimeOut();

		}else { // 错误
			this.sendMsg(getFunctionID(), taskStatus, 0, obj);
			onErrored(obj);
		}
	}

	@Override
	public int getFunctionID() {
		return belongFunctionID;
	}

	@Override
	public void setFunctionID(int belongFunctionID) {
		this.belongFunctionID = belongFunctionID;
	}

	public UiHandler getHandler() {
		return uiHandler;
	}

	public void setHandler(UiHandler handler) {
		this.uiHandler = handler;
	}

	/*****
	 * 发送UI更新消息给主线程
	 * 
	 * @param tag
	 * @param percent
	 * @param type
	 * @param obj
	 */
	public void sendMsg(int tag, int percent, int type, Object obj) {
		// Messages are dropped when there is no handler or when isUpdateUI() returns false.
		if (uiHandler != null && uiHandler.isUpdateUI()) {
			Message msg = uiHandler.obtainMessage();
			msg.what = tag;
			msg.arg1 = percent;
			msg.arg2 = type;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onReceiverACK() {

	}

	@Override
	public void onPercent(int precent) {

	}

	@Override
	public void onFinished(int resType, Object object) {
		// 通知主线程更新UI
		sendMsg(getFunctionID(), 500, 0, object);
	}

	@Override
	public void onErrored(Object error) {

	}

	@Override
	public void onListennerTimeOut() {

	}

}
