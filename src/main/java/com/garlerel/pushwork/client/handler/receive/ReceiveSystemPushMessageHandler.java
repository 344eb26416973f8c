/*
 * Holds a system push message: the sender IDs, the title, the body and a parameter map. The
 * private fields are filled from the incoming JSON by matching field names, so renaming a field
 * breaks the mapping to its key. actionNumber is static and final, so parseObject never overwrites
 * it. The getters only read the fields.
 */
package com.garlerel.pushwork.client.handler.receive;

import com.garlerel.pushwork.client.handler.ActionHandler;

import java.util.Map;

/**
 * 服务器推送的系统消息（action 3001），应用在handlerConfig.properties中以子类接收
 */
public class ReceiveSystemPushMessageHandler extends ActionHandler {

	public final static int actionNumber = 3001;
	private int senderUserID;
	private int senderDeviceID;
	private String messageTitle;
	private String messageBody;
	/**
	 * With JSONHelper's toValue, values are taken from the top level only; nested JSON stays as
	 * JSONObject or JSONArray.
	 */
	private Map<String, Object> parameters; // serverTime(Long)、type(Integer)等

	public ReceiveSystemPushMessageHandler() {
		action = actionNumber;
	}

	public int getSenderUserID() {
		return senderUserID;
	}

	public int getSenderDeviceID() {
		return senderDeviceID;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
