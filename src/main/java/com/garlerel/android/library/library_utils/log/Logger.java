package com.garlerel.android.library.library_utils.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 应用日志系统：输出到logcat、追加到日志文件、记录未捕获的异常
 */
public class Logger {

	private static String tag = "Logger";
	private static boolean logcat = true;
	private static File logFile;

	/**
	 * @param logcat     输出到logcat
	 * @param toFile     追加到 logDir（null时为应用files目录）下的 log.txt
	 * @param catchCrash 未捕获的异常先记下再交给原来的处理
	 * @throws PackageManager.NameNotFoundException 读不到本应用的版本信息
	 */
	public static void initLogSystem(Context context, boolean logcat, boolean toFile, boolean catchCrash,
			String logDir) throws PackageManager.NameNotFoundException {
		String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		tag = context.getPackageName() + "-" + versionName;
		Logger.logcat = logcat;
		logFile = toFile ? new File(logDir != null ? new File(logDir) : context.getFilesDir(), "log.txt") : null;
		if (catchCrash) {
			final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					e(e);
					if (old != null) {
						old.uncaughtException(t, e);
					}
				}
			});
		}
	}

	public static void e(Throwable e) {
		String text = Log.getStackTraceString(e);
		if (logcat) {
			Log.e(tag, text);
		}
		if (logFile != null) {
			logFile.getParentFile().mkdirs();
			try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
				out.println(text);
			} catch (Exception ignored) {
				Log.e(tag, "log file " + logFile, ignored);
			}
		}
	}
}
