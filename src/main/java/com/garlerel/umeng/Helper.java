package com.garlerel.umeng;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 友盟推送的辅助方法
 */
public class Helper {

	/**
	 * 本应用中类名为className的服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		// Integer.MAX_VALUE asks for every running service without a cap. The match is on the
		// exact fully qualified class name, and no match returns false.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
