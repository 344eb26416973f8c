/*
 * A ListView whose measured height covers all of its rows, so a surrounding scroll container does
 * the scrolling.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView：按全部内容的高度展开，不自己滚动
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bound is shifted right by two because MeasureSpec keeps its mode in the top two
		// bits. AT_MOST with this huge bound lets the list take its full content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
