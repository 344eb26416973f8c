/*
 * Forwards a successful cancel-order reply unchanged to the UI handler, with message code 500 and
 * argument 0. Other response types send nothing.
 */
package com.garlerel.renjianlogistics.net;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;

/**
 * 
 * 功能：
 * 	取消订单 监听
 */
public class CancelDingDanListenner extends NetTaskStateListenner {

	public CancelDingDanListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if (responseType == 1) {
			sendMsg(belongFunctionID,500,0,obj);
		}
	}
	
}
