/*
 * Reply handler fixed to action 1026, its key in ActionHandler's map, carrying a sendResult map
 * from String to Integer.
 */
package com.garlerel.pushwork.client.handler;

import java.util.HashMap;

public class SendMessageDefaultHandler extends ActionHandler
{
	public static final int returnAction = 1026;
	private HashMap<String, Integer> sendResult;

	public SendMessageDefaultHandler()
	{
		action = returnAction;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up here.
	 */
	public HashMap<String, Integer> getSendResult()
	{
		return sendResult;
	}

	public void setSendResult(HashMap<String, Integer> sendResult)
	{
		this.sendResult = sendResult;
	}

}
