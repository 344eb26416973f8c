/*
 * ListView adapter that renders TodayBean route offers as item_haitie rows. Data arrives through
 * setData after construction, and the count stays zero until then. getView reuses convertView and
 * its ViewCache tag, then fills in the start, end and memo text. It shows up to three box-type and
 * price slots, picks a badge by type, and makes the detail area open Act_YunJiaDetail with the
 * item's shipPriceID. Because rows are recycled, every branch sets visibility or background
 * explicitly, so nothing carries over from a previous row.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_YunJiaDetail;
import com.garlerel.renjianlogistics.bean.TodayBean;

import java.util.List;

public class HaiTieAdapter extends BaseAdapter {
	private Context context;
	private List<TodayBean> data;

	public HaiTieAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the list reference only. The ListView shows the new data after the caller triggers
	 * notifyDataSetChanged.
	 */
	public void setData(List<TodayBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so the ListView asks for no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public TodayBean getItem(int position) {
		// Unlike getCount, this has no null check, so it is valid only while data is set and
		// position is in range.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as its id, so ids are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewCache cache;

		// getView is only called for positions below getCount, so data is non-null here. Both the
		// binding below and the listener rely on this bean.
		final TodayBean bean =data.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_haitie, null);
			cache = new ViewCache();
			cache.txt_start = (TextView) convertView.findViewById(R.id.txt_start);
			cache.txt_end = (TextView) convertView.findViewById(R.id.txt_end);
			cache.jrtj_xx1 = (TextView) convertView.findViewById(R.id.jrtg_xx1);
			cache.jrtj_xx2 = (TextView) convertView.findViewById(R.id.jrtg_xx2);
			cache.jrtj_xx3 = (TextView) convertView.findViewById(R.id.jrtg_xx3);
			cache.jrtj_jg1 = (TextView) convertView.findViewById(R.id.jrtg_jg1);
			cache.jrtj_jg2 = (TextView) convertView.findViewById(R.id.jrtg_jg2);
			cache.jrtj_jg3 = (TextView) convertView.findViewById(R.id.jrtg_jg3);

			cache.txt_linepath = (TextView) convertView.findViewById(R.id.txt_linepath);

			cache.img_left_biaozhi = (ImageView) convertView.findViewById(R.id.img_left_biaozhi);
			cache.lay_detail = (LinearLayout) convertView.findViewById(R.id.lay_detail);
			cache.lay_myac_right1 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right1);
			cache.lay_myac_right2 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right2);
			cache.lay_myac_right3 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right3);
			cache.line1 = (View) convertView.findViewById(R.id.line1);
			cache.line2 = (View) convertView.findViewById(R.id.line2);
			// The cache is stored as the view's tag, so a recycled convertView gets its child
			// views back without any findViewById calls.
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}
		cache.txt_start.setText(bean.txt_start);
		cache.txt_end.setText(bean.txt_end);
		cache.txt_linepath.setText(bean.txt_memo);
		// A slot shows only when its boxType entry is non-empty, and its price comes from the same
		// index of price. Both arrays need at least three entries, because indices 0 to 2 are read
		// for every row.
		if (bean.boxType[0] != null && !TextUtils.isEmpty(bean.boxType[0])) {
			cache.lay_myac_right1.setVisibility(View.VISIBLE);
			cache.jrtj_xx1.setText(bean.boxType[0]);
			cache.jrtj_jg1.setText(bean.price[0]);
		} else {
			cache.lay_myac_right1.setVisibility(View.GONE);
		}
		if (bean.boxType[1] != null && !TextUtils.isEmpty(bean.boxType[1])) {
			cache.lay_myac_right2.setVisibility(View.VISIBLE);
			// line1 is shown and hidden together with the second slot.
			cache.line1.setVisibility(View.VISIBLE);
			cache.jrtj_xx2.setText(bean.boxType[1]);
			cache.jrtj_jg2.setText(bean.price[1]);
		} else {
			cache.lay_myac_right2.setVisibility(View.GONE);
			cache.line1.setVisibility(View.GONE);
		}
		if (bean.boxType[2] != null && !TextUtils.isEmpty(bean.boxType[2])) {
			cache.lay_myac_right3.setVisibility(View.VISIBLE);
			// line2 is shown and hidden together with the third slot.
			cache.line2.setVisibility(View.VISIBLE);
			cache.jrtj_xx3.setText(bean.boxType[2]);
			cache.jrtj_jg3.setText(bean.price[2]);
		} else {
			cache.lay_myac_right3.setVisibility(View.GONE);
			cache.line2.setVisibility(View.GONE);
		}

		// Badge choice by type: 4, 2 and 3 each map to their own drawable. Any other value, such
		// as 0, clears the background, so a recycled row loses its old badge.
		if (data.get(position).type == 4) {
			cache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_ms);
		} else if (data.get(position).type == 2) {
			cache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tj);
		} else if (data.get(position).type == 3) {
			cache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tg);
		} else {
			cache.img_left_biaozhi.setBackgroundDrawable(null);
		}

		// A new listener is set on every bind. It looks up the bean by the captured position at
		// tap time, so it reads whatever data holds at that index when the tap happens.
		cache.lay_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TodayBean detailBean =data.get(position);
				Intent intent = new Intent();
				// The detail screen receives only shipPriceID, not the whole bean.
				intent.putExtra("shipPriceID", detailBean.shipPriceID);
				intent.setClass(context, Act_YunJiaDetail.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and reused for every later bind of that
	 * view.
	 */
	private class ViewCache{
		private TextView txt_start;
		private TextView txt_end;
		private TextView jrtj_xx1;
		private TextView jrtj_jg1;
		private TextView jrtj_xx2;
		private TextView jrtj_jg2;
		private TextView jrtj_xx3;
		private TextView jrtj_jg3;
		private TextView txt_linepath;
		private ImageView img_left_biaozhi;
		private LinearLayout lay_detail;
		private LinearLayout lay_myac_right1;
		private LinearLayout lay_myac_right2;
		private LinearLayout lay_myac_right3;
		private View line1;
		private View line2;
	}
}
