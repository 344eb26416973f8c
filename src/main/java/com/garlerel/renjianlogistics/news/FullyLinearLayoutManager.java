/*
 * Sizes the RecyclerView to the sum of all its items instead of one screen. onMeasure measures
 * every item, adds the sizes along the scroll axis, takes the largest size across it, and then
 * resolves the total against the parent's spec.
 */
package com.garlerel.renjianlogistics.news;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 放在 ScrollView 中的 RecyclerView 用的 LinearLayoutManager：测量全部子项，
 * RecyclerView 按全部内容的大小展开（不再只排出一屏）。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		// Returning false makes RecyclerView call this class's onMeasure instead of running its
		// own auto-measure pass.
		return false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		boolean vertical = getOrientation() == VERTICAL;
		// Along the scroll axis a child may be as long as it needs. Across it, the parent's spec
		// limits the child.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int width = 0, height = 0;
		// Binds and measures every item, so the cost grows with the item count.
		for (int i = 0; i < state.getItemCount(); i++) {
			View child = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
			int marginsX = p.leftMargin + p.rightMargin, marginsY = p.topMargin + p.bottomMargin;
			child.measure(
					ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified,
							getPaddingLeft() + getPaddingRight() + marginsX, p.width),
					ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec,
							getPaddingTop() + getPaddingBottom() + marginsY, p.height));
			// Margins are counted. Example: in a vertical list, two 100px rows with 8px top and
			// bottom margins add up to a height of 232, plus padding.
			int w = child.getMeasuredWidth() + marginsX, h = child.getMeasuredHeight() + marginsY;
			if (vertical) {
				width = Math.max(width, w);
				height += h;
			} else {
				width += w;
				height = Math.max(height, h);
			}
			// Returns each measured view to the recycler so the later layout pass can reuse it.
			recycler.recycleView(child);
		}
		// chooseSize uses the spec size for EXACTLY, caps at it for AT_MOST, and otherwise takes
		// the content size, never going below the minimum.
		setMeasuredDimension(chooseSize(widthSpec, width + getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
				chooseSize(heightSpec, height + getPaddingTop() + getPaddingBottom(), getMinimumHeight()));
	}
}
