/*
 * Logs a successful bill list reply and passes the raw reply object to the UI handler with message
 * code 500 and argument 0, leaving parsing to the receiver. Other response types send nothing.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.util.Logger;

public class GetBillListListenner extends NetTaskStateListenner {

	private Context context;
	public GetBillListListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	@Override
	public void onFinished(int responseType, Object obj) {
		if (responseType == 1) {
		
			Logger.i("wjp", obj.toString());
			sendMsg(belongFunctionID, 500, 0, obj);
		}

	}

}
