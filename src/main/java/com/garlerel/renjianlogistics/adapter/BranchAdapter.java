/*
 * RecyclerView adapter that shows BranchModel entries, one item_wangdian_ row each, and turns taps
 * on a row into actions. onCreateViewHolder inflates the row and stores its child views in the
 * holder. onBindViewHolder fills in the texts and attaches three click listeners on every bind:
 * the order area opens Act_kuaipin_fahuo with the branch number, the phone text opens the dialer,
 * and the ll_here area has an empty handler. The adapter keeps the list reference it was given, so
 * changes to that list show up after a refresh.
 */
package com.garlerel.renjianlogistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_kuaipin_fahuo;
import com.garlerel.renjianlogistics.bean.BranchModel;
import com.garlerel.renjianlogistics.util.ProjectUtil;

import java.util.List;

public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.ViewHolder>{

	private List<BranchModel> list;
	private Context context;
	private LayoutInflater mInflater;
	public BranchAdapter(Context context,List<BranchModel> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the RecyclerView shows no rows instead of failing.
		return list == null ? 0:list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Passing the parent with false gives the row layout params from the RecyclerView without
		// attaching it; the RecyclerView attaches the row itself.
		View view = mInflater.inflate(R.layout.item_wangdian_, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
		viewHolder.ll_here = (LinearLayout) view.findViewById(R.id.ll_here);
		viewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
		viewHolder.txt_address = (TextView) view.findViewById(R.id.txt_address);
		viewHolder.txt_tellphone = (TextView) view.findViewById(R.id.txt_tellphone);
		viewHolder.txt_delivery = (TextView) view.findViewById(R.id.txt_delivery);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {
		try {
			// item is final because the listeners below capture it. Each bind replaces the
			// listeners, so a recycled holder always acts on the row it currently shows.
			final BranchModel item = list.get(i);
			if (item != null) {

				viewHolder.txt_title.setText(item.branchName);
				// The address parts are joined with no separators, and a null part appears as the
				// literal text "null". For example, a null district with city "A" and region "B"
				// gives "AnullB".
				viewHolder.txt_address.setText(item.province + item.city + item.district + item.region + item.address);
				viewHolder.txt_delivery.setText(item.businessScope);
				viewHolder.txt_tellphone.setText(item.phone);

				viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, Act_kuaipin_fahuo.class);
						intent.putExtra("branchNo",item.branchNo);
						context.startActivity(intent);
					}
				});

				viewHolder.ll_here.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				viewHolder.txt_tellphone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null or empty phone makes the tap do nothing. Otherwise the dialer
						// opens with the number filled in, and no call is placed automatically.
						if(!TextUtils.isEmpty(item.phone)) {
							try {
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone));
								context.startActivity(intent);
							} catch (Exception e) {
								ProjectUtil.showTextToast(context, "未找到拨号应用！");
							}
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Holds the row's child views, found once in onCreateViewHolder so that binding does not
	 * repeat findViewById lookups.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		LinearLayout ll_order;
		LinearLayout ll_here;
		TextView txt_title;
		TextView txt_address;
		TextView txt_tellphone;
		TextView txt_delivery;

		public ViewHolder(View arg0) {
			super(arg0);
		}
	}
}
