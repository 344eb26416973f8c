/*
 * Runs when the new-message notification is tapped: it opens the welcome screen if the app is in
 * the background, otherwise the bottom-tab screen, and asks either one for page 2.
 */
package com.garlerel.renjianlogistics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlerel.renjianlogistics.activity.Act_BottomTab;
import com.garlerel.renjianlogistics.activity.Act_Welcome;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.util.Logger;

public class NotifyActionReceiver extends BroadcastReceiver {
	/**
	 * Action string that ReceivePushProcess puts in the notification's broadcast PendingIntent; a
	 * tap reaches this receiver only if it is registered for this same action.
	 */
	public static final String NotifyActionReceiver_Action = "com.garlerel.renjianlogistics.receiver.NotifyActionReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intent2MSG;
		if (ProjectUtil.isApplicationBroughtToBackground(context)) {
			Logger.e("lintest","在后台");
			intent2MSG = new Intent(context, Act_Welcome.class);
			intent2MSG.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK is needed because a receiver's context is not an Activity, and starting an
			// activity from such a context requires a new task.
			intent2MSG.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2MSG.putExtra("page", 2);
			
		}else {
			Logger.e("lintest","在前台");
			intent2MSG = new Intent(context, Act_BottomTab.class);
			intent2MSG.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2MSG.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2MSG.putExtra("page", 2);
		}
		context.startActivity(intent2MSG);
	}

}
