/*
 * Shows a list of PriceBean route prices, each row with a start city, a destination and up to four
 * range-and-price tiers. The caller provides the rows through setData and getView binds them,
 * reusing row views through a ViewCache kept in the view's tag. Each tier is shown only when both
 * its range and its price text are non-empty according to MyUtils.isTextEmpty, and tiers two to
 * four each carry a separator line that is shown or hidden with them. Because rows are recycled,
 * every tier's visibility is set on every bind.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.PriceBean;
import com.garlerel.renjianlogistics.util.MyUtils;

import java.util.List;

public class PriceSearchAdapter extends BaseAdapter
{

	private Context context;

	private List<PriceBean> data;

	public PriceSearchAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Replaces the list reference only; notifyDataSetChanged is left to the caller.
	 */
	public void setData(List<PriceBean> data)
	{
		this.data = data;
	}

	@Override
	public int getCount()
	{
		// Returns 0 while no list has been set, so getView is not reached with a null list.
		return data == null ? 0 : data.size();
	}

	@Override
	public PriceBean getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewCache viewCache;
		// The bean is read before the view is created or reused; binding below depends only on
		// this bean, not on the row's previous content.
		PriceBean bean = data.get(position);
		if (convertView == null)
		{
			// Several views looked up here, such as the top text, left image and detail layout,
			// are cached but never changed by this adapter, so they show whatever the layout
			// defines.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myattention, null);

			viewCache = new ViewCache();
			viewCache.txt_start = (TextView) convertView.findViewById(R.id.txt_start);
			viewCache.txt_end = (TextView) convertView.findViewById(R.id.txt_end);
			viewCache.txt_myac_top = (TextView) convertView.findViewById(R.id.txt_myac_top);
			viewCache.jrtj_xx1 = (TextView) convertView.findViewById(R.id.jrtg_xx1);
			viewCache.jrtj_xx2 = (TextView) convertView.findViewById(R.id.jrtg_xx2);
			viewCache.jrtj_xx3 = (TextView) convertView.findViewById(R.id.jrtg_xx3);
			viewCache.jrtg_xx4 = (TextView) convertView.findViewById(R.id.jrtg_xx4);
			viewCache.jrtj_jg1 = (TextView) convertView.findViewById(R.id.jrtg_jg1);
			viewCache.jrtj_jg2 = (TextView) convertView.findViewById(R.id.jrtg_jg2);
			viewCache.jrtj_jg3 = (TextView) convertView.findViewById(R.id.jrtg_jg3);
			viewCache.jrtg_jg4 = (TextView) convertView.findViewById(R.id.jrtg_jg4);
			viewCache.img_left_biaozhi = (ImageView) convertView.findViewById(R.id.img_left_biaozhi);

			viewCache.lay_detail = (LinearLayout) convertView.findViewById(R.id.lay_detail);
			viewCache.lay_myac_right1 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right1);
			viewCache.lay_myac_right2 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right2);
			viewCache.lay_myac_right3 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right3);
			viewCache.lay_myac_right4 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right4);
			viewCache.line1 = convertView.findViewById(R.id.line1);
			viewCache.line2 = convertView.findViewById(R.id.line2);
			viewCache.line3 = convertView.findViewById(R.id.line3);

			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}

		viewCache.txt_start.setText(bean.fromCity);
		viewCache.txt_end.setText(bean.destination);

		// A tier needs both fields; a range with an empty price, or the reverse, hides the whole
		// tier.
		if (MyUtils.isTextEmpty(bean.rangeOne) || MyUtils.isTextEmpty(bean.priceOne))
		{
			viewCache.lay_myac_right1.setVisibility(View.GONE);
		}
		else
		{
			viewCache.lay_myac_right1.setVisibility(View.VISIBLE);
			viewCache.jrtj_xx1.setText(bean.rangeOne);
			viewCache.jrtj_jg1.setText(bean.priceOne);
		}

		// Hiding line1 together with tier two keeps a separator from showing without a tier after
		// it; for example a bean with only rangeOne and priceOne filled shows tier one and no
		// separators.
		if (MyUtils.isTextEmpty(bean.rangeTwo) || MyUtils.isTextEmpty(bean.priceTwo))
		{
			viewCache.line1.setVisibility(View.GONE);
			viewCache.lay_myac_right2.setVisibility(View.GONE);
		}
		else
		{
			viewCache.lay_myac_right2.setVisibility(View.VISIBLE);
			viewCache.line1.setVisibility(View.VISIBLE);
			viewCache.jrtj_xx2.setText(bean.rangeTwo);
			viewCache.jrtj_jg2.setText(bean.priceTwo);
		}

		// Each tier is checked on its own, so a bean with tiers one and three filled shows tier
		// three with line2 even though tier two and line1 are gone.
		if (MyUtils.isTextEmpty(bean.rangeThree) || MyUtils.isTextEmpty(bean.priceThree))
		{
			viewCache.line2.setVisibility(View.GONE);
			viewCache.lay_myac_right3.setVisibility(View.GONE);
		}
		else
		{
			viewCache.lay_myac_right3.setVisibility(View.VISIBLE);
			viewCache.line2.setVisibility(View.VISIBLE);
			viewCache.jrtj_xx3.setText(bean.rangeThree);
			viewCache.jrtj_jg3.setText(bean.priceThree);
		}

		// Texts of hidden tiers are not cleared, so a recycled row may still hold a previous
		// bean's values in views that are GONE.
		if (MyUtils.isTextEmpty(bean.rangeFour) || MyUtils.isTextEmpty(bean.priceFour))
		{
			viewCache.line3.setVisibility(View.GONE);
			viewCache.lay_myac_right4.setVisibility(View.GONE);
		}
		else
		{
			viewCache.lay_myac_right4.setVisibility(View.VISIBLE);
			viewCache.line3.setVisibility(View.VISIBLE);
			viewCache.jrtg_xx4.setText(bean.rangeFour);
			viewCache.jrtg_jg4.setText(bean.priceFour);
		}
		return convertView;
	}

	/**
	 * Field names for the fourth tier differ in spelling from the first three, but all twelve text
	 * views map to the jrtg_ ids in the layout.
	 */
	private class ViewCache
	{
		private TextView txt_start;
		private TextView txt_end;
		private TextView txt_myac_top;
		private TextView jrtj_xx1;
		private TextView jrtj_xx2;
		private TextView jrtj_xx3;
		private TextView jrtg_xx4;
		private TextView jrtj_jg1;
		private TextView jrtj_jg2;
		private TextView jrtj_jg3;
		private TextView jrtg_jg4;
		private ImageView img_left_biaozhi;
		private LinearLayout lay_detail;
		private LinearLayout lay_myac_right1;
		private LinearLayout lay_myac_right2;
		private LinearLayout lay_myac_right3;
		private LinearLayout lay_myac_right4;
		private View line1, line2, line3;

	}

}
