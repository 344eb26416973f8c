/*
 * Wraps one Baidu GeoCoder in a process-wide singleton that turns a latitude and longitude into an
 * address result. reverseGeoCode creates the GeoCoder on first use, stores the caller's callback
 * and starts the search. The shared SDK listener later forwards the result to whichever callback
 * was stored last. destroy releases the GeoCoder so that the next lookup creates a fresh one.
 */
package com.garlerel.renjianlogistics.baidumap.loc;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garlerel.renjianlogistics.baidumap.BMapLog;

public class BGeoCoderManager {

    private GeoCoder geoCoder;
    /**
     * Only the callback passed to the latest reverseGeoCode call is kept, and it receives the next
     * result.
     */
    private CallbackManager.ReverseGeoCallback resultListener;
    private static final String TAG = BGeoCoderManager.class.getSimpleName();

    public static BGeoCoderManager getInstance(){
        return InstanceHolder.instance;
    }

    private BGeoCoderManager() {}

    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if(geoCodeResult != null){
                if(geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){

                }
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            // When no callback is stored, the result is only logged and then dropped.
            if(resultListener == null){
                BMapLog.d(TAG, "自定义反向地理编码回调监听为null");
                return;
            }

            // A null result, or any error code other than NO_ERROR, is reported as code 1.
            if(reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
                resultListener.onSuccess(reverseGeoCodeResult);
            }else{
                BMapLog.d(TAG, "没有找到反向地理编码检索结果");
                // 1：没有找到反向地理编码检索结果
                resultListener.onError(1);
            }
        }
    };

    /**
     * 反向地理编码
     */
    public void reverseGeoCode(double latitude, double longitude, CallbackManager.ReverseGeoCallback listener){
        if(geoCoder == null){
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this.listener);
        }
        this.resultListener = listener;
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(new LatLng(latitude, longitude));
        // A false return means the search never started and no listener result will follow, so
        // code 0 is reported at once.
        boolean success = geoCoder.reverseGeoCode(option);
        if(!success && listener != null){
            // 0：未能发起反向地理编码检索
            listener.onError(0);
        }
    }

    public void destroy(){
        if(geoCoder != null){
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    public static class CallbackManager{

        /**
         * 自定义反向地理编码回调结果
         */
        public interface ReverseGeoCallback{
            public void onSuccess(ReverseGeoCodeResult reverseGeoCodeResult);
            public void onError(int onErrorType);
        }
    }

    private static class InstanceHolder{
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call.
         */
        private static BGeoCoderManager instance = new BGeoCoderManager();
    }
}
