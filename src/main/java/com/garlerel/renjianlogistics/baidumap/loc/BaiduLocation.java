/*
 * Requests a single location fix and passes longitude, latitude, city and street to one static
 * listener. getLocation builds a new manager on each call, attaches a callback, and only then
 * starts the fix. The result arrives later through the callback, so the listener must be set
 * before the fix completes.
 */
package com.garlerel.renjianlogistics.baidumap.loc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.garlerel.renjianlogistics.baidumap.BMapLog;
import com.garlerel.renjianlogistics.baidumap.BMapUtil;

/**
 * 单次定位，结果交给 setMyLocationListener 设置的监听（结果在调用返回后才到达）
 */
public class BaiduLocation {

    private static final String TAG = BaiduLocation.class.getSimpleName();
    /**
     * Shared by every getLocation call. Replacing it redirects the results of fixes already in
     * progress, and null drops them silently.
     */
    private static MyLocationListener myLocationListener;

    public static void getLocation(Context context){
        BLocationManager manager = BMapUtil.createBLocationManager(context);
        manager.setOnLocatedResultListener(new BLocationManager.OnLocatedResultListener() {
            @Override
            public void onSuccess(BDLocation bdLocation) {
                if(myLocationListener != null){
                    // The listener is read when the fix arrives, not when getLocation was called.
                    myLocationListener.myLocatin(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getCity(), bdLocation.getStreet());
                }
            }

            @Override
            public void onError(BDLocation bdLocation) {
                // Failures only reach the log. The listener is not called, so a caller waiting for
                // a result hears nothing on error.
                BMapLog.d(TAG, "定位失败");
            }
        });
        // The callback is attached before the fix starts, so the result has somewhere to go.
        manager.getLocationOnce();
    }

    public static void setMyLocationListener(MyLocationListener listener){
        myLocationListener = listener;
    }

    public static MyLocationListener getMyLocationListener(){
        return myLocationListener;
    }

    public interface MyLocationListener{
        void myLocatin(double longitude, double latitude, String city, String street);
    }
}
