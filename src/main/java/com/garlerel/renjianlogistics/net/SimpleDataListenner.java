/*
 * For response type 1, passes the raw reply object to the UI with code 0, without parsing it; even
 * a null reply is delivered.
 */
package com.garlerel.renjianlogistics.net;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;

public class SimpleDataListenner extends NetTaskStateListenner{

	public SimpleDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if(responseType == 1){
			sendMsg(belongFunctionID, 500, 0, obj);
		}
	}

	
}
