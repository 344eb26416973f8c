/*
 * ListView adapter that shows container line items (POBody) with size, type, price and quantity,
 * plus two toggle images for isSoc and isOW. Its data lives in the static field list, which
 * callers assign before the list is shown. Because the field is static, every instance of the
 * adapter shares the same items. With type 0 the toggle images respond to taps: they flip the flag
 * on the POBody itself and then redraw. Any other type shows the flags read-only.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.util.MyUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * Static, so all adapter instances share it and it outlives any one adapter. getCount returns
	 * 0 while it is null.
	 */
	public static List<POBody> list;
	/**
	 * 0 makes the flag images tappable in getView; any other value leaves the rows display-only.
	 */
	private int type = 0;
	
	public OrderDetailAdapter(Context context,int type) {
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// getView reads items directly from list, so getItem and getItemId return fixed
		// placeholder values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_detail,
					null);
			holder.iv_order_detail = (ImageView) convertView
					.findViewById(R.id.iv_order_detail);
			holder.img_soc = (ImageView) convertView
					.findViewById(R.id.img_soc);
			holder.img_ow = (ImageView) convertView
					.findViewById(R.id.img_ow);
			holder.tv_order_detail_model = (TextView) convertView
					.findViewById(R.id.tv_order_detail_model);
			holder.tv_order_detail_money = (TextView) convertView
					.findViewById(R.id.tv_order_detail_money);
			holder.tv_order_detail_count = (TextView) convertView
					.findViewById(R.id.tv_order_detail_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final so the listeners can capture it. A tap then changes this same object inside the
		// shared static list.
		final POBody detaile = list.get(position);
		holder.tv_order_detail_model.setText("货箱型号:" + detaile.boxSize + detaile.boxType);
		// The price passes through MyUtils.doubleTrans before display, with a full-width yuan sign
		// in front.
		holder.tv_order_detail_money.setText("运价:\uffe5" + MyUtils.doubleTrans(detaile.price));
		holder.tv_order_detail_count.setText("x" + detaile.quantity);

		// Only a boxSize of exactly "20" gets jizhuangxianglanse; every other size, including
		// null, gets jizhuangxianghuangse.
		if ("20".equals(detaile.boxSize)) {
			holder.iv_order_detail.setImageResource(R.drawable.jizhuangxianglanse);
		} else {
			holder.iv_order_detail.setImageResource(R.drawable.jizhuangxianghuangse);
		}
		// A flag value of 1 shows icon_new_anniudianji, and any other value shows
		// icon_new_anniuweidianji. The same rule applies to isOW below.
		if(detaile.isSoc == 1){
			holder.img_soc.setImageResource(R.drawable.icon_new_anniudianji);
		}else{
			holder.img_soc.setImageResource(R.drawable.icon_new_anniuweidianji);
		}
		if(detaile.isOW == 1){
			holder.img_ow.setImageResource(R.drawable.icon_new_anniudianji);
		}else{
			holder.img_ow.setImageResource(R.drawable.icon_new_anniuweidianji);
		}
		// Listeners are set again on every bind, so each one captures the current row's detaile
		// rather than a row the view showed earlier.
		if(type == 0){
			holder.img_soc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggle rule: 1 becomes 0 and any other value becomes 1, so 0 gives 1 and
					// then 0 again.
					if(detaile.isSoc == 1){
						detaile.isSoc = 0;
					}else{
						detaile.isSoc = 1;
					}
					// Redraws every row so the image reflects the new flag. The change is stored
					// only in the POBody.
					notifyDataSetChanged();
				}
			});
			
			holder.img_ow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(detaile.isOW == 1){
						detaile.isOW = 0;
					}else{
						detaile.isOW = 1;
					}
					notifyDataSetChanged();
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Child views of one row, kept as the view's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		public ImageView iv_order_detail;
		public ImageView img_soc;
		public ImageView img_ow;
		public TextView tv_order_detail_model;
		public TextView tv_order_detail_money;
		public TextView tv_order_detail_count;
	}

}
