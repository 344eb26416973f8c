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
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location);
		return option.location != null && answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	public boolean geocode(GeoCodeOption option) {
		// The city is ignored here, where the SDK uses it to narrow the search.
		final GeoCodeResult result = new GeoCodeResult(option.address, option.address == null ? null : placeOf(option.address));
		return option.address != null && answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	/** Hands the answer to the listener on the main thread, after the call returns. */
	private boolean answer(final Runnable call) {
		if (destroyed) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					call.run();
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
