package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served; the device's location
 * service). Once started it hands its listeners, on the main thread, the fix the system properties
 * give: {@code renjian.location.latitude} and {@code renjian.location.longitude} (degrees), and,
 * when the option asks for the address, {@code renjian.location.city} and
 * {@code renjian.location.street}. A missing or unreadable point gives a failed fix
 * (TypeCriteriaException). A scan span of 1000 ms or more repeats the fix at that interval until
 * stop().
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here, while the SDK's client needs it to locate.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	/** One fix is pending at a time: a request while one waits does not add another. */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(fix);
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	private BDLocation readLocation() {
		String city = option.needAddress ? System.getProperty("renjian.location.city") : null;
		String street = option.needAddress ? System.getProperty("renjian.location.street") : null;
		try {
			double latitude = Double.parseDouble(System.getProperty("renjian.location.latitude"));
			double longitude = Double.parseDouble(System.getProperty("renjian.location.longitude"));
			return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, city, street);
		} catch (RuntimeException e) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
		}
	}
}
