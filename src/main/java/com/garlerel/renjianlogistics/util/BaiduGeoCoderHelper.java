/*
 * Lazily created single instance wrapping the Baidu GeoCoder for address-to-coordinates and
 * coordinates-to-address lookups. Each call stores the caller's callback in a field and starts a
 * search. The shared listener later sends the result to the stored callback: onSucceed for a
 * non-null result with NO_ERROR, onErrored otherwise. Only one callback of each kind is held, so a
 * second call before the first answer arrives replaces it, and both answers go to the newer
 * callback.
 */
package com.garlerel.renjianlogistics.util;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garlerel.sortnetwork.util.Logger;

public class BaiduGeoCoderHelper {
	private OnGetReverseGeoCodeResultListener resultListener;
	private OnGetGeoCodeResultListener geoResultListener;
	private GeoCoder reverseGeoCoder, geoCoder;
	private static BaiduGeoCoderHelper instance;
	private static final String TAG = "BaiduGeoCoderHelper";
	
	private BaiduGeoCoderHelper() {
	}
	
	public static BaiduGeoCoderHelper getInstance() {
		if (instance == null) {
			instance = new BaiduGeoCoderHelper();
		}
		return instance;
	}
	
	public boolean reverseGeoCode(double latitude, double longitude, final OnGetReverseGeoCodeResultListener resultListener) {
		// The reverse coder is created once and reused until destroy() clears it.
		if (reverseGeoCoder == null) {
			reverseGeoCoder = GeoCoder.newInstance();
			reverseGeoCoder.setOnGetGeoCodeResultListener(listener);
		}
		this.resultListener = resultListener;
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(new LatLng(latitude, longitude));
		// Returns whether the SDK accepted the request. The address arrives later through the
		// listener.
		return reverseGeoCoder.reverseGeoCode(option);
	}
	
	public boolean getGeoCode(String address, String city, final OnGetGeoCodeResultListener geoResultListener){
		// Returns false only when both address and city are empty. In that case no search runs and
		// no callback fires.
		if (TextUtils.isEmpty(address) && TextUtils.isEmpty(city)) {
			return false;
		}else{
			
			// Each forward lookup builds its own GeoCoder in this local variable, not in the
			// geoCoder field.
			GeoCoder geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(listener);
			this.geoResultListener = geoResultListener;
			GeoCodeOption geoOption = new GeoCodeOption();
			if (!TextUtils.isEmpty(address)) {
				geoOption.address(address);	
			}else {
				 // When only a city is given, an empty address is still set.
				 geoOption.address("");

			}
			if (!TextUtils.isEmpty(city)) {
				geoOption.city(city);
			}
			return geoCoder.geocode(geoOption);
		}
	}
	
	private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Without a stored callback, the result is logged and dropped.
			if (resultListener == null) {
				Logger.i(TAG, "onGetReverseGeoCodeResult:自定义回调监听为null");
				return;
			} 
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				resultListener.onSucceed(result);
			} else {
				Logger.i(TAG, "onGetReverseGeoCodeResult:没有找到检索结果");
				// onErrored may receive a null result.
				resultListener.onErrored(result);
			}
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (geoResultListener == null) {
				Logger.i(TAG, "onGetGeoCodeResult:自定义回调监听为null");
				return;
			} 
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				geoResultListener.onSucceed(result);
			} else {
				Logger.i(TAG, "onGetGeoCodeResult:没有找到检索结果");
				geoResultListener.onErrored(result);
			}	
		}
	};
	
	/**
	 * Releases only the reverse coder. The next reverseGeoCode call creates a new one.
	 */
	public void destroy() {
		if (reverseGeoCoder != null) {
			reverseGeoCoder.destroy();
			reverseGeoCoder = null;
		}
	}
	
	public interface OnGetReverseGeoCodeResultListener {
		
		/**
		 * 操作成功
		 * @param result
		 */
		public void onSucceed(ReverseGeoCodeResult result);
		
		/**
		 * 操作失败
		 * @param result
		 */
		public void onErrored(ReverseGeoCodeResult result);
	}
	
	public interface OnGetGeoCodeResultListener {
		
		/**
		 * 操作成功
		 * @param result
		 */
		public void onSucceed(GeoCodeResult result);
		
		/**
		 * 操作失败
		 * @param result
		 */
		public void onErrored(GeoCodeResult result);
	}
}
