/*
 * Checks XListView's load-more at the footer with 40 plain rows and a listener that counts
 * onLoadMore calls. Scrolling happens through real touch events dispatched to the list, so the
 * view's own touch handling decides when the footer is reached. The test expects one load when the
 * end is reached, none while that load is still running, and another only after stopLoadMore.
 */
package com.garlerel.renjianlogistics.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.garlerel.renjianlogistics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The paged lists (Act_DingCangMain, Act_Guanzhu, ...): the next page is asked for at the footer. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	/**
	 * Count of onLoadMore calls.
	 */
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		// 40 rows are more than one screen holds, so the footer starts off screen.
		String[] rows = new String[40];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "row " + i;
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		// Draining the looper lets the list lay out before its size is used for touches.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the list up, slowly enough that it stops where the finger leaves it. */
	private void dragUp() {
		// The finger moves from 80% of the height up by ten steps of 6%, to 20%, so each drag
		// scrolls about 60% of the list's height.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			y -= list.getHeight() * 0.06f;
			// One second between moves keeps the speed too low for a fling, so the list stops
			// where the finger leaves.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scrollToEnd() {
		// At most 20 drags, stopping as soon as the last row shows.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			dragUp();
		}
		// The last position counts the footer, so this checks the very end is visible.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
	}

	@Test
	public void scrollingToTheFooterLoadsMoreOnceUntilStopped() {
		list.setPullLoadEnable(true);
		dragUp();
		// One drag of about 60% does not reach the footer of 40 rows.
		assertEquals("footer not reached yet", 0, loads);
		scrollToEnd();
		assertEquals(1, loads);
		// still loading: the footer asks for nothing more
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, loads);
		// Ending the load lets a footer click ask again.
		list.stopLoadMore();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);
	}
}
