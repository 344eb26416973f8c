/*
 * Checks the locate-then-reverse-geocode path used by the branch maps. The position comes from the
 * renjian.location system properties, cleared after each test so later tests see no fix. locate()
 * starts a locate and runs the main looper 40 s forward, past the 30 s timeout, so a late timeout
 * would show up as a second answer. Each run must give exactly one answer: success with the
 * reverse-geocoded point, or error 0 with no location when nothing is set.
 */
package com.garlerel.renjianlogistics.baidumap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Locating the user for the branch maps: one fix, reverse-geocoded, and one answer only (no late timeout). */
@RunWith(RobolectricTestRunner.class)
public class BMapUtilTest {
	/**
	 * Every callback adds one line here, so the list size counts the answers.
	 */
	private final List<String> answers = new ArrayList<String>();

	@After
	public void clearSetting() {
		System.clearProperty("renjian.location.latitude");
		System.clearProperty("renjian.location.longitude");
	}

	private void locate() {
		// Cleared per call, so the second locate in a test sees only its own answers.
		answers.clear();
		BMapUtil.locateWithGeoResult(BMapUtil.createBLocationManager(RuntimeEnvironment.getApplication()),
				new BMapUtil.CallbackManager.LocateWithGeoCallback() {
					@Override
					public void onSuccess(BDLocation bdLocation, ReverseGeoCodeResult result) {
						answers.add("located " + bdLocation.getLatitude() + "," + bdLocation.getLongitude() + " at " + result.getLocation());
					}

					@Override
					public void onError(int onErrorType, BDLocation bdLocation) {
						answers.add("error " + onErrorType + " " + bdLocation);
					}
				});
		// past the 30 s timeout
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
	}

	@Test
	public void aFixIsReverseGeocodedAndNoFixIsError0() {
		System.setProperty("renjian.location.latitude", "31.23");
		System.setProperty("renjian.location.longitude", "121.47");
		locate();
		// One answer only: the geocode gives back the same coordinates as the fix.
		assertEquals(Arrays.asList("located 31.23,121.47 at 31.23,121.47"), answers);

		// clearSetting is called by hand here to remove the fix for the second case.
		clearSetting();
		locate();
		// Without a fix the answer is error type 0 with a null location.
		assertEquals(Collections.singletonList("error 0 null"), answers);
	}
}
