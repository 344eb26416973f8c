/*
 * Searches records by bill number and optional box number and lists what the server returns. A tap
 * on the search view calls initDatas, which checks the input, sends a GET through NetUtil and
 * shows a progress dialog until the success or failure callback dismisses it. On a good response
 * the callback refills the one ArrayList the activity shares with FanghuoAdapter, then notifies
 * the adapter. The list is cleared and refilled in place, never reassigned, so the RecyclerView
 * keeps reading the same instance it was given in onCreate.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.FanghuoModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.util.ArithUtil;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_fanghuo extends BaseActivity implements View.OnClickListener {
	private EditText et_billno;
	private EditText et_boxno;
	private RecyclerView recyv_list;
	private FanghuoAdapter adapter;
	/**
	 * Same instance is handed to the adapter, so every update must mutate it rather than replace
	 * it.
	 */
	private ArrayList<FanghuoModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fhcx);
		initTitleBar("放货查询");
		ExitApplication.getInstance().addActivity(this);

		// Must run before the RecyclerView setup below, because recyv_list is only assigned inside
		// initViews.
		initViews();
		// Created before the adapter so the adapter holds this exact reference.
		list = new ArrayList<FanghuoModel>();
		adapter = new FanghuoAdapter(this, list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(this);
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);
	}

	private void initViews() {
		findViewById(R.id.dc_search).setOnClickListener(this);
		et_billno = (EditText) findViewById(R.id.et_billno);
		et_boxno = (EditText) findViewById(R.id.et_boxno);
		recyv_list = (RecyclerView) findViewById(R.id.recyv_list);

	}

	/**
	 * An empty bill number only shows a toast and sends nothing; a null or empty box number
	 * becomes "", so a valid request always carries both keys, e.g. bill "A1" with no box sends
	 * billNO=A1, boxNO="".
	 */
	private void initDatas(String billNO, String boxNO) {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(billNO)) {
			ProjectUtil.showTextToast(this, "请输入运单号");
		} else {
			if (TextUtils.isEmpty(boxNO)) {
				boxNO = "";
			}
			
			map.put("billNO", billNO);
			map.put("boxNO", boxNO);
			// Shown before the request; both onSuccess and onFaile dismiss it, so each path that
			// reaches the network closes the dialog.
			showProgressDialog();
			NetUtil.getInstance().sendGet(this,
					Constant.server("http://203.0.113.10:8080/StarChainRemote/servlet/getPassedConts"), map,
					new HttpResponseHanderImpl() {
						@Override
						public void onSuccess(JSONObject jo) {
							super.onSuccess(jo);
							dissmissProgress();
							try {
								// Only resultCode 0 touches the list; any other code leaves the
								// previous rows on screen with no message, and a JSON error is
								// printed and swallowed the same way.
								if (jo.getInt("resultCode") == 0) {
									// 请求成功,返回数据
									JSONArray resultList = jo.getJSONArray("resultList");
									ArrayList<FanghuoModel> data = JSONHelper.parseArrayList(resultList,
											FanghuoModel.class);
									// A null or empty parse result still clears the list, so rows
									// from an earlier search do not stay visible next to the
									// no-data toast.
									if (data != null && data.size() > 0) {
										list.clear();
										list.addAll(data);
										adapter.notifyDataSetChanged();
									} else {
										ProjectUtil.showTextToast(Act_fanghuo.this.getApplicationContext(), "查无数据");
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
							dissmissProgress();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dc_search:
			// 根据条件查找资料
			initDatas(et_billno.getText().toString(), et_boxno.getText().toString());
			break;

		default:
			break;
		}
	}

	/**
	 * Binds FanghuoModel rows from the list reference passed to its constructor; getItemCount
	 * treats a null list as zero rows.
	 */
	public class FanghuoAdapter extends RecyclerView.Adapter<FanghuoAdapter.ViewHolder> {

		private List<FanghuoModel> list;

		private LayoutInflater mInflater;

		public FanghuoAdapter(Context context, List<FanghuoModel> list) {
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// The five TextViews are looked up once per created holder, so onBindViewHolder only
			// sets text on recycled rows.
			View view = mInflater.inflate(R.layout.item_fanghuo, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);

			viewHolder.txt_port = (TextView) view.findViewById(R.id.txt_port);
			viewHolder.txt_billlock = (TextView) view.findViewById(R.id.txt_billlock);
			viewHolder.txt_amount = (TextView) view.findViewById(R.id.txt_amount);
			viewHolder.txt_billno = (TextView) view.findViewById(R.id.txt_billno);
			viewHolder.txt_contno = (TextView) view.findViewById(R.id.txt_contno);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			FanghuoModel item = list.get(position);
			// A null entry sets no text, so the holder keeps whatever it showed before.
			if (item != null) {
				viewHolder.txt_port.setText("目的港：" + item.port);
				viewHolder.txt_billlock.setText(MyUtils.getText(item.billlock));
				viewHolder.txt_amount.setText(ArithUtil.formatPrice(item.amount));
				viewHolder.txt_billno.setText("运单号：" + item.billno);
				viewHolder.txt_contno.setText("箱    号：" + item.contno);
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView txt_port;
			TextView txt_billlock;
			TextView txt_amount;
			TextView txt_billno;
			TextView txt_contno;

			public ViewHolder(View itemView) {
				super(itemView);
			}
		}
	}
}
