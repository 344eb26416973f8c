/*
 * Passes a successful delivery detail reply, unparsed, to the UI handler with message code 500 and
 * argument 0. Other response types send nothing.
 */
package com.garlerel.renjianlogistics.net;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;

public class GetDeliveryDetailListenner extends NetTaskStateListenner {

	public GetDeliveryDetailListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if (responseType == 1) {
			
			sendMsg(belongFunctionID, 500, 0, obj);
		}
	}

}
