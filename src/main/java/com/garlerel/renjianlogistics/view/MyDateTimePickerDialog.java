/*
 * Builds an AlertDialog that holds a DatePicker above a 24-hour TimePicker, wrapped in a
 * ScrollView so both stay reachable on short screens. The positive button hands the chosen values
 * to the listener. Only the positive button reaches onClick; the negative one just closes the
 * dialog.
 */
package com.garlerel.renjianlogistics.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

/**
 * 日期+时间选择框，确定后回调 onDateTimeSet，月份从1开始（与"yyyy年MM月dd日HH时mm分"一致）
 */
public class MyDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDateTimeSetListener listener;

	public MyDateTimePickerDialog(Activity activity, OnDateTimeSetListener listener) {
		super(activity);
		this.listener = listener;
		datePicker = new DatePicker(activity);
		timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(layout);
		setView(scrollView);
		setTitle("请选择时间");
		setButton(BUTTON_POSITIVE, "确定", this);
		// The cast selects the OnClickListener overload of setButton, because a bare null would
		// also match the overload that takes a Message.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DatePicker counts months from 0, so the +1 turns a picked March (2) into 3. Hours arrive
		// as 0–23.
		listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
	}
}
