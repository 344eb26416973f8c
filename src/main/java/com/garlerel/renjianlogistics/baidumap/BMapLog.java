/*
 * Sends debug and info messages to android.util.Log behind one static switch, so setEnable turns
 * logging on or off for every caller at once.
 */
package com.garlerel.renjianlogistics.baidumap;

import android.util.Log;

/**
 * 百度地图模块日志，可统一开关（BMapUtil.setDebug）
 */
public class BMapLog {

    private static final String TAG = "BMap";
    /**
     * Static and on by default. One setEnable call affects both d and i for every tag in the
     * process.
     */
    private static boolean enable = true;

    public static void setEnable(boolean enable){
        BMapLog.enable = enable;
    }

    public static void d(String tag, String msg){
        if(enable){
            Log.d(tag, msg);
        }
    }

    public static void i(String msg){
        if(enable){
            Log.i(TAG, msg);
        }
    }
}
