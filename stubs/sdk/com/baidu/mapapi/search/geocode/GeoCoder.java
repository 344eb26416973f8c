package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's GeoCoder (not served; Baidu's map service). It answers on the
 * main thread, after the call returns, as the service does. A reverse geocode answers with the
 * queried point. A geocode answers with the point the system property
 * {@code renjian.geocode.<address>} gives as "latitude,longitude"; without it the address is not
 * found (the stand-in knows no places of its own).
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option.address == null) {
			return false;
		}
		final GeoCodeResult result = new GeoCodeResult(option.address, placeOf(option.address));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	private static LatLng placeOf(String address) {
		String point = System.getProperty("renjian.geocode." + address);
		if (point == null) {
			return null;
		}
		String[] parts = point.split(",");
		try {
			return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void destroy() {
		destroyed = true;
	}
}
