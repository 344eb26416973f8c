/*
 * Uploads a file to the server for one or more receivers as action 35. It does not use
 * ServletBasePacket's download task. Instead doWork builds a sendoutlinefile URL that carries the
 * user's ID, token, device ID, packet ID, resume offset and file length, and starts
 * MyFileUploadThread on it. A missing file, or any exception while building the URL or starting
 * the thread, is reported by setting callbackObject.error and calling process.
 */
package com.garlerel.pushwork.client.packet;

import android.content.Context;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.pushwork.client.MyFileUploadThread;
import com.garlerel.pushwork.client.PushConfig;
import com.garlerel.pushwork.client.PushInfoService;
import com.garlerel.pushwork.client.handler.FileSendOutlineDefaultHandler;

import java.io.File;
import java.net.URLEncoder;

public class SendOutlineFilePacket extends ServletBasePacket {
	private String receiverUserID;//要接收的用户ID
	private File sendFile;// 要发送的文件
	private long startPosition;// 开始位置

	public SendOutlineFilePacket(String receiverUserIDs, File sendFile,
			long startPosition, FileSendOutlineDefaultHandler callbackObject) {
		// The no-argument parent constructor runs, so task stays null and the handler's action is
		// not set. doWork here never uses task.
		this.action = 35;
		this.callbackObject = callbackObject;
		// Comma-separated IDs are rejoined with semicolons, so "a,b,c" becomes "a;b;c". An empty
		// string gives "", and a null argument throws.
		String[] strs = receiverUserIDs.split(",");
		receiverUserID = String.valueOf(strs[0]);
		for (int i = 1; i < strs.length; i++) {
			receiverUserID = String.valueOf(receiverUserID) + ";"
					+ String.valueOf(strs[i]);
		}

		this.startPosition = startPosition;
		this.sendFile = sendFile;

	}

	@Override
	public void doWork(Context context) {
		if (sendFile != null && sendFile.exists()) {
			try{
				Logger.i("yantest", "len=" + sendFile.length() + ",name="
						+ sendFile.getName());
				String fileName = sendFile.getName();
				Logger.i("yantest", "before" + fileName);
				// Spaces become underscores before URL encoding, so "my file.txt" is sent as
				// "my_file.txt".
				fileName = fileName.replaceAll(" ", "_");
				Logger.i("yantest", "after " + fileName);
				// An encoding failure from URLEncoder lands in the catch below and is reported as
				// an upload error.
				String targetURL = "http://" + PushInfoService.serverIP + ":"
						+ PushInfoService.webPort
						+ "/servlet/sendoutlinefile?userID="
						+ PushConfig.getUserID(context) + "&token="
						+ PushConfig.getToken(context) + "&deviceID="
						+ PushConfig.getDeviceID(context) + "&startPosition="
						+ startPosition + "&packetID=" + packetID
						+ "&receiverUserID=" + receiverUserID + "&fileLength="
						+ sendFile.length() + "&fileName="
						+ URLEncoder.encode(fileName, "UTF-8");
				// 日志中隐藏token
				Logger.d("yantest", "targetURL"
						+ targetURL.replaceAll("token=[^&]*", "token=***"));
				MyFileUploadThread myFileUpload = new MyFileUploadThread(startPosition,
						sendFile, targetURL, callbackObject);
				myFileUpload.start();
			}catch(Exception e){
				if (callbackObject != null) {
					callbackObject.error = "上传文件出错";
					callbackObject.process();
				}
			}
			
		} else {
			if (callbackObject != null) {
				callbackObject.error = "文件不存在";
				callbackObject.process();
			}
		}

	}
}
