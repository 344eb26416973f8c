/*
 * Reply handler fixed to action 1035, its key in ActionHandler's map, with a finishedLen value
 * reached only through its getter and setter.
 */
package com.garlerel.pushwork.client.handler;

public class FileSendOutlineDefaultHandler extends ActionHandler
{
	public static final int returnAction = 1035;

	private long finishedLen;

	public FileSendOutlineDefaultHandler()
	{
		action = returnAction;
	}

	public long getFinishedLen()
	{
		return finishedLen;
	}

	public void setFinishedLen(long finishedLen)
	{
		this.finishedLen = finishedLen;
	}

}
