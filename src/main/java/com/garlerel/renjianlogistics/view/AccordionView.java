package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;

/**
 * 可折叠的分段视图：布局中的每个子视图是一段，前面加一个标题栏，点击标题栏展开/收起该段。
 * 属性（styleable accordion）：section_headers 标题（字符串数组），section_visibility 各段初始是否展开，
 * header_layout_id 标题栏布局，header_layout_label_id 其中显示标题的 TextView，
 * header_layout_fold_button_id 其中随展开状态 selected 的折叠按钮。
 */
public class AccordionView extends LinearLayout {

	private int headerLayoutId, labelId, foldButtonId, headersId, visibilityId;

	public AccordionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.accordion);
		headerLayoutId = a.getResourceId(R.styleable.accordion_header_layout_id, 0);
		labelId = a.getResourceId(R.styleable.accordion_header_layout_label_id, 0);
		foldButtonId = a.getResourceId(R.styleable.accordion_header_layout_fold_button_id, 0);
		headersId = a.getResourceId(R.styleable.accordion_section_headers, 0);
		visibilityId = a.getResourceId(R.styleable.accordion_section_visibility, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View[] sections = new View[getChildCount()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = getChildAt(i);
		}
		removeAllViews();
		String[] labels = headersId != 0 ? getResources().getStringArray(headersId) : new String[0];
		TypedArray visible = visibilityId != 0 ? getResources().obtainTypedArray(visibilityId) : null;
		for (int i = 0; i < sections.length; i++) {
			View header = headerLayoutId != 0 ? LayoutInflater.from(getContext()).inflate(headerLayoutId, this, false)
					: new TextView(getContext());
			TextView label = (TextView) (labelId != 0 ? header.findViewById(labelId) : header);
			if (i < labels.length) {
				label.setText(labels[i]);
			}
			boolean open = visible == null || i >= visible.length() || visible.getBoolean(i, true);
			addView(header);
			addView(sections[i]);
			setOpen(header, sections[i], open);
			final View section = sections[i];
			header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(v, section, section.getVisibility() != View.VISIBLE);
				}
			});
		}
		if (visible != null) {
			visible.recycle();
		}
	}

	private void setOpen(View header, View section, boolean open) {
		section.setVisibility(open ? View.VISIBLE : View.GONE);
		View foldButton = foldButtonId != 0 ? header.findViewById(foldButtonId) : null;
		if (foldButton != null) {
			foldButton.setSelected(open);
		}
	}
}
