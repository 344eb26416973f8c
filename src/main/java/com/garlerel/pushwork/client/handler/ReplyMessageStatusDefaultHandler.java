/*
 * Reply handler fixed to action 1039, the key ActionHandler registers it under; it adds no
 * behaviour of its own.
 */
package com.garlerel.pushwork.client.handler;

public class ReplyMessageStatusDefaultHandler extends ActionHandler
{
	public static final int returnAction = 1039;

	public ReplyMessageStatusDefaultHandler()
	{
		action = returnAction;
	}

}
