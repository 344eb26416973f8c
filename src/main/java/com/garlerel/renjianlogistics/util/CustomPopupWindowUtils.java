/*
 * Builds a popup listing ship schedules. Each row shows a name, departure and arrival dates, and
 * two stock counts. Tapping a row passes its position to the listener and closes the popup.
 * Tapping the pop_view area closes it with no callback. The adapter reads shipSchlList directly
 * for both the count and the rows, so the list should not change while the popup is shown.
 */
package com.garlerel.renjianlogistics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.ShipSchlBean;
import com.garlerel.renjianlogistics.view.CustomPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CustomPopupWindowUtils {

	public interface OnPopupItemClickListener {
		public void onClick(int position);
	}

	/**
	 * Formats millisecond timestamps as year-month-day in the device time zone, for both ETD and
	 * ETA.
	 */
	static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public static CustomPopupWindow createCustomPopupWindow(
			final Context context,
			final ArrayList<ShipSchlBean> shipSchlList,
			final OnPopupItemClickListener listener) {
		View mView = View.inflate(context, R.layout.popwindow_base, null);
		ListView listView = (ListView) mView.findViewById(R.id.listView);

		final CustomPopupWindow popupWindow = new CustomPopupWindow(context,
				mView);
		popupWindow.setTouchable(true);
		// ARGB colour with alpha 0x55 (about a third opaque) over black, which dims whatever is
		// behind the popup.
		ColorDrawable dw = new ColorDrawable(0x55000000);
		popupWindow.setBackgroundDrawable(dw);

		listView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, and convertView is ignored.
				View view = View.inflate(context, R.layout.item_chuanqi, null);
				TextView txt1 = (TextView) view.findViewById(R.id.text1);
				TextView txt_ETA = (TextView) view.findViewById(R.id.txt_ETA);
				TextView txt_ETD = (TextView) view.findViewById(R.id.txt_ETD);
				TextView txt4 = (TextView) view.findViewById(R.id.text4);
				TextView txt5 = (TextView) view.findViewById(R.id.text5);

				ShipSchlBean bean = shipSchlList.get(position);

				txt1.setText(bean.shipSchlName);
				// A value of 0 means no date, so the row keeps whatever text the layout defines.
				if (bean.ETD != 0) {
					txt_ETD.setText(format.format(new Date(bean.ETD)));
				}
				if (bean.ETA != 0) {
					txt_ETA.setText(format.format(new Date(bean.ETA)));
				}

				// Appending "" turns the count into text. Passing an int to setText would instead
				// look it up as a string resource id.
				txt4.setText(bean.stock20 + "");
				txt5.setText(bean.stock40 + "");

				return view;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return shipSchlList.size();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener must not be null. It is called before the popup closes.
				listener.onClick(position);
				popupWindow.dismiss();
			}
		});

		mView.findViewById(R.id.pop_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						popupWindow.dismiss();
					}
				});

		return popupWindow;
	}
}
