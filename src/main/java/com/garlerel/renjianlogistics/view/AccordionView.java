/*
 * Turns its inflated children into header-and-section pairs once inflation ends. Each child gets a
 * TextView header above it, its initial visibility comes from a boolean array resource, and
 * tapping the header toggles it. The constructor reads the two resource IDs before any children
 * exist, and onFinishInflate uses them.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;

/**
 * 可折叠的分段视图：布局中的每个子视图是一段，前面加一个标题，点击标题展开/收起该段。
 * 属性（styleable accordion）：section_headers 标题（字符串数组），section_visibility 各段初始是否展开。
 */
public class AccordionView extends LinearLayout {

	/**
	 * 0 when the attribute is absent. onFinishInflate treats that as no labels, or as all sections
	 * expanded.
	 */
	private int headersId, visibilityId;

	public AccordionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.accordion);
		headersId = a.getResourceId(R.styleable.accordion_section_headers, 0);
		visibilityId = a.getResourceId(R.styleable.accordion_section_visibility, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are copied out first, because removeAllViews detaches them before they are
		// added back.
		View[] sections = new View[getChildCount()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = getChildAt(i);
		}
		removeAllViews();
		String[] labels = headersId != 0 ? getResources().getStringArray(headersId) : new String[0];
		TypedArray visible = visibilityId != 0 ? getResources().obtainTypedArray(visibilityId) : null;
		for (int i = 0; i < sections.length; i++) {
			TextView header = new TextView(getContext());
			// With fewer labels than sections, the extra headers stay blank. Extra labels are
			// ignored.
			if (i < labels.length) {
				header.setText(labels[i]);
			}
			final View section = sections[i];
			// A section starts visible when there is no array, when the array is shorter, or when
			// its entry is undefined. Example: an array of true,false over three children shows
			// the first and third.
			section.setVisibility(visible == null || i >= visible.length() || visible.getBoolean(i, true) ? View.VISIBLE : View.GONE);
			addView(header);
			addView(section);
			// Each listener captures its own section view, so every header keeps toggling only the
			// section below it.
			header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});
		}
		if (visible != null) {
			visible.recycle();
		}
	}
}
