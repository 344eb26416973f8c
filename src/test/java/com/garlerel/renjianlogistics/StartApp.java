/*
 * Runs the whole app under Robolectric as a phone would, with local stub and push servers standing
 * in for the network. Both servers start on ports taken from the renjian.server setting and stop
 * in the finally block, even when a screen throws. Starting from the launcher intent for
 * Act_Splash, each loop builds the activity an intent names, lets its posted work and replies run,
 * prints and renders it, then takes the next activity it started. The walk ends when a screen
 * starts nothing or after 20 screens.
 */
package com.garlerel.renjianlogistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garlerel.renjianlogistics.activity.Act_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import pushserver.PushServer;
import stubserver.StubServer;

/**
 * The start: does the host's part only. Starts the stub and push servers at the address setting
 * (renjian.server), launches Act_Splash as the launcher does, follows each activity it starts, and
 * prints each screen's visible text (a PNG of it goes to target/screens/).
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String server = System.getProperty("renjian.server");
		// The setting must be a full URI with an explicit port; without one getPort() returns -1.
		StubServer.start(URI.create(server).getPort());
		PushServer.start(PushServer.portFor(server));
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.garlerel.renjianlogistics", Act_Splash.class.getName());
			// The cap of 20 stops a walk between screens that keep starting each other; a null
			// intent means the last screen started nothing.
			for (int n = 1; intent != null && n <= 20; n++) {
				Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
				idle();
				show(n, activity);
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// followed only once.
				intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			PushServer.stop();
			StubServer.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Only explicit intents can be followed: an intent with no component makes getComponent()
		// null and this line throws.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** Lets the main looper run what the screen posted, and its network replies arrive. */
	private static void idle() throws InterruptedException {
		// 50 rounds of draining and a 20 ms sleep give about one second of real time, so replies
		// from background threads can post back and be handled.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void show(int n, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		AppTest.collect(root, text);
		System.out.println("== screen " + n + ": " + activity.getClass().getSimpleName() + "\n" + text);
		// The decor view is measured and laid out at a fixed 480x800, so every PNG has the same
		// size whatever the device config.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs returns false when the folder already exists; the result is ignored for that
		// reason.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
			// The quality of 100 has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
