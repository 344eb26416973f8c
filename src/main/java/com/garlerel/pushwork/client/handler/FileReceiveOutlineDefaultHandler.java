/*
 * Reply handler whose action is fixed to 1037, the key ActionHandler registers it under.
 */
package com.garlerel.pushwork.client.handler;

public class FileReceiveOutlineDefaultHandler extends ActionHandler
{
	public static final int returnAction = 1037;

	public FileReceiveOutlineDefaultHandler()
	{
		action = returnAction;
	}
}
