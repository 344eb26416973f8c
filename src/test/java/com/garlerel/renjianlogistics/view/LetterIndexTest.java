package com.garlerel.renjianlogistics.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlerel.renjianlogistics.adapter.SortAdapter;
import com.garlerel.renjianlogistics.bean.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The lettered pickers (Act_PortList, the region dialogs): names sorted by pinyin, jumped to by letter. */
@RunWith(RobolectricTestRunner.class)
public class LetterIndexTest {

	/** Builds the rows as Act_PortList.setViews and Dialog_WangDian.initListView do. */
	private static List<SortModel> sorted(String... names) {
		CharacterParser parser = CharacterParser.getInstance();
		List<SortModel> list = new ArrayList<SortModel>();
		for (String name : names) {
			SortModel bean = new SortModel();
			bean.setName(name);
			String sortString = parser.getSelling(name).substring(0, 1).toUpperCase();
			bean.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
			list.add(bean);
		}
		Collections.sort(list, new PinyinComparator());
		return list;
	}

	@Test
	public void namesSortByPinyinWithOthersLast() {
		assertEquals("shanghai", CharacterParser.getInstance().getSelling("上海"));
		assertEquals("Ningbogang1", CharacterParser.getInstance().getSelling("Ningbo港1"));
		List<SortModel> list = sorted("深圳", "1号码头", "北京", "广州", "上海");
		StringBuilder order = new StringBuilder();
		for (SortModel m : list) {
			order.append(m.getSortLetters()).append(m.getName()).append(' ');
		}
		assertEquals("B北京 G广州 S深圳 S上海 #1号码头 ", order.toString());
	}

	@Test
	public void touchingALetterJumpsToItsFirstRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SortAdapter adapter = new SortAdapter(activity, sorted("深圳", "北京", "广州", "上海"));
		SideBar sideBar = new SideBar(activity, null);
		TextView letter = new TextView(activity);
		sideBar.setTextView(letter);
		final List<Integer> jumps = new ArrayList<Integer>();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				jumps.add(adapter.getPositionForSection(s.charAt(0)));
			}
		});
		sideBar.layout(0, 0, 30, 270); // 27 letters, 10 px each: A at 0, S at 180, # at 260
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 185, 0));
		assertEquals("S", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 5, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 5, 0));
		// S starts at row 2; no name starts with A
		assertEquals("[2, -1]", jumps.toString());
		assertEquals(View.INVISIBLE, letter.getVisibility());
	}
}
