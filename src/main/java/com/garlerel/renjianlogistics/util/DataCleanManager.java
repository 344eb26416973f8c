/*
 * Deletes the app's cache, external cache, files and shared_prefs folders, and leaves the
 * databases folder untouched.
 */
package com.garlerel.renjianlogistics.util;

import android.content.Context;

import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.io.File;

/**
 * 清除应用数据（缓存、文件、配置），保留数据库
 */
public class DataCleanManager {

	public static void cleanApplicationDataNotDatebase(Context context) {
		SortNetWork4Util.deleteFolder(context.getCacheDir());
		// getExternalCacheDir returns null when external storage is unavailable. That case is
		// skipped.
		if (context.getExternalCacheDir() != null) {
			SortNetWork4Util.deleteFolder(context.getExternalCacheDir());
		}
		SortNetWork4Util.deleteFolder(context.getFilesDir());
		// Preference files live under dataDir/shared_prefs. Deleting the folder removes those
		// files on disk.
		SortNetWork4Util.deleteFolder(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}
}
