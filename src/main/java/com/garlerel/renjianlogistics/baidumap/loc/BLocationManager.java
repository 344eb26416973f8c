/*
 * Drives a Baidu LocationClient to get either one position or repeated positions, and passes each
 * one to a single OnLocatedResultListener as a success or an error. getLocation sets
 * high-accuracy, GPS-enabled options with bd09ll coordinates, registers the inner listener and
 * starts the client. stopLocation stops the client and unregisters that listener. The stored
 * interval links the two: below 1000 ms, the inner listener stops the client after the first
 * result, so the request gets a single result.
 */
package com.garlerel.renjianlogistics.baidumap.loc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garlerel.renjianlogistics.baidumap.BMapLog;

public class BLocationManager {

    private Context context;
    private LocationClient locationClient;
    private LocationClientOption option;
    private LocationListener locationListener;
    private OnLocatedResultListener listener;
    /**
     * The inner listener reads this after each result to decide whether to stop the client.
     */
    private int interval;
    private static final String TAG = BLocationManager.class.getSimpleName();

    public BLocationManager(Context context) {
        this.context = context;
        locationClient = new LocationClient(context);
        option = new LocationClientOption();
        locationListener = new LocationListener();
    }

    /**
     * 只定位一次
     */
    public void getLocationOnce(){
        // 500 is below 1000, so the client is stopped after it delivers its first result.
        getLocation(500);
    }

    /**
     * @param interval 定位间隔，毫秒
     */
    public void getLocation(int interval){
        BMapLog.d(TAG, "getLocation...interval=" + interval);
        this.interval = interval;
        // The constructor already builds these objects, and stopLocation does not clear them, so
        // these checks normally reuse the existing instances.
        if(locationClient == null){
            locationClient = new LocationClient(context);
        }
        if(option == null){
            option = new LocationClientOption();
        }
        if(locationListener == null){
            locationListener = new LocationListener();
        }
        locationClient.registerLocationListener(locationListener);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setProdName("指尖集卡");
        option.setCoorType("bd09ll");
        // Intervals under 1000 ms are sent as 500. For example, 800 becomes 500, while 3000 stays
        // 3000.
        option.setScanSpan(interval < 1000 ? 500 : interval);
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation(){
        if(locationClient != null && locationListener != null){
            BMapLog.d(TAG, "stopLocation...");
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    public void setOnLocatedResultListener(OnLocatedResultListener listener){
        this.listener = listener;
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // For a single-result request, the client is stopped on the first result, whether that
            // result succeeded or failed.
            if(interval < 1000){
                stopLocation();
            }
            if(bdLocation != null){
                BMapLog.d(TAG, "百度定位结果类型:" + bdLocation.getLocType() + ",网络定位类型：" + bdLocation.getNetworkLocationType() + ",精度m：" + bdLocation.getRadius());
            }
            if(isSucceed(bdLocation)){
                successCallback(bdLocation);
            }else{
                errorCallback(bdLocation);
            }
        }


        /**
         * Only GPS and network fixes count as success. Any other location type, or a null
         * location, goes to onError.
         */
        private boolean isSucceed(BDLocation bdLocation){

            //61：GPS直接定位，161：网络定位
            return bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation);
        }

        private void errorCallback(BDLocation bdLocation){
            // Results that arrive while no listener is set are discarded.
            if(listener != null){
                listener.onError(bdLocation);
            }
        }

        private void successCallback(BDLocation bdLocation){
            if(listener != null){
                listener.onSuccess(bdLocation);
            }
        }
    }

    public interface OnLocatedResultListener{
        public void onSuccess(BDLocation bdLocation);
        public void onError(BDLocation bdLocation);
    }
}
