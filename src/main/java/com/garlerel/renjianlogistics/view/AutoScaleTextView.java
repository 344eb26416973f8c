/*
 * Shrinks the text size in 1px steps, starting from the size set at inflation, until the text fits
 * the width between the paddings, never going below minTextSize. Refitting runs when the text
 * changes and when the width changes.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;

/**
 * 文字放不下一行时缩小字号，最小到 minTextSize
 */
public class AutoScaleTextView extends TextView {

	private float maxTextSize;
	private float minTextSize;
	private Paint testPaint = new Paint();

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView);
		minTextSize = a.getDimension(R.styleable.AutoScaleTextView_minTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		a.recycle();
		// The inflated text size is the ceiling that every refit starts from, so the text grows
		// back when it fits again.
		maxTextSize = getTextSize();
	}

	private void refitText(String text, int textWidth) {
		int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
		// Before layout, getWidth is 0, so calls from onTextChanged do nothing at that point.
		// onSizeChanged fits the text once the width is known.
		if (availableWidth <= 0 || maxTextSize == 0) {
			return;
		}
		float trySize = maxTextSize;
		// Measures with a copy of the view's paint, so the view's own size does not change on
		// every try.
		testPaint.set(getPaint());
		testPaint.setTextSize(trySize);
		while (trySize > minTextSize && testPaint.measureText(text) > availableWidth) {
			// Example: max 20px, min 10px, and text 150px wide at 20px in a 120px space. If the
			// width scales with size, it steps 19, 18, 17, then stops at 16, where the text is
			// 120px.
			trySize = Math.max(trySize - 1, minTextSize);
			testPaint.setTextSize(trySize);
		}
		// Pixel units are used because both bounds and trySize are in pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
