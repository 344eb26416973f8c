package com.umeng.common.message;

/** Stand-in for the Umeng push SDK's log helper (the SDK is Android-native and not runnable here): writes to android.util.Log. */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
