/*
 * List adapter for subscription names, each row with a checkbox. Checked state is kept by row
 * index in a static map that the constructor rebuilds. getIsSelected returns that map, and getView
 * sets each checkbox from it.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息订阅列表：每行一个订阅名称和勾选框，勾选状态按行号存在isSelected中
 */
public class MySubscriptionAdapter extends BaseAdapter {

	/**
	 * Static, so every instance and every caller of getIsSelected share one map; building a new
	 * adapter replaces it.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private ArrayList<String> list;
	private LayoutInflater inflater;

	public MySubscriptionAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		// Keys run from 0 to size minus 1, all unchecked; e.g. three names give {0=false, 1=false,
		// 2=false}.
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the holder stored in the tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mysubscription, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		// A missing key counts as unchecked, so a row past the map's range shows unchecked instead
		// of failing.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cb;
		public TextView tv;
	}
}
