package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's PushAgent (the SDK is Android-native and not runnable here):
 * it keeps the settings the code makes and the service class that handles pushed messages; the
 * messages themselves reach that service as intents (see UmengBaseIntentService).
 */
public class PushAgent {
	private static PushAgent instance;
	private Class<? extends UmengBaseIntentService> pushIntentServiceClass;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/** Guard-process start time: there is no guard process here. */
	public static void sendSoTimeout(Context context, int seconds) {
	}

	/** No SDK log to switch here. */
	public void setDebugMode(boolean debugMode) {
	}

	/** The app's own service builds its notifications. */
	public void setNotificationPlaySound(int notificationPlaySound) {
	}

	/** App-start statistics: there is no Umeng server here. */
	public void onAppStart() {
	}

	/** Pushed messages reach the service class as intents whether or not this was called. */
	public void enable() {
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	public Class<? extends UmengBaseIntentService> getPushIntentServiceClass() {
		return pushIntentServiceClass;
	}
}
