/*
 * Base for requests sent over HTTP instead of the push socket. The action number selects a servlet
 * path from servletAddress. doWork fills a DownLoadTask with server IP and port, user ID, device
 * ID, token, packet ID and paging values, then hands it to DownLoadService. Only the two-argument
 * constructor creates task, so it must be used before calling this doWork. That constructor also
 * sets the handler's action to the reply number.
 */
package com.garlerel.pushwork.client.packet;

import android.content.Context;

import com.garlerel.pushwork.client.DownLoadService;
import com.garlerel.pushwork.client.DownLoadTask;
import com.garlerel.pushwork.client.PushConfig;
import com.garlerel.pushwork.client.PushInfoService;
import com.garlerel.pushwork.client.handler.ActionHandler;

import java.util.HashMap;

public class ServletBasePacket extends BasePacket {
	/**
	 * Static and shared by all instances. An action missing from the map, such as 35, makes get
	 * return null, so the task's function address would be null.
	 */
	public static final HashMap<Integer, String> servletAddress = new HashMap<Integer, String>();
	static {
		servletAddress.put(10, "servlet/getpositionlist");// 获取岗位列表
		servletAddress.put(11, "servlet/getdepartmentlist");// 获取部门列表
		servletAddress.put(12, "servlet/uploaduserphoto");// 上传个人头像
		servletAddress.put(13, "servlet/getfreindlist");// 获取好友信息列表
		servletAddress.put(14, "servlet/getgrouplist");// 获取所有群组列表
		servletAddress.put(28, "servlet/getallmember");// 获取所有成员
		servletAddress.put(30, "servlet/getfreindphoto");// 同步头像
		servletAddress.put(31, "servlet/senddirectfile");// 发送在线发送文件
		servletAddress.put(32, "servlet/receivedirectfile");// 接收在线发送文件
		servletAddress.put(34, "servlet/getgroupmember");// 获取群组成员
		servletAddress.put(37, "servlet/receiveoutlinefile");// 接收上传到服务器上的文件
		servletAddress.put(40, "servlet/getdepartmentrelation");// 获取组织架构关系列表
		servletAddress.put(41, "servlet/getattribute");// 获取服务器公共信息接口
		servletAddress.put(42, "servlet/getattributeobj");// 获取服务器个人属性信息
		servletAddress.put(43, "servlet/updatetributeobj");// 更新服务器属性接口
		servletAddress.put(45, "servlet/receiveoutlinefileforgroup");// 接收上传到服务器上的文件(群文件)
		servletAddress.put(46, "servlet/getchkdeptoplacedata");
		servletAddress.put(49, "servlet/getcydictionayrdata");
		servletAddress.put(48, "servlet/getcyentrydata");
		servletAddress.put(47, "servlet/sendcydata");
		servletAddress.put(71, "servlet/getBBSList");// 获取bbs论坛列表
		servletAddress.put(72, "servlet/getBBSFavourite");// 获取bbs收藏
		servletAddress.put(73, "servlet/getArticle");// 获取文章
		servletAddress.put(89, "servlet/getallPathName");
		servletAddress.put(90, "servlet/getdu");
		servletAddress.put(101, "servlet/getPushSender");
		servletAddress.put(92, "servlet/updateApply");
		servletAddress.put(94, "servlet/sendFeedback");// 发送用户反馈
	}
	public DownLoadTask task;
	/**
	 * limit is sent only when non-null. lastQueryTime is always sent and is 0 unless set.
	 */
	public String limit;
	public long lastQueryTime;

	public ServletBasePacket() {
	}

	public ServletBasePacket(int paramAction, ActionHandler callbackObject) {
		this.action = paramAction;
		task = new DownLoadTask();
		task.setCallbackObject(callbackObject);
		this.callbackObject = callbackObject;
		if (callbackObject != null) {
			// Example: action 37 sets the handler's action to 1037, the same action-plus-1000
			// reply convention that BasePacket.removePacket uses.
			callbackObject.action = action + 1000;
		}
	}

	/**
	 * 设置请求参数并加入下载队列
	 */
	public void doWork(Context context) {
		// The packet ID identifies the task, so assign packetID before calling this.
		task.setFunctionID(packetID);// 通过原始包号进行标示
		task.setHostAddress(PushInfoService.serverIP);// 服务端IP
		task.setHttpPort(PushInfoService.webPort);// 服务端端口
		task.setNeedResume(true);
		task.setMethod((byte) 1);
		task.setFunctionAddress(servletAddress.get(action));// 功能地址
		task.putParam("userID", String.valueOf(PushConfig.getUserID(context)));// 登录用户ID
		task.putParam("deviceID", String.valueOf(PushConfig
				.getDeviceID(context)));
		task.putParam("token", PushConfig.getToken(context));// 用户当前token
		task.putParam("packetID", String.valueOf(packetID));
		task.putParam("lastQueryTime", String.valueOf(lastQueryTime));
		if (limit != null) {
			task.putParam("limit", String.valueOf(limit));
		}
		task.setFunctionID(packetID);
		// Queuing happens last, after every shared parameter is set. Subclasses that call super
		// first add their parameters after this point.
		DownLoadService.addDownLoadTask(context, task);// 通知需要下载
	}
}
