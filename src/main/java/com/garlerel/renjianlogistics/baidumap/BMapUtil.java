/*
 * Gets one location fix and then looks up the address for its coordinates through the shared
 * reverse-geocoding singleton, reporting both through one LocateWithGeoCallback.
 * locateWithGeoResult sets a result listener on the given BLocationManager, starts the fix, and
 * posts a 30-second timeout message to a Handler. Whichever arrives first, the location result or
 * the timeout, decides the outcome. Error code 0 means no location was obtained, and code 1 means
 * a location was found but its address lookup failed.
 */
package com.garlerel.renjianlogistics.baidumap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garlerel.renjianlogistics.baidumap.loc.BGeoCoderManager;
import com.garlerel.renjianlogistics.baidumap.loc.BLocationManager;

import java.util.HashMap;

/**
 * 百度地图相关工具类
 */
public class BMapUtil {

    /**
     * 设置是否打印日志
     */
    public static void setDebug(boolean debug){
        BMapLog.setEnable(debug);
    }

    /**
     * 获取百度地图地理编码检索单例
     */
    public static BGeoCoderManager getBGeoCoderManager(){
        return BGeoCoderManager.getInstance();
    }

    /**
     * 创建定位管理器
     */
    public static BLocationManager createBLocationManager(Context context){
        return new BLocationManager(context);
    }

    /**
     * 使用定位管理器进行定位
     * 同时进行反向地理编码解析
     * @param bLocationManager 百度地图定位管理器
     * @param callback         定位回调
     */
    public static void locateWithGeoResult(final BLocationManager bLocationManager, final CallbackManager.LocateWithGeoCallback callback){
        // The Handler is built without a Looper argument, so it binds to the calling thread's
        // Looper, and this method must run on a thread that has one, such as the main thread.
        final Handler stopHandler = new Handler(){
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0){
                    // The keys here match the ones put into the map at the end of
                    // locateWithGeoResult.
                    HashMap<String, Object> mMap = (HashMap<String, Object>) msg.obj;
                    BLocationManager bLocationManager = (BLocationManager) mMap.get("manager");
                    if(bLocationManager != null){
                        bLocationManager.stopLocation();
                    }
                    // 0：定位失败（超时）
                    ((CallbackManager.LocateWithGeoCallback) mMap.get("callback")).onError(0, null);
                }
            }
        };
        bLocationManager.setOnLocatedResultListener(new BLocationManager.OnLocatedResultListener(){
            @Override
            public void onSuccess(final BDLocation bdLocation) {
                // Cancels the pending timeout so that a fix arriving within 30 seconds cannot also
                // raise the timeout error.
                stopHandler.removeMessages(0);
                /*
                 * 请求反向地理编码............
                 */
                getBGeoCoderManager().reverseGeoCode(bdLocation.getLatitude(), bdLocation.getLongitude(), new BGeoCoderManager.CallbackManager.ReverseGeoCallback() {
                    @Override
                    public void onSuccess(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // Releases the geocoder after each lookup. destroy leaves its field null,
                        // so the next reverseGeoCode call builds a new one.
                        getBGeoCoderManager().destroy();
                        callback.onSuccess(bdLocation, reverseGeoCodeResult);
                    }
                    @Override
                    public void onError(int onErrorType) {
                        // Every geocoder failure, whether the search could not start or found
                        // nothing, reaches the caller as code 1 with the found location.
                        getBGeoCoderManager().destroy();
                        // 1：反向地理编码失败
                        callback.onError(1, bdLocation);
                    }
                });
            }
            @Override
            public void onError(BDLocation bdLocation) {
                stopHandler.removeMessages(0);
                // A failed fix uses the same code 0 as the timeout, so the caller cannot tell the
                // two apart.
                callback.onError(0, null);
            }
        });
        // The listener is set above before this call so that the first result reaches it.
        bLocationManager.getLocationOnce();
        Message msg = new Message();
        msg.what = 0;
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("manager", bLocationManager);
        mMap.put("callback", callback);
        msg.obj = mMap;
        // 1000 * 30 ms gives the 30-second deadline. The message carries 0 in what, matching the
        // check in handleMessage.
        stopHandler.sendMessageDelayed(msg, 1000 * 30);
    }

    public static class CallbackManager{
        /**
         * 自定义百度定位+反向地理编码结果回调
         */
        public interface LocateWithGeoCallback{
            public void onSuccess(BDLocation bdLocation, ReverseGeoCodeResult reverseGeoCodeResult);
            public void onError(int onErrorType, BDLocation bdLocation);
        }
    }
}
