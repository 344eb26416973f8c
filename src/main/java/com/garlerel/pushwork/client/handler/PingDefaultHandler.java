/*
 * Reply handler fixed to action 1001, its key in ActionHandler's map, that holds a private userID
 * behind accessors.
 */
package com.garlerel.pushwork.client.handler;

public class PingDefaultHandler extends ActionHandler
{
	private int userID;
	
	public static final int returnAction = 1001;

		
	public PingDefaultHandler()
	{
		
		action = returnAction;
	}

	public int getUserID()
	{
		return userID;
	}

	public void setUserID(int userID)
	{
		this.userID = userID;
	}
	
}
