/*
 * Static wrapper around one shared TeamworkAndroidAPI, which is built from the application context
 * on first use and then reused to start, stop and check the push channel.
 */
package com.garlerel.renjianlogistics.receiver;

import android.os.Handler;

import com.garlerel.pushwork.client.TeamworkAndroidAPI;
import com.garlerel.pushwork.client.handler.LoginDefaultHandler;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class PushUtil {

    private static TeamworkAndroidAPI twapi;

    private static TeamworkAndroidAPI getTwapi() {
        if (twapi == null) {
            twapi = new TeamworkAndroidAPI(ExitApplication.getInstance().getApplicationContext());
        }
        return twapi;
    }

    public static boolean isLoginSuccess() {
        // The channel counts as connected only when its status equals exactly 1; any other value
        // reads as not logged in.
        return getTwapi().channelConnectedStatus(ExitApplication.getInstance()
				.getApplicationContext()) == 1;
    }

    public static void doStartPush(String userID, String password, int needOutline, Handler uiHandler) {
        // The caller's Handler is attached to the login callback that is passed to
        // startPushChannel.
        LoginDefaultHandler callbackObject = new LoginDefaultHandler();
        callbackObject.setWFUiHandler(uiHandler);
        getTwapi().startPushChannel(userID, password, needOutline, callbackObject);
    }

    public static void doStopPush() {
        getTwapi().userLogout();
    }
}
