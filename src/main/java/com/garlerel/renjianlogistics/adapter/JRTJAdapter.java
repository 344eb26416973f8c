/*
 * RecyclerView adapter that shows at most four TodayBean entries as item_shouye_jrtj2 tiles, each
 * with a route label and a single price. The tile background depends on the position rather than
 * the data, so tiles 0 to 3 each get their own drawable in a fixed order. The price shown is the
 * first non-empty entry of the bean's price array.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.TodayBean;

import java.util.List;

public class JRTJAdapter extends RecyclerView.Adapter<JRTJAdapter.ViewHolder>{

	private List<TodayBean> list;
	private Context context;
	private LayoutInflater mInflater;
	private int type =0;
	public JRTJAdapter(Context context,List<TodayBean> list,int type) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getItemCount() {
		// Caps the count at four. A list of 6 shows 4 tiles, a list of 3 shows 3, and null shows
		// none.
		return list == null ? 0:(list.size()>4?4:list.size());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_shouye_jrtj2, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
		viewHolder.txt_price = (TextView) view.findViewById(R.id.txt_price);
		viewHolder.txt_add = (TextView) view.findViewById(R.id.txt_add);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		try {
			final TodayBean item = list.get(i);
			if (item != null) {
				// Position picks the background: 1, 2 and 3 get their own drawables, and 0 falls
				// through to the default, which is the first tile's image.
				switch (i) {
				case 1:
					viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_jrtj_02);
					break;
				case 2:
					viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_jrtj_03);
					break;
				case 3:
					viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_jrtj_04);
					break;
				default:
					viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_jrtj_01);
					break;
				}
				// The route label joins start and end with a hyphen; a null part appears as
				// "null".
				viewHolder.txt_add.setText(item.txt_start+"-"+item.txt_end);
				// The price is cleared first, so a recycled holder does not keep the previous
				// tile's price when this item has none.
				viewHolder.txt_price.setText("");
				// The checks run from index 2 down to 0, and each match overwrites the last, so
				// the lowest non-empty index wins. For example, price {"", "800", "950"} shows
				// ¥800. The array needs at least three entries.
				if (item.price != null) {
					if (!TextUtils.isEmpty(item.price[2])) {
						viewHolder.txt_price.setText("\u00a5" + item.price[2]);
					}
					if (!TextUtils.isEmpty(item.price[1])) {
						viewHolder.txt_price.setText("\u00a5" + item.price[1]);
					}
					if (!TextUtils.isEmpty(item.price[0])) {
						viewHolder.txt_price.setText("\u00a5" + item.price[0]);
					}
				}
				
				// Replaces any listener from a previous bind with an empty one, so tapping a tile
				// has no effect.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Holds the tile's background container and its two text views, found once at creation.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout rl_bg;
		TextView txt_price;
		TextView txt_add;

		public ViewHolder(View arg0) {
			super(arg0);
		}
	}
}
