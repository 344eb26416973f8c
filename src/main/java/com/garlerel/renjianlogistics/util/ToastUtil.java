/*
 * Shows a toast through the application context, so callers need no Context.
 * ExitApplication.context must already be set.
 */
package com.garlerel.renjianlogistics.util;

import android.widget.Toast;

/**
 * 不需要Context的提示，使用应用的Context
 */
public class ToastUtil {

	public static void showToast(String msg, int duration) {
		Toast.makeText(ExitApplication.context, msg, duration).show();
	}
}
