/*
 * Shakes a view briefly from side to side.
 */
package com.garlerel.renjianlogistics.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimShakeUtil {

	/**
	 * 抖动方法
	 */
	public static void shake(View v) {
		TranslateAnimation ta = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator(6) swings the 10-pixel offset both ways through six cycles across the
		// 800 ms.
		ta.setInterpolator(new CycleInterpolator(6));
		ta.setDuration(800);
		v.startAnimation(ta);
	}

}
