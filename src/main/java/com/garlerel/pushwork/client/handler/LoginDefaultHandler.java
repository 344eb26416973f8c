/*
 * Reply handler for action 1005 that overrides the base process. It splits a success string of the
 * form deviceID#userID into the two int fields and arg2. On failure it passes NO_BIND_DEVICE
 * through as arg1 instead of FAIL, and it does not rewrite a returnCode of 0.
 */
package com.garlerel.pushwork.client.handler;

import android.os.Handler;
import android.os.Message;

import com.garlerel.sortnetwork.util.Logger;

public class LoginDefaultHandler extends ActionHandler
{
	public static final int returnAction = 1005;

	public LoginDefaultHandler()
	{
		action = returnAction;
	}

	public int deviceID;
	public int userID;

	@Override
	public void process()
	{
		Logger.i("yantest", "start process" + action);
		if (wfUiHandler.get() == null)
		{
			return;
		}
		Handler h = (Handler) wfUiHandler.get();
		Message msg = h.obtainMessage();
		msg.what = action;

		if (success != null)
		{
			msg.arg1 = SUCCESS;
			try
			{
				// For example, "12#345" gives deviceID 12, userID 345 and arg2 345, while "12"
				// alone sets deviceID and then fails on ids[1], leaving userID and arg2 unchanged.
				String[] ids = success.split("#");
				deviceID = Integer.parseInt(ids[0]);
				userID = Integer.parseInt(ids[1]);
				msg.arg2 = Integer.parseInt(ids[1]);
			}
			catch (Exception e)
			{
			}//success不是"deviceID#userID"格式时忽略

			msg.obj = this;
		}
		else
		{
			if(this.returnCode == NO_BIND_DEVICE){
				msg.arg1 = this.returnCode;
			}else{
				msg.arg1 = FAIL;
			}
			
			msg.obj = this;
		}
		Logger.i("yantest", "start send message" + msg.arg1);
		msg.sendToTarget();
	}
}
