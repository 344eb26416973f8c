/*
 * Binds a list of AddPriceBean rows to list items built from the item_fjfdetail layout, each
 * showing a project name and four prices. The owner creates the adapter with a Context, then hands
 * over the list through setData. The adapter keeps that list reference and reads it on every
 * getCount and getView call, so later changes to the same list show up on the next redraw.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.AddPriceBean;
import com.garlerel.renjianlogistics.view.AutoScaleTextView;

import java.util.List;

public class AddPriceAdapter extends BaseAdapter{
	private Context context;
	private List<AddPriceBean> dataSource;
	String spid;
	
	public AddPriceAdapter(Context context){
		this.context = context;
	}
	
	public void setData(List<AddPriceBean> data){
		this.dataSource = data;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setData is
		// called.
		return dataSource == null ? 0 : dataSource.size();
	}

	@Override
	public AddPriceBean getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// The five text views are looked up only when a row view is first inflated and are kept in
		// its tag; a recycled view reuses that cache instead of searching its children again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fjfdetail, null);
			viewCache = new ViewCache();
			viewCache.name = (AutoScaleTextView) convertView.findViewById(R.id.name);
			viewCache.txt_fjf1 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf1);
			viewCache.txt_fjf2 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf2);
			viewCache.txt_fjf3 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf3);
			viewCache.txt_fjf4 = (AutoScaleTextView) convertView.findViewById(R.id.txt_fjf4);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		
		AddPriceBean bean = dataSource.get(position);
		
		viewCache.name.setText(bean.project);
		// The price columns map in order: price20 to txt_fjf1, price40 to txt_fjf2, price40H to
		// txt_fjf3 and price45 to txt_fjf4, each turned into text before display.
		viewCache.txt_fjf1.setText(String.valueOf(bean.price20));
		viewCache.txt_fjf2.setText(String.valueOf(bean.price40));
		viewCache.txt_fjf3.setText(String.valueOf(bean.price40H));
		viewCache.txt_fjf4.setText(String.valueOf(bean.price45));
		
		return convertView;
	}
	

	private class ViewCache {
		private AutoScaleTextView name;
		private AutoScaleTextView txt_fjf1;
		private AutoScaleTextView txt_fjf2;
		private AutoScaleTextView txt_fjf3;
		private AutoScaleTextView txt_fjf4;
	}

}
