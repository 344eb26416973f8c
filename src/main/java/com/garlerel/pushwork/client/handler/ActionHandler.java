/*
 * Base for objects that carry one server reply or push notification from JSON to a UI thread.
 * parse reads error, success, returnCode and packetID from jo, then binds the rest of the JSON
 * onto the object through JSONHelper, using the class registered for the action code when there is
 * one. process turns the outcome into an android.os.Message posted to a weakly held Handler.
 * callbackThread runs parse and then process on a fresh thread, and subclasses set action in their
 * constructors to the code they are registered under.
 */
package com.garlerel.pushwork.client.handler;

import android.os.Handler;
import android.os.Message;

import com.garlerel.pushwork.client.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.pushwork.client.handler.receive.ReceiveChannelPauseHandler;
import com.garlerel.pushwork.client.handler.receive.ReceiveChannelResumeHandler;
import com.garlerel.pushwork.client.handler.receive.ReceivePushMessageHandler;
import com.garlerel.pushwork.client.handler.receive.ReceiveRelpyMessageStatusHandler;
import com.garlerel.pushwork.client.handler.receive.ReceiveSystemPushMessageHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class ActionHandler
{
	public static final int SUCCESS = 1;
	public static final int FAIL = -1;

	// 返回码说明：
	public static final int NO_AUTHORITY = -100; //用户没有发送消息的权限
	public static final int PARAM_ERROR = -101;
	public static final int DATABASE_ERROR = -102;
	public static final int OPERATION_REPEAT = -103; //操作重复，例如发送重复的推送消息或取消相应的推送
	public static final int OBJECT_NO_EXIT = -104; //操作对象（群、任务等）不存在
	public static final int NO_LOGIN = -105; //重新登录
	public static final int WAIT_APRROVE = -106;//等待群管理审核
	public static final int LICENSE_ERROR = -107; //没有权限
	public static final int SEND_FAIL = -108; //发送信息失败
	public static final int NO_BIND_DEVICE = -109; //设备未在公司中注册
	
	
	/**
	 * Maps action codes to handler classes; parse passes the class registered for this object's
	 * action to JSONHelper. The static block below replaces this map with a freshly filled one.
	 */
	public static HashMap<Integer, Class<?>> defaultHandlerClassMap = new HashMap<Integer, Class<?>>();

	public String error;
	public String success;
	public long packetID;
	/**
	 * 收到服务器通知时的Action
	 */
	public int action;
	/**
	 * 详细信息，以JSONObject绑定本Action
	 */ 
	public JSONObject jo;
	/**
	 * 返回代码，由服务器返回；为0时在process中按结果设为SUCCESS或FAIL
	 */
	public int returnCode;

	static
	{
		defaultHandlerClassMap = new HashMap<Integer, Class<?>>();
		defaultHandlerClassMap.put(1001, PingDefaultHandler.class);
		defaultHandlerClassMap.put(1005, LoginDefaultHandler.class);
		defaultHandlerClassMap.put(1039, ReplyMessageStatusDefaultHandler.class);
		defaultHandlerClassMap.put(1026, SendMessageDefaultHandler.class);
		defaultHandlerClassMap.put(1035, FileSendOutlineDefaultHandler.class);
		defaultHandlerClassMap.put(1037, FileReceiveOutlineDefaultHandler.class);

		defaultHandlerClassMap.put(2001, ReceiveChannelPauseHandler.class);
		defaultHandlerClassMap.put(2002, ReceiveChannelResumeHandler.class);
		defaultHandlerClassMap.put(26, ReceivePushMessageHandler.class);
		defaultHandlerClassMap.put(39, ReceiveRelpyMessageStatusHandler.class);
		defaultHandlerClassMap.put(3001, ReceiveSystemPushMessageHandler.class);

	}

	/**
	 * Held weakly, so once the Handler has been garbage-collected the result is silently dropped;
	 * nothing is posted until setWFUiHandler has been called.
	 */
	protected WeakReference<Handler> wfUiHandler;

	public void process()
	{
		Logger.i("yantest", "start process:" + action);
		if (wfUiHandler == null || wfUiHandler.get() == null)
		{
			return;
		}
		Handler h = (Handler) wfUiHandler.get();
		Message msg = h.obtainMessage();
		msg.what = action;

		// For example, {"error":"x","returnCode":2} still posts SUCCESS because a positive code
		// wins. {"returnCode":-105} posts FAIL and leaves returnCode at -105. A code of 0 becomes
		// 1 or -1.
		if (success != null || returnCode > 0)
		{
			msg.arg1 = SUCCESS;
			msg.obj = this;
			if (returnCode == 0)
				returnCode = SUCCESS;
		}
		else
		{
			msg.arg1 = FAIL;
			msg.obj = this;
			if (returnCode == 0)
				returnCode = FAIL;
		}

		Logger.i("yantest", "start send message" + msg.arg1 + "action=" + action + ", error = " + error);

		msg.sendToTarget();
	}

	public void parse()
	{
		if (jo == null)
		{
			return;
		}
		Logger.i("yantest", "actionHandler start parse" + jo.toString() + ",class" + getClass());
		// Each key is read in its own try, so a missing or mistyped key leaves that field at its
		// earlier value and does not stop the others.
		try
		{
			error = jo.getString("error");
		}
		catch (Exception e)
		{}
		try
		{
			success = jo.getString("success");
		}
		catch (Exception e)
		{}
		try
		{
			returnCode = jo.getInt("returnCode");
		}
		catch (Exception e)
		{}
		try
		{
			packetID = jo.getLong("packetID");
		}
		catch (Exception e)
		{}

		// Because of this, process() counts any reply carrying neither key and no negative code as a success.
		if (error == null && success == null && returnCode >= 0)// 针对pong这类为传递返回数据
		{
			success = "success";
		}

		Logger.i("yantest", "this action=" + action + "," + defaultHandlerClassMap.get(action));// 当前action

		try
		{
			// If binding with the registered class throws, the two-argument form is retried; a
			// second failure is logged and parse returns, and the fields read above keep their
			// values.
			if (defaultHandlerClassMap.get(action) != null)
			{
				JSONHelper.parseObject(this.jo, this, defaultHandlerClassMap.get(action));
			}
			else
			{
				JSONHelper.parseObject(this.jo, this);
			}
		}
		catch (Exception e)
		{
			try
			{
				JSONHelper.parseObject(jo, this);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				Logger.i("yantest", "parse error:" + jo.toString());
				return;
			}
		}
		Logger.i("yantest", "end parse action =" + action + ",success=" + success + ",error=" + error + ",packetID"
				+ packetID);
	}

	public void setWFUiHandler(Handler uiHandler)
	{
		this.wfUiHandler = new WeakReference<Handler>(uiHandler);
	}

	public Handler getWFUiHandler()
	{
		return this.wfUiHandler == null ? null : this.wfUiHandler.get();
	}

	public void callbackThread()
	{
		// A new thread is made on every call. parse must run first because process reads the
		// success and returnCode values it sets. The Message itself is handled on the Handler's
		// own looper thread.
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.i("yantest",
						Thread.currentThread().getId() + "*****start handler receivee message" + ",packetID="
								+ packetID);
				parse();
				process();
				Logger.i("yantest",
						Thread.currentThread().getId() + "*****End handler receivee message" + ",packetID="
								+ packetID);
			}
		});
		t.start();
	}
}
