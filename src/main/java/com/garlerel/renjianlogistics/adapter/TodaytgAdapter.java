/*
 * Binds TodayBean rows to item_shouye_jrtg list items, copying route, memo and three pairs of type
 * and price text straight from the bean's fields. initView looks up the children of a newly
 * inflated row view into a ViewCache, which is kept as the view's tag for reuse. Nothing is hidden
 * per row, so all three pairs always show. setData must come before the adapter is attached
 * because getCount does not check for null. onItemClick opens Act_TodayTg whatever row is passed.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_TodayTg;
import com.garlerel.renjianlogistics.bean.TodayBean;

import java.util.List;

public class TodaytgAdapter extends BaseAdapter {

	private Context context;
	private List<TodayBean> data;
	String spid;

	public TodaytgAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<TodayBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// This needs a non-null list; there is no fallback to zero rows.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shouye_jrtg, null);

			viewCache = new ViewCache();
			// initView has to fill the cache before it is stored as the tag, because recycled
			// views rely on that tag holding every child reference.
			initView(convertView, viewCache);

			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// All nine fields are set on every bind, so a recycled view is fully overwritten and
		// nothing carries over from its earlier row.
		viewCache.txt_start.setText(data.get(position).txt_start);
		viewCache.txt_end.setText(data.get(position).txt_end);
		viewCache.txt_myac_top.setText(data.get(position).txt_memo);
		viewCache.jrtj_xx1.setText(data.get(position).jrtj_xx1);
		viewCache.jrtj_xx2.setText(data.get(position).jrtj_xx2);
		viewCache.jrtj_xx3.setText(data.get(position).jrtj_xx3);
		viewCache.jrtj_jg1.setText(data.get(position).jrtj_jg1);
		viewCache.jrtj_jg2.setText(data.get(position).jrtj_jg2);
		viewCache.jrtj_jg3.setText(data.get(position).jrtj_jg3);

		return convertView;
	}

	private class ViewCache {
		private TextView txt_start;
		private TextView txt_end;
		private TextView txt_myac_top;
		private TextView jrtj_xx1;
		private TextView jrtj_xx2;
		private TextView jrtj_xx3;
		private TextView jrtj_jg1;
		private TextView jrtj_jg2;
		private TextView jrtj_jg3;
	}

	/**
	 * Slot views are looked up by their jrtg_ ids, while the ViewCache fields keep jrtj_ names.
	 */
	private void initView(View view, ViewCache viewCache) {
		viewCache.txt_start = (TextView) view.findViewById(R.id.txt_start);
		viewCache.txt_end = (TextView) view.findViewById(R.id.txt_end);
		viewCache.txt_myac_top = (TextView) view.findViewById(R.id.txt_myac_top);
		viewCache.jrtj_xx1 = (TextView) view.findViewById(R.id.jrtg_xx1);
		viewCache.jrtj_xx2 = (TextView) view.findViewById(R.id.jrtg_xx2);
		viewCache.jrtj_xx3 = (TextView) view.findViewById(R.id.jrtg_xx3);
		viewCache.jrtj_jg1 = (TextView) view.findViewById(R.id.jrtg_jg1);
		viewCache.jrtj_jg2 = (TextView) view.findViewById(R.id.jrtg_jg2);
		viewCache.jrtj_jg3 = (TextView) view.findViewById(R.id.jrtg_jg3);
	}

	/**
	 * The arguments are unused, so any row opens the same Act_TodayTg screen with no extras.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(context, Act_TodayTg.class);
		context.startActivity(intent);
	}

}
