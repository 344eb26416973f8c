/*
 * Binds TodayBean rows to item_shouye_jrtj list items, showing route, memo and up to three
 * box-type and price pairs, and tints the lay_today background by bean.type. Child views are
 * cached per row view in a ViewCache tag. onItemClick is a plain public method that the owning
 * screen calls itself; it opens Act_TodayTj for any row. setData must be called before the adapter
 * is attached, because getCount reads the list without a null check.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_TodayTj;
import com.garlerel.renjianlogistics.bean.TodayBean;

import java.util.List;

public class TodayTjAdapter extends BaseAdapter {
	private Context context;
	private List<TodayBean> data;

	public TodayTjAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<TodayBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// This needs a non-null list; unlike the other adapters, there is no fallback to zero
		// rows.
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
			// This layout uses jrtj_ ids for the slot views, while the item_myattention layouts in
			// the other adapters use jrtg_ ids.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shouye_jrtj, null);
			viewCache = new ViewCache();
			viewCache.txt_start = (TextView) convertView.findViewById(R.id.txt_start);
			viewCache.txt_end = (TextView) convertView.findViewById(R.id.txt_end);
			viewCache.txt_myac_top = (TextView) convertView.findViewById(R.id.txt_myac_top);
			viewCache.jrtj_xx1 = (TextView) convertView.findViewById(R.id.jrtj_xx1);
			viewCache.jrtj_xx2 = (TextView) convertView.findViewById(R.id.jrtj_xx2);
			viewCache.jrtj_xx3 = (TextView) convertView.findViewById(R.id.jrtj_xx3);
			viewCache.jrtj_jg1 = (TextView) convertView.findViewById(R.id.jrtj_jg1);
			viewCache.jrtj_jg2 = (TextView) convertView.findViewById(R.id.jrtj_jg2);
			viewCache.jrtj_jg3 = (TextView) convertView.findViewById(R.id.jrtj_jg3);
			viewCache.lay_today = (LinearLayout) convertView.findViewById(R.id.lay_today);
			viewCache.lay_myac_right1 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right1);
			viewCache.lay_myac_right2 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right2);
			viewCache.lay_myac_right3 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right3);
			viewCache.line1 = convertView.findViewById(R.id.line1);
			viewCache.line2 = convertView.findViewById(R.id.line2);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		TodayBean bean = data.get(position);
		viewCache.txt_start.setText(bean.txt_start);
		viewCache.txt_end.setText(bean.txt_end);
		viewCache.txt_myac_top.setText(bean.txt_memo);

		// Each slot is shown only for a non-empty box type, and line1 and line2 follow slots 2 and
		// 3. Both branches set visibility so recycled rows are fully reset. The boxType and price
		// arrays need at least three entries.
		if (bean.boxType[0] == null || TextUtils.isEmpty(bean.boxType[0])) {
			viewCache.lay_myac_right1.setVisibility(View.GONE);
		} else {
			viewCache.lay_myac_right1.setVisibility(View.VISIBLE);
			viewCache.jrtj_xx1.setText(bean.boxType[0]);
			viewCache.jrtj_jg1.setText(bean.price[0]);
		}

		if (bean.boxType[1] == null || TextUtils.isEmpty(bean.boxType[1])) {
			viewCache.lay_myac_right2.setVisibility(View.GONE);
			viewCache.line1.setVisibility(View.GONE);
		} else {
			viewCache.lay_myac_right2.setVisibility(View.VISIBLE);
			viewCache.line1.setVisibility(View.VISIBLE);
			viewCache.jrtj_xx2.setText(bean.boxType[1]);
			viewCache.jrtj_jg2.setText(bean.price[1]);
		}

		if (bean.boxType[2] == null || TextUtils.isEmpty(bean.boxType[2])) {
			viewCache.lay_myac_right3.setVisibility(View.GONE);
			viewCache.line2.setVisibility(View.GONE);
		} else {
			viewCache.lay_myac_right3.setVisibility(View.VISIBLE);
			viewCache.line2.setVisibility(View.VISIBLE);
			viewCache.jrtj_xx3.setText(bean.boxType[2]);
			viewCache.jrtj_jg3.setText(bean.price[2]);
		}

		// Type 2 gets back_dw and type 3 gets back_dw1. For any other type the background is left
		// as it is, which is either the layout's own background or the one from the view's earlier
		// row.
		if (data.get(position).type == 2) {
			viewCache.lay_today.setBackgroundResource(R.drawable.back_dw);
		} else if (data.get(position).type == 3) {
			viewCache.lay_today.setBackgroundResource(R.drawable.back_dw1);
		}
		return convertView;
	}

	/**
	 * All arguments are ignored and no extras are added, so every row opens the same Act_TodayTj
	 * screen.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(context, Act_TodayTj.class);
		context.startActivity(intent);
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
		private LinearLayout lay_today;
		private LinearLayout lay_myac_right1;
		private LinearLayout lay_myac_right2;
		private LinearLayout lay_myac_right3;
		View line1;
		View line2;
	}
}
