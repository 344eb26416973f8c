/*
 * Lets the user pick a start port and a destination port, then lists the freight prices the server
 * returns for that pair. onCreate wires the two port fields and the search button to onClick and
 * sends one query straight away with both port names empty. Tapping a port field opens
 * Act_PortSearch for a result. onActivityResult stores the chosen name and updates the field
 * label, and the search button sends a new GET with the current names. On a successful reply the
 * shared price list is refilled in place, and the inner adapter redraws the rows because it holds
 * the same list instance.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_PortSearch;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.PriceModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.AutoScaleTextView;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快运的运价查询
 */
public class Act_Freight_Inquiry extends BaseActivity implements View.OnClickListener {

	private Button dc_search;
	private RecyclerView recyv_list;
	private AutoScaleTextView dc_fromport;
	private AutoScaleTextView dc_toport;
	/**
	 * Port names sent as start_port and end_port. They stay empty until a port is picked, and go
	 * back to empty when the picker returns no name.
	 */
	private String fPortName = "";
	private String tPortName = "";
	private FreightInquiryAdapter adapter;
	/**
	 * The adapter reads this same list instance, so the response handler must change its contents
	 * rather than assign a new list, and then notify the adapter.
	 */
	private List<PriceModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_freight_inquiry);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("价格查询");
		this.dc_fromport = (AutoScaleTextView) findViewById(R.id.dc_fromport);
		this.dc_toport = (AutoScaleTextView) findViewById(R.id.dc_toport);
		this.dc_search = (Button) findViewById(R.id.dc_search);
		this.recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
		this.dc_search.setOnClickListener(this);
		this.dc_fromport.setOnClickListener(this);
		this.dc_toport.setOnClickListener(this);
		list = new ArrayList<PriceModel>();
		adapter = new FreightInquiryAdapter(this, list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(this);
		verticalManager.setOrientation(OrientationHelper.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);
		// The first query runs with both port names still empty.
		getDatas();
	}

	/**
	 * Sends the current port pair as query parameters and shows the progress dialog, which both
	 * callbacks dismiss first.
	 */
	private void getDatas() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("start_port", fPortName);
		params.put("end_port", tPortName);
		showProgressDialog();
		NetUtil.getInstance().sendGet(
				Act_Freight_Inquiry.this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/BackSeaPrice"),
				params, new HttpResponseHanderImpl() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Act_Freight_Inquiry.this.dissmissProgress();
						try {
							int code = response.optInt("code");
							// Only code 0 touches the list; any other code leaves the rows that
							// were shown before.
							if (code == 0) {
								// getJSONArray throws when frtm is absent; the catch below then
								// leaves the list as it was.
								JSONArray resultList = response
										.getJSONArray("frtm");
								ArrayList<PriceModel> data = JSONHelper
										.parseArrayList(resultList,
												PriceModel.class);
								// A null or empty parse clears the rows and shows the no-data
								// toast, so results from an earlier port pair do not stay on
								// screen.
								if (data != null && data.size() > 0) {
									list.clear();
									list.addAll(data);
									adapter.notifyDataSetChanged();
								} else {
									ProjectUtil.showTextToast(getApplicationContext(),
											"查无数据");
									list.clear();
									adapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFaile(String error) {
						super.onFaile(error);
						Act_Freight_Inquiry.this.dissmissProgress();
					}
				});

	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dc_search:
			getDatas();
			break;
		case R.id.dc_fromport:
			Intent intent = new Intent(Act_Freight_Inquiry.this,
					Act_PortSearch.class);
			// Request codes 100 and 101 tell onActivityResult which field the chosen port belongs
			// to.
			startActivityForResult(intent, 100);
			break;
		case R.id.dc_toport:
			Intent intent2 = new Intent(Act_Freight_Inquiry.this,
					Act_PortSearch.class);
			startActivityForResult(intent2, 101);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 is handled; any other result keeps the current ports unchanged.
		if (20 == resultCode) {// 返回标示
			String portName = data.getExtras().getString("portName");
			data.getExtras().getString("portID");
			if (requestCode == 100) {// 起始港选择回调
				// A missing name puts the placeholder label back and clears the stored name, so
				// the next search sends an empty start port.
				if (portName != null) {
					fPortName = portName;
					dc_fromport
							.setText(fPortName);
				} else {
					dc_fromport.setText("起始港");
					fPortName = "";
				}
			}
			if (requestCode == 101) {// 目的港选择回调
				if (portName != null) {
					tPortName = portName;
					dc_toport.setText(tPortName);
				} else {
					dc_toport.setText("目的港");
					tPortName = "";
				}
			}
		}
	}

	/**
	 * Shows one row per PriceModel in the list it is given. It keeps the reference rather than a
	 * copy, so the activity's changes appear after notifyDataSetChanged.
	 */
	public class FreightInquiryAdapter extends
			RecyclerView.Adapter<FreightInquiryAdapter.ViewHolder> {
		private LayoutInflater mInflater;
		private List<PriceModel> list;

		public FreightInquiryAdapter(Context context, List<PriceModel> list) {
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// Each child view is looked up once per holder here, so binding a recycled row only
			// has to set text.
			View view = mInflater.inflate(R.layout.item_freight, viewGroup,
					false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.txt_start_port = (TextView) view
					.findViewById(R.id.txt_start_port);
			viewHolder.txt_end_port = (TextView) view
					.findViewById(R.id.txt_end_port);
			viewHolder.txt_price = (TextView) view.findViewById(R.id.txt_price);
			viewHolder.txt_start_time = (TextView) view
					.findViewById(R.id.txt_start_time);
			viewHolder.txt_end_time = (TextView) view
					.findViewById(R.id.txt_end_time);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int i) {
			PriceModel item = list.get(i);
			// A null entry is skipped, and the holder's views keep whatever they last showed.
			if (item != null) {
				// Port and branch name are joined with a space; the price and the two validity
				// dates get fixed label prefixes.
				viewHolder.txt_start_port.setText(MyUtils.getText(item.start_port)+" "+MyUtils.getText(item.start_branch_name));
				viewHolder.txt_end_port.setText(MyUtils.getText(item.end_port)+" "+MyUtils.getText(item.end_branch_name));
				viewHolder.txt_price.setText("价格："+MyUtils.formatPrice(item.price));
				viewHolder.txt_start_time.setText("有效时间起："+MyUtils.getText(item.start_time));
				viewHolder.txt_end_time.setText("有效时间止："+MyUtils.getText(item.end_time));
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView txt_start_port;
			TextView txt_end_port;
			TextView txt_price;
			TextView txt_start_time;
			TextView txt_end_time;

			public ViewHolder(View arg0) {
				super(arg0);
			}
		}

	}
}
