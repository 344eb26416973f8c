/*
 * Wraps a caller-supplied view in the dialog_base layout and shows it as a full-width popup, as
 * tall as its content, that opens with popupAnimation and closes when a touch is released above
 * the content area.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garlerel.renjianlogistics.R;

public class CustomPopupWindow extends PopupWindow {

	private View mMenuView;
	
	public CustomPopupWindow(Context context,View view){
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_base, null);
		// A view can have only one parent, so addView below would throw if it were still attached;
		// emptying the old parent detaches it, along with any siblings it held there.
		if(view!=null&&view.getParent()!=null){
			ViewGroup l = (ViewGroup) view.getParent();
			l.removeAllViews();
		}
		LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		layout.addView(view);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupAnimation);
		// Fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup content
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both getTop and getY are measured from the top of mMenuView, so content starting
				// at 300 and a release at y=120 dismisses the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes each touch that reaches the root view, not only the
				// releases that dismiss.
				return true;
			}
		});
		this.setContentView(mMenuView);
	}
}
