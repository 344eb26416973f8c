package com.umeng.message;

import android.content.Context;

/** Stand-in for the Umeng push SDK's UmengRegistrar: no Umeng server registers this device here, so it has no id (""). */
public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
