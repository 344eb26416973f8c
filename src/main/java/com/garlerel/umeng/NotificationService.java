/*
 * A service whose only job is to stay started. onStartCommand returns START_STICKY so the system
 * recreates it after killing the process. onBind returns null, so clients can start it but cannot
 * bind to it.
 */
package com.garlerel.umeng;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 友盟消息的topic"appName:startService"/"appName:stopService"启停的常驻服务，
 * 运行期间保持应用进程存活以接收推送
 */
public class NotificationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
