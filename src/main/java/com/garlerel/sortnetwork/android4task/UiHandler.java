/*
 * Android Handler that, after normal dispatch, also passes each message to receiverMessage unless
 * UI updates were switched off with setUpdateUI(false).
 */
package com.garlerel.sortnetwork.android4task;

import android.os.Handler;
import android.os.Message;

public abstract class UiHandler extends Handler{
	private boolean updateUI = true;
	public void setUpdateUI(boolean updateUI){
		this.updateUI = updateUI;
	}
	public boolean isUpdateUI(){
		return updateUI;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if(updateUI){
			this.receiverMessage(msg);
		}
	}
	
	
	public abstract void receiverMessage(Message msg);
}
