/*
 * Binds TodayBean rows to item_myattention list items, showing route, memo, up to three box-type
 * and price pairs, a marker icon picked by bean.type, and a cancel label for type 8. Child views
 * are looked up once per inflated row and cached in a ViewCache tag. Every bind attaches a fresh
 * click listener to lay_detail that remembers the row position. At click time that listener reads
 * the bean at that position from the adapter's current list and opens Act_YunJiaDetail with its
 * shipPriceID.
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

public class TodayAdapter extends BaseAdapter {
	private Context context;
	private List<TodayBean> data;

	public TodayAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<TodayBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setData.
		return data == null ? 0 : data.size();
	}

	@Override
	public TodayBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// The bean is fetched before the inflate branch because type 8 decides whether the cancel
		// label is shown, and that is checked on every bind.
		TodayBean bean = data.get(position);
		// Lookups happen only for new row views; recycled views get their cached children back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myattention, null);
			viewCache = new ViewCache();
			viewCache.txt_start = (TextView) convertView.findViewById(R.id.txt_start);
			viewCache.txt_end = (TextView) convertView.findViewById(R.id.txt_end);
			viewCache.txt_myac_top = (TextView) convertView.findViewById(R.id.txt_myac_top);
			viewCache.txt_myac_cancel = (TextView) convertView.findViewById(R.id.txt_myac_cancel);
			viewCache.jrtj_xx1 = (TextView) convertView.findViewById(R.id.jrtg_xx1);
			viewCache.jrtj_xx2 = (TextView) convertView.findViewById(R.id.jrtg_xx2);
			viewCache.jrtj_xx3 = (TextView) convertView.findViewById(R.id.jrtg_xx3);
			viewCache.jrtj_jg1 = (TextView) convertView.findViewById(R.id.jrtg_jg1);
			viewCache.jrtj_jg2 = (TextView) convertView.findViewById(R.id.jrtg_jg2);
			viewCache.jrtj_jg3 = (TextView) convertView.findViewById(R.id.jrtg_jg3);
			viewCache.img_left_biaozhi = (ImageView) convertView.findViewById(R.id.img_left_biaozhi);
			viewCache.lay_detail = (LinearLayout) convertView.findViewById(R.id.lay_detail);
			viewCache.lay_myac_right1 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right1);
			viewCache.lay_myac_right2 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right2);
			viewCache.lay_myac_right3 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right3);
			viewCache.line1 = convertView.findViewById(R.id.line1);
			viewCache.line2 = convertView.findViewById(R.id.line2);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		viewCache.txt_start.setText(bean.txt_start);
		viewCache.txt_end.setText(bean.txt_end);
		viewCache.txt_myac_top.setText(bean.txt_memo);
		// Only type 8 shows the cancel label. The else branch is needed because a recycled view
		// may still have the label visible from an earlier type-8 row.
		if (bean.type == 8) {
			viewCache.txt_myac_cancel.setVisibility(View.VISIBLE);
		} else {
			viewCache.txt_myac_cancel.setVisibility(View.GONE);
		}

		// A slot is shown only when its box type is non-empty, and its divider follows slot 2 or
		// slot 3. For example, with boxType {"A", "B", ""}, slots 1 and 2 and line1 are shown,
		// while slot 3 and line2 are hidden. The boxType and price arrays need at least three
		// entries.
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

		// Types 4, 2 and 3 pick an icon; any other type clears the background so a recycled view
		// drops the old icon.
		if (data.get(position).type == 4) {
			viewCache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_ms);
		} else if (data.get(position).type == 2) {
			viewCache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tj);
		} else if (data.get(position).type == 3) {
			viewCache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tg);
		} else {
			viewCache.img_left_biaozhi.setBackgroundDrawable(null);
		}

		// Setting a new listener replaces the one left from this view's previous row. The listener
		// looks up the bean again through the data field when clicked, so it reads whatever list
		// setData last supplied, at the captured index.
		viewCache.lay_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TodayBean bean = data.get(position);
				Intent intent = new Intent();
				intent.putExtra("shipPriceID", bean.shipPriceID);
				intent.setClass(context, Act_YunJiaDetail.class);
				context.startActivity(intent);

			}
		});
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
		private LinearLayout lay_myac_right1;
		private LinearLayout lay_myac_right2;
		private LinearLayout lay_myac_right3;
		private LinearLayout lay_detail;

		private ImageView img_left_biaozhi;

		private View line1;
		private View line2;
		private TextView txt_myac_cancel;
	}

	private void initView(View view, ViewCache viewCache) {

	}
}
