/*
 * Process-wide Application that sets up logging, image loading, Umeng push and the SQLite helper
 * on startup. On the first start it copies the bundled database and records that in shared
 * preferences. It also tracks open activities so exit() can close them all and stop the process.
 * On low memory or termination it releases or shuts down SortNetWork.
 */
package com.garlerel.renjianlogistics.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.garlerel.android.library.library_utils.log.Logger;
import com.garlerel.renjianlogistics.BuildConfig;
import com.garlerel.renjianlogistics.service.UmengPushIntentService;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.umeng.UmengSDK;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application {

	/**
	 * Filled by addActivity and finished all together by exit().
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Application context, set in onCreate and null until then.
	 */
	public static Context context;

	private static ExitApplication instance;

	private static final String Tag = "ProjectAppLaction";
	private static ExitApplication mInstance = null;

	public int deliveryCount = 0;
	public int billCount = 0;

	public static ExitApplication getInstance() {
		synchronized (Tag) {
			if (null == mInstance)
				mInstance = new ExitApplication();
		}
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//日志系统初始化
		initLogSystem();
		context = getApplicationContext();

		// Once the framework has created the app, getInstance returns this instance.
		mInstance = this;

		initImageLoader(getApplicationContext());
		//友盟推送初始化，消息交给UmengPushIntentService处理
		UmengSDK.getInstance().init(getApplicationContext(), BuildConfig.DEBUG, UmengPushIntentService.class);
		SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME,
				BaseConfig.DBVERSON);
		
		SharedPreferences sp = getSharedPreferences(BaseConfig.spfName,
				Activity.MODE_PRIVATE);
		// The flag defaults to false, so a fresh install copies the database once, and later
		// starts skip the copy.
		boolean isCopyDb = sp.getBoolean(BaseConfig.isCopyDB, false);
		if (!isCopyDb) {
			ProjectUtil.copyDataBase(getApplicationContext(), BaseConfig.DBNAME);
			SharedPreferences.Editor eDb = getSharedPreferences(BaseConfig.spfName, Activity.MODE_PRIVATE).edit();
			eDb.putBoolean(BaseConfig.isCopyDB, true).apply();
			// Seeds InitLastTime with a fixed long, written alongside the copy flag.
			eDb.putLong(BaseConfig.InitLastTime, 1416454673767L).apply() ;
		}
	}
	
	/**
	 * 初始化日志系统
	 */
	private void initLogSystem(){
		// A name-lookup failure is only printed, so startup goes on.
		try {
			Logger.initLogSystem(getApplicationContext(), true, false, false, null);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onLowMemory() {
		SortNetWork.release();
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		try {
			// Android calls onTerminate only in emulated environments, so this shutdown rarely
			// runs on devices.
			SortNetWork.shutdown();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.onTerminate();
	}

	/**
	 * 初始化图片加载控件
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Loader threads run at priority NORM_PRIORITY-2 = 3 with a pool of 5. The disk cache is
		// 50*1024*1024 = 52,428,800 bytes, timeouts are 5 s to connect and 30 s to read, and LIFO
		// serves the newest requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5)
				.imageDownloader(new BaseImageDownloader(context,5000,30000))
				.tasksProcessingOrder(QueueProcessingType.LIFO) 
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		// Drops activities already finishing before adding. Removing through the iterator avoids
		// ConcurrentModificationException, and duplicates are not checked.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// finish() only schedules teardown, and this ends the whole process at once.
		System.exit(0);
	}

}
