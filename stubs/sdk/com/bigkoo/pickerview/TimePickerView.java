package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Small working replacement for the Android-PickerView library's TimePickerView 2.x (not served):
 * a dialog with the platform's date and time pickers (built in code) and a "确定" (OK) button that
 * hands the chosen date and time to the listener and closes the dialog.
 */
public class TimePickerView {
	public enum Type { ALL }

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Dialog dialog;
	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private OnTimeSelectListener listener;

	public TimePickerView(Context context, Type type) {
		dialog = new Dialog(context);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		// Only a confirm button is added; the library's picker also shows a 取消 (cancel) button, so
		// here the dialog is left without choosing only by the back key, when cancelable.
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getHour(), timePicker.getMinute());
				dialog.dismiss();
				if (listener != null) {
					listener.onTimeSelect(calendar.getTime());
				}
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(ok);
		dialog.setContentView(layout);
	}

	/** Years from startYear to endYear, both whole. */
	public void setRange(int startYear, int endYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(startYear, Calendar.JANUARY, 1);
		datePicker.setMinDate(calendar.getTimeInMillis());
		calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
		datePicker.setMaxDate(calendar.getTimeInMillis());
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
	}

	/** The platform pickers do not wrap around; nothing to set. */
	public void setCyclic(boolean cyclic) {
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
