/*
 * First-run guide. Each page layout is inflated into a ViewPager, and each page gets one dot in
 * guide_ll, so page i and dot i share an index. A page change selects only the matching dot.
 * Tapping the last page saves a flag in preferences, opens login and closes the guide.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlerel.renjianlogistics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：四页，最后一页点击进入登录，并记下不再显示
 */
public class Act_Guide extends BaseActivity {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Page views are built once and reused by the adapter; the same View objects are added and
	 * removed as the user swipes.
	 */
	private List<View> views = new ArrayList<View>();
	private LinearLayout guide_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pointpage);
		LayoutInflater inflater = LayoutInflater.from(this);
		int[] pages = { R.layout.act_viewpage1, R.layout.act_viewpage2, R.layout.act_viewpage3, R.layout.act_viewpage4 };
		guide_ll = (LinearLayout) findViewById(R.id.guide_ll);
		for (int page : pages) {
			views.add(inflater.inflate(page, null));
			View point = new View(this);
			point.setBackgroundResource(R.drawable.sel_guidepage_point);
			// Each dot is 20 by 20 pixels; its selector background draws the selected and
			// unselected states.
			guide_ll.addView(point, new LinearLayout.LayoutParams(20, 20));
		}
		// Selects the first dot by hand, because onPageSelected does not fire for the initial
		// page.
		guide_ll.getChildAt(0).setSelected(true);
		// 最后一页点击进入
		views.get(views.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});

		ViewPager guideviewpager = (ViewPager) findViewById(R.id.guideviewpager);
		guideviewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The adapter's key object is the page View itself, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});
		guideviewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selects exactly one dot; e.g. position 2 selects dot 2 and clears dots 0, 1 and
				// 3.
				for (int i = 0; i < guide_ll.getChildCount(); i++) {
					guide_ll.getChildAt(i).setSelected(i == position);
				}
			}
		});
	}

	/**
	 * 记下已看过引导，跳转到登录页面
	 */
	private void goHome() {
		SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is saved before the next screen starts.
		editor.commit();
		startActivity(new Intent(Act_Guide.this, Act_Login.class));
		// Finishing the guide removes it from the back stack, so Back from login does not return
		// here.
		finish();
	}
}
