/*
 * Logs a successful lading list reply and hands the raw reply object to the UI handler with
 * message code 500 and argument 0, so nothing is parsed here.
 */
package com.garlerel.renjianlogistics.net;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.util.Logger;

public class GetPOListListenner extends NetTaskStateListenner {

	public GetPOListListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if (responseType == 1) {
			
			Logger.i("hlfeng", obj.toString());
			sendMsg(belongFunctionID, 500, 0, obj);
		}
	}

}
