/*
 * Starts PushInfoService on every broadcast this receiver gets, passing a start action built from
 * the app's package name.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("yantest","bootReceiver onReceive");
		Logger.i("yantest", "系统重启");
		Intent reIntent=new Intent(context, PushInfoService.class);
		// The action is the package name followed by ".ACTION_START".
		reIntent.setAction(context.getPackageName()+".ACTION_START");
		context.startService(reIntent);
	}
	

}
