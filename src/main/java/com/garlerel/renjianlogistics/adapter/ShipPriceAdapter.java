/*
 * Binds TodayBean rows to item_myattention list items, showing start and end, up to three box-type
 * and price pairs, and a marker icon picked by bean.type. Each row view is inflated once, and its
 * child views are cached in a ViewCache stored as the view's tag. Every row's lay_detail shares
 * one ClickEvent listener. On each bind the row's shipPriceID is written into lay_detail's tag,
 * and the listener reads it back from the clicked view to open Act_YunJiaDetail for that id. The
 * top memo text and lay_detail are both hidden when a row view is created.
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
import com.garlerel.renjianlogistics.activity.Act_ShipLineDetail;
import com.garlerel.renjianlogistics.activity.Act_YunJiaDetail;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.sortnetwork.util.Logger;

import java.util.List;

public class ShipPriceAdapter extends BaseAdapter {
	private Context context;
	private List<TodayBean> data;
	/**
	 * One listener instance serves every row, so it can tell rows apart only through the tag on
	 * the view that was clicked.
	 */
	ClickEvent ce = new ClickEvent();

	public ShipPriceAdapter(Context context) {
		this.context = context;

	}

	public ShipPriceAdapter(Act_ShipLineDetail act_ShipLineDetail, int itemMyattention, String[] strings, int[] is) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myattention, null);
			viewCache = new ViewCache();
			viewCache.txt_start = (TextView) convertView.findViewById(R.id.txt_start);
			viewCache.txt_end = (TextView) convertView.findViewById(R.id.txt_end);
			viewCache.txt_myac_top = (TextView) convertView.findViewById(R.id.txt_myac_top);
			// Bind code never changes this visibility, so the memo text stays hidden even though
			// its text is still set on every bind.
			viewCache.txt_myac_top.setVisibility(View.GONE);
			viewCache.jrtj_xx1 = (TextView) convertView.findViewById(R.id.jrtg_xx1);
			viewCache.jrtj_xx2 = (TextView) convertView.findViewById(R.id.jrtg_xx2);
			viewCache.jrtj_xx3 = (TextView) convertView.findViewById(R.id.jrtg_xx3);
			viewCache.jrtj_jg1 = (TextView) convertView.findViewById(R.id.jrtg_jg1);
			viewCache.jrtj_jg2 = (TextView) convertView.findViewById(R.id.jrtg_jg2);
			viewCache.jrtj_jg3 = (TextView) convertView.findViewById(R.id.jrtg_jg3);
			viewCache.img_left_biaozhi = (ImageView) convertView.findViewById(R.id.img_left_biaozhi);
			viewCache.lay_detail = (LinearLayout) convertView.findViewById(R.id.lay_detail);
			viewCache.lay_detail.setVisibility(View.GONE);
			viewCache.lay_detail.setOnClickListener(ce);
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
		// The tag is set again on every bind because a recycled view still carries the previous
		// row's id; without this, a click would open the wrong price.
		viewCache.lay_detail.setTag(bean.shipPriceID);
		viewCache.txt_start.setText(bean.txt_start);
		viewCache.txt_end.setText(bean.txt_end);
		viewCache.txt_myac_top.setText(bean.txt_memo);

		// Each of the three slots is shown only when its box type is non-empty (TextUtils.isEmpty
		// also returns true for null). For example, with boxType {"A", "", null}, slot 1 is shown,
		// while slot 2 with line1 and slot 3 with line2 are hidden. Both branches set visibility
		// so that a recycled view never keeps the previous row's state. The boxType and price
		// arrays must each have at least three entries.
		if (bean.boxType[0] == null || TextUtils.isEmpty(bean.boxType[0])) {
			viewCache.lay_myac_right1.setVisibility(View.GONE);
		} else {
			viewCache.lay_myac_right1.setVisibility(View.VISIBLE);
			viewCache.jrtj_xx1.setText(bean.boxType[0]);
			viewCache.jrtj_jg1.setText(bean.price[0]);
		}

		// The divider line1 sits before slot 2, so it is shown or hidden together with that slot;
		// line2 does the same for slot 3.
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

		// Types 4, 2 and 3 each get their own icon. Any other type clears the background, so a
		// recycled view does not keep the icon of an earlier row.
		if (data.get(position).type == 4) {
			viewCache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_ms);
		} else if (data.get(position).type == 2) {
			viewCache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tj);
		} else if (data.get(position).type == 3) {
			viewCache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tg);
		} else {
			viewCache.img_left_biaozhi.setBackgroundDrawable(null);
		}
		
		return convertView;
	}
	
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The tag holds the shipPriceID written during bind; the cast requires that value to
			// be a String.
			String spid = (String) arg0.getTag();
			Logger.e("lintest", "spid****" + spid );
			Intent intent = new Intent();
			intent.putExtra("shipPriceID", spid);
			intent.setClass(context, Act_YunJiaDetail.class);
			context.startActivity(intent);

		}

	}
	private class ViewCache {
		TextView txt_start;
		TextView txt_end;
		TextView txt_myac_top;
		TextView jrtj_xx1;
		TextView jrtj_xx2;
		TextView jrtj_xx3;
		TextView jrtj_jg1;
		TextView jrtj_jg2;
		TextView jrtj_jg3;

		ImageView img_left_biaozhi;

		View line1;
		View line2;
		LinearLayout lay_detail;
		LinearLayout lay_myac_right1;
		LinearLayout lay_myac_right2;
		LinearLayout lay_myac_right3;

	}
}
