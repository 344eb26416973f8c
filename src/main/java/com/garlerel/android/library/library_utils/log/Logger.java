/*
 * Writes error stack traces to logcat under one tag. initLogSystem should run first, because it
 * sets the tag to the package name and version name and stores the logcat switch. Before that, e()
 * uses the default tag "Logger" with logcat output on.
 */
package com.garlerel.android.library.library_utils.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 应用日志系统：输出到logcat
 */
public class Logger {

	private static String tag = "Logger";
	private static boolean logcat = true;

	/**
	 * @param logcat 输出到logcat（日志文件与异常记录未实现，调用者不用）
	 * @throws PackageManager.NameNotFoundException 读不到本应用的版本信息
	 */
	public static void initLogSystem(Context context, boolean logcat, boolean toFile, boolean catchCrash,
			String logDir) throws PackageManager.NameNotFoundException {
		// Tag format is package name, a hyphen, then versionName, for example "pkg-1.0"; a missing
		// package throws NameNotFoundException before any state changes.
		String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		tag = context.getPackageName() + "-" + versionName;
		Logger.logcat = logcat;
	}

	public static void e(Throwable e) {
		if (logcat) {
			// Logs the whole stack trace string, including causes, as one error entry.
			Log.e(tag, Log.getStackTraceString(e));
		}
	}
}
