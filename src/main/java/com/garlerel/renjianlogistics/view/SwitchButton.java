/*
 * A CompoundButton drawn as a rounded track with a white knob. A click toggles the checked state,
 * and onDraw reads that state on each draw to pick the colour and knob side.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关：点击切换选中状态（CompoundButton），开为绿色、关为灰色，圆钮在开时靠右
 */
public class SwitchButton extends CompoundButton {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable lets CompoundButton's click handling toggle the checked state.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Requests 50 × 30 dp, which is 100 × 60 px at density 2. resolveSize lets an exact or
		// smaller parent size win.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		// A corner radius of half the height makes the track a pill. The knob radius is 2 px
		// smaller than that, and its centre sits r from the left when off or at w - r when on.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
	}
}
