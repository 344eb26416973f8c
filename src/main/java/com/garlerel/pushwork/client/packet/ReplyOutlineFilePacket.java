/*
 * Builds the reply to a user's file-send request: the constructor stores who asked, the original
 * packet number, whether the request is accepted and the offset to start from, and doWork copies
 * these onto the inherited task before the base class runs it.
 */
package com.garlerel.pushwork.client.packet;

import android.content.Context;

import com.garlerel.pushwork.client.handler.FileReceiveOutlineDefaultHandler;

public class ReplyOutlineFilePacket extends ServletBasePacket {

	private String senderUserID;// 请求发送文件的用户
	private long originPacketID; // 原始包号
	private int senderDeviceID;
	private boolean agree;// 是否同意
	private long startPosition;// 开始位置
	private String saveFullFileName;// 保存文件名（带路径）
	private String getFileName;// 要获取的文件名

	public ReplyOutlineFilePacket(final long originPacketID, String senderUserID, int senderDeviceID,
			String getFileName, String saveFullFileName, boolean agree,
			long startPosition, FileReceiveOutlineDefaultHandler callbackObject) {
		super(37, callbackObject);
		this.senderUserID = senderUserID;
		this.senderDeviceID = senderDeviceID;
		this.saveFullFileName = saveFullFileName;
		this.agree = agree;
		this.startPosition = startPosition;
		this.getFileName = getFileName;
		this.originPacketID = originPacketID;
	}

	@Override
	public void doWork(Context context) {
		// String.valueOf turns a null senderUserID into the text "null", whereas fileName below is
		// passed as is.
		task.putParam("senderUserID", String.valueOf(senderUserID));
		task.putParam("senderDeviceID", String.valueOf(senderDeviceID));
		task.putParam("agree", String.valueOf(agree));
		task.putParam("startPosition", String.valueOf(startPosition));
		task.putParam("originPacketID", String.valueOf(originPacketID));
		task.putParam("fileName", getFileName);
		// The local path, including file name, where the fetched file is saved.
		task.setDownloadFilePath(saveFullFileName);
		task.setResultType((byte) 2);
		// Parameters, path and result type are set first so they are already on the task when the
		// base class runs.
		super.doWork(context);
	}
}
