package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the zxing demo's CaptureActivity (a camera scanner; there is no camera here). It
 * "scans" the code text in the system property {@code renjian.scan.code} and returns it at once as
 * RESULT_OK with the String extra "result"; without the property it returns RESULT_CANCELED and no
 * data, as when the user backs out of the scanner.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = System.getProperty("renjian.scan.code");
		if (code != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", code));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
