/*
 * Small helpers, several of which share the app's single preferences file (BaseConfig.spfName) for
 * local ID counters, the gesture password and once-a-day flags. The rest wrap Toast, the database
 * copy, MD5, process state and pinyin conversion.
 */
package com.garlerel.renjianlogistics.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.garlerel.pushwork.client.EncryptPassword;
import com.garlerel.renjianlogistics.view.CharacterParser;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 项目公共方法：提示、本地ID、数据库拷贝、手势密码、MD5、每日更新检查、前后台判断、倒计时、汉字转拼音
 */
public class ProjectUtil {

	public static void showTextToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 本地新建记录的ID：负数，每次取用减一，按key存在配置文件中，与服务器的正数ID不冲突
	 */
	public static synchronized int getNegativeID(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(BaseConfig.spfName, 0);
		// The first call for a key returns -1, then -2, and so on. Because apply updates the
		// in-memory value at once and the method is synchronized, two threads in this process
		// cannot get the same ID.
		int id = sp.getInt(key, 0) - 1;
		sp.edit().putInt(key, id).apply();
		return id;
	}

	/**
	 * 将assets中的数据库拷贝到数据库目录，文件名不变
	 */
	public static void copyDataBase(Context context, String dbName) {
		SQLiteHelper.copyDataBase(context, dbName, dbName);
	}

	/**
	 * 手势密码（MD5），未设置时为""
	 */
	public static String getEasyPwdPreferences() {
		// Reads through the application context, so ExitApplication.context must be set before
		// this is called.
		return ExitApplication.context.getSharedPreferences(BaseConfig.spfName, 0)
				.getString(BaseConfig.preferencesName, "");
	}

	public static void setEasyPwdPerferences(String pwd) {
		ExitApplication.context.getSharedPreferences(BaseConfig.spfName, 0).edit()
				.putString(BaseConfig.preferencesName, pwd).apply();
	}

	/**
	 * 32位小写十六进制MD5（UTF-8）
	 */
	public static String getMd5Code(String str) {
		return EncryptPassword.getMd5Code(str);
	}

	/**
	 * 每天只返回一次true：当天日期记在key下
	 */
	public static boolean isUpdateEveryDay(Context context, String key) {
		// Uses the device's local time zone, so the day changes at local midnight.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SharedPreferences sp = context.getSharedPreferences(BaseConfig.spfName, 0);
		if (today.equals(sp.getString(key, ""))) {
			return false;
		}
		// The date is stored before returning true, so a second call on the same day returns false
		// even if the caller's work then fails.
		sp.edit().putString(key, today).apply();
		return true;
	}

	/**
	 * 本应用的进程不在前台（或没有运行）时为true
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					// Any importance other than foreground, such as visible or service, counts as
					// background.
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// Also reached when the process list is null or this package is not in it.
		return true;
	}

	/**
	 * 剩余毫秒数格式化为 时:分:秒，结束后为 00:00:00
	 */
	public static String parseCountdowmTime(long ms) {
		long s = ms > 0 ? ms / 1000 : 0;
		// Example: 3725000 ms gives 3725 s, printed as 01:02:05. Hours are not wrapped, so 100
		// hours prints 100.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/**
	 * 汉字转全拼（小写，无声调，多音字取第一个读音），其他字符原样保留
	 */
	public static String converterToSpell(String chines) {
		return CharacterParser.getInstance().getSelling(chines);
	}

	/**
	 * 汉字转拼音首字母，其他字符原样保留
	 */
	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			// Keeps only the first letter of each character's spelling. For example, a character
			// spelled zhong gives z. An empty input gives an empty result.
			sb.append(converterToSpell(String.valueOf(c)).charAt(0));
		}
		return sb.toString();
	}
}
