/*
 * Loads one Typeface from the app's assets and walks a view tree, giving that typeface to every
 * TextView while keeping each view's current style.
 */
package com.garlerel.renjianlogistics.view;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 把 assets 中的字体用到一个 View 及其下所有 TextView 上（保留粗体/斜体）
 */
public class FontUtils {

	private static final String FONT = "fonts/DejaVuSansMono.ttf";
	private static Typeface typeface;

	public static void setCustomFont(View view, AssetManager assets) {
		// The typeface is created once and cached in the static field. The assets passed on later
		// calls are not read again.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(assets, FONT);
		}
		apply(view);
	}

	private static void apply(View view) {
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// A TextView with no typeface yet is treated as NORMAL. An existing BOLD or ITALIC
			// style is passed back along with the new face.
			tv.setTypeface(typeface, tv.getTypeface() == null ? Typeface.NORMAL : tv.getTypeface().getStyle());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recursion reaches TextViews at any depth below the starting view.
			for (int i = 0; i < group.getChildCount(); i++) {
				apply(group.getChildAt(i));
			}
		}
	}
}
