package com.umeng.message;

import android.content.Context;

import com.umeng.common.message.Log;
import com.umeng.message.entity.UMessage;

/** Stand-in for the Umeng push SDK's UTrack (click statistics sent to Umeng): there is no Umeng server here, so it logs them. */
public class UTrack {
	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage message) {
		Log.d("UTrack", "click: " + message.title);
	}

	public void trackMsgDismissed(UMessage message) {
		Log.d("UTrack", "dismissed: " + message.title);
	}
}
