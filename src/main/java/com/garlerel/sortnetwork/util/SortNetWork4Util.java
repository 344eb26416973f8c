/*
 * Stateless static helpers for Android device and storage checks: free space under a directory,
 * recursive folder deletion, network and GPS status, a storage root path, a dash-free random UUID,
 * a device id, screen density and size, and a cache size budget. The methods share no state and
 * need no call order. Many of them guard against a null Context or catch exceptions, and return a
 * fallback such as -1, null, 0 or false instead of throwing.
 */
package com.garlerel.sortnetwork.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.UUID;

/**
 * 
 * <p>
 * 断网网络工具类
 * </p>
 * 
 */
public class SortNetWork4Util {
	
	/**
	 * 查看sd卡的可用空间 单位bytes
	 * 
	 * @param dirPath
	 *            介质路径
	 * @return long -1表示路径不存在或不是目录
	 */
	public static long freeSpaceOnPath(String dirPath) {
		StatFs stat;
		// Both checks throw into their own catch, so a missing path or a plain file prints a stack
		// trace and returns -1. StatFs runs only after both checks pass, outside the try.
		try {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				throw new Exception("error 4 不存在:" + dirPath);
			}

			if (dir.isFile()) {
				throw new Exception("error 4 不是存储目录:" + dirPath);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return -1;
		}
		stat = new StatFs(dirPath);
		// Both factors are ints, so they are multiplied as doubles to avoid int overflow. For
		// example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is past the int
		// range, before the cast to long.
		double sdFreeMB = (double) stat.getAvailableBlocks()
				* (double) stat.getBlockSize();
		return (long) sdFreeMB;
	}

	/**
	 * 查看sd卡的可用空间 单位bytes
	 * 
	 * @param dirPath
	 *            介质路径
	 * @return long -1表示路径不存在或不是目录
	 */
	public static long freeSpaceOnPath(File dirPath) {
		StatFs stat;

		try {
			// Same checks and -1 result as the String overload, but for a File; StatFs is given
			// its absolute path.
			if (!dirPath.exists()) {
				throw new Exception("error 4 不存在:" + dirPath.getAbsolutePath());
			}

			if (dirPath.isFile()) {
				throw new Exception("error 4 不是存储目录:" + dirPath.getAbsolutePath());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return -1;
		}

		stat = new StatFs(dirPath.getAbsolutePath());

		double sdFreeMB = (double) stat.getAvailableBlocks()
				* (double) stat.getBlockSize();
		return (long) sdFreeMB;
	}
	/**
	 * 递归删除文件夹
	 * 
	 * @param file
	 */
	public static void deleteFolder(File file) {
		// Files are deleted directly. Directories are emptied depth-first before deleting
		// themselves, because a non-empty directory cannot be removed. A path that is neither a
		// file nor a directory is left alone, and delete results are ignored, so failures are
		// silent.
		if (file.isFile() && file.exists()) {
			file.delete();
		} else if (file.isDirectory()) {
			File childFiles[] = file.listFiles();
			// listFiles may return null on an I/O error; the directory delete below is still
			// attempted.
			if (childFiles != null && childFiles.length > 0) {
				for (File ele : childFiles) {
					deleteFolder(ele);
				}
			}
			file.delete();
		}
	}
	
	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static boolean checkNetWork(Context context) throws Exception  {
		boolean flag = true;
		TelephonyManager Tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager connectiviManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetWorkInfo = connectiviManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetWorkInfo = connectiviManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wifi wins whenever it is connected. An unconnected wifi falls back to the mobile
		// connection state.
		if (wifiNetWorkInfo != null && wifiNetWorkInfo.isConnected()) {
			flag = wifiNetWorkInfo.isConnected();
		} else if (mobNetWorkInfo != null && mobNetWorkInfo.isAvailable()) {
			flag = mobNetWorkInfo.isConnected();
		} else {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 获取数据存储的跟目录<br>
	 * 优先级为:
	 * <ol>
	 * <li>1.外部存储目录</li>
	 * <li>2.通过Context.getFilesDir()方法获取</li>
	 * </ol>
	 * 
	 * @param context
	 *            上下文
	 * @return -- 数据存放的根目录 null 不可用
	 */
	public static String getRootPath(Context context) {
		String path = null;
		File file = null;
		if (context != null) {
			try {
				// The app-specific external directory is tried first; null here means external
				// storage cannot be used, so the internal files directory follows. A null context
				// or an exception leaves the result null.
				file = context.getExternalFilesDir(null);
				if (file == null) {
					file = context.getFilesDir();
				}
				if (file != null) {
					path = file.getAbsolutePath();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	
	
	/**
	 * 生产UUID（去掉分隔符）
	 * 
	 * @return
	 */
	public static String createUUID() {
		String uuid = UUID.randomUUID().toString();
		// Drops the dashes at indices 8, 13, 18 and 23 of the 36-character UUID text, leaving 32
		// hex characters.
		return new StringBuilder(uuid.substring(0, 8)).append(
				uuid.substring(9, 13)).append(uuid.substring(14, 18)).append(
				uuid.substring(19, 23)).append(uuid.substring(24)).toString();
	}

	/**
	 * 获取设备ID信息, 用于注册
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneID(Context context) {
		String phoneid = null;
		if (context != null) {
			TelephonyManager tm;
			try {
				tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				phoneid = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
				phoneid = null;
			}
		}
		// A null context, a failed lookup or an empty id all fall back to a fixed placeholder, so
		// this method never returns null.
		if(phoneid == null || "".equals(phoneid)){
			phoneid="00000000000";
		}
		return phoneid;
	}

	/**
	 * 获取屏幕密度
	 * 
	 * @param context
	 * @return
	 */
	public static float getDisplayMetrics(Context context) {
		float density = 0f;
		if (context != null) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				// The new DisplayMetrics is replaced at once by the resources' own instance. The
				// result is 0 for a null context or on any exception.
				dm = context.getResources().getDisplayMetrics();
				density = dm.density;
			} catch (Exception e) {
				density = 0f;
			}
		}
		return density;
	}

	/**
	 * 获取屏幕信息
	 * 
	 * @param context
	 * @return
	 */
	public static Point getScreenInfo(Context context) {
		Point point = null;
		if (context != null) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				dm = context.getResources().getDisplayMetrics();
				int screenwidth = dm.widthPixels;
				int screenheight = dm.heightPixels;
				// Holds the pixel width and height of the current display metrics. The method
				// returns null for a null context or on any exception.
				point = new Point(screenwidth, screenheight);
				Logger.i("lintest", "ScreenInfo dip= "+dm.density+" width= "+screenwidth+" height= "+screenheight);
			} catch (Exception e) {
				point = null;
			}
		}
		return point;
	}
	
	/**
	 * 获取可用作缓存的最大内存（应用内存上限的1/4），单位byte
	 * 
	 * @param context
	 * @return 0 表示出现异常
	 */
	public static int getCacheMaxSize(Context context) {
		int maxSize = 0;
		if (context != null) {
			try {
				// 应用内存上限（MB）的1/4，换算为byte
				ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);

				// getMemoryClass is in megabytes. For example, 192 gives 1048576*192/4 =
				// 50,331,648 bytes, and the multiplication happens first, in int.
				maxSize = 1048576 * activityManager.getMemoryClass() / 4;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return maxSize;
	}
	
	/**
	 * 判断当前GPS是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGPSEnable(Context context) {
		boolean flag = false;
		try {
			// A null context or a missing service throws here and is caught, so the result is then
			// false.
			LocationManager lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			flag = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			return flag;
		} catch (Exception e) {
			return false;
		}
	}
}
