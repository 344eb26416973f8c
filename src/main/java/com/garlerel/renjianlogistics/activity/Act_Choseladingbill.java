package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.GetDeliveryListBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提单选择
 */
public class Act_Choseladingbill extends BaseActivity implements
		AdapterView.OnItemClickListener {
	String PONO;
	GetDeliveryListAapter adapter;
	private ListView lv;
	private TextView tvdcdh;
	ImageView return_up;
	private List<GetDeliveryListBean> data = new ArrayList<GetDeliveryListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_tidanchoose);
		initTitleBar("提单选择");
		initTitleBar();
		ExitApplication.getInstance().addActivity(this);
		this.PONO = getIntent().getStringExtra("PONO");
		initData();

		lv = (ListView) findViewById(R.id.lv_tdxz);
		adapter = new GetDeliveryListAapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		tvdcdh = (TextView) findViewById(R.id.txt_dcdh);
		tvdcdh.setText(PONO);
	}

	private void initData() {
		try {
			HttpTask getDeliveryListTask = (HttpTask) TaskFactory
					.getInstance(getApplicationContext()).produceNetTask(
							16,
							getDeliveryListTaskHandler);
			getDeliveryListTask.addParam("userID", getSharedPreferences(
					BaseConfig.spfName, MODE_PRIVATE).getString(
					BaseConfig.userID, ""));
			getDeliveryListTask.addParam("userGUID", getSharedPreferences(
					BaseConfig.spfName, MODE_PRIVATE).getString(
					BaseConfig.userGUID, ""));
			getDeliveryListTask.addParam("deviceID", SortNetWork4Util
					.getPhoneID(getApplicationContext()));
			getDeliveryListTask.addParam("PONO", this.PONO);
			getDeliveryListTask.addParam("type", "0");
			getDeliveryListTask.addParam("userGUID", getSharedPreferences(
					BaseConfig.spfName, MODE_PRIVATE).getString(
					BaseConfig.userGUID, ""));

			getDeliveryListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getDeliveryListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler getDeliveryListTaskHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_Choseladingbill.this == null
					|| Act_Choseladingbill.this.isFinishing()) {
				return;
			}
			Logger.e("lintest", "getDeliveryListHandler===" + msg.obj);
			switch (msg.arg1) {
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						jo.getString("resultMessage");
						if (code == 0) {// 请求成功
							JSONArray resultList = jo
									.getJSONArray("resultList");
							ArrayList<GetDeliveryListBean> dataList = JSONHelper
									.parseArrayList(resultList,
											GetDeliveryListBean.class);
							if (dataList != null) {
								data = dataList;
								adapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent2=new Intent(getApplicationContext(), Act_Selectbox.class);
		intent2.putExtra("deliveryID", data.get(position).deliveryID);
		startActivity(intent2);
	}

	class GetDeliveryListAapter extends BaseAdapter {

		public GetDeliveryListAapter() {

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public GetDeliveryListBean getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder hodler;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_tdxz, null);
				hodler = new Holder();
				hodler.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				hodler.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				hodler.txt_tdxz_gg_detail = (TextView) convertView
						.findViewById(R.id.txt_tdxz_gg_detail);
				hodler.txt_tdxz_start = (TextView) convertView
						.findViewById(R.id.txt_tdxz_start);
				convertView.setTag(hodler);
			} else {
				hodler = (Holder) convertView.getTag();
			}
			GetDeliveryListBean getdeliverylistBean = getItem(position);
			hodler.tv2.setText(getdeliverylistBean.deliveryID);
			hodler.txt_tdxz_gg_detail.setText(getdeliverylistBean.boxQuantity);
			hodler.tv3.setText(getdeliverylistBean.Status);
			hodler.txt_tdxz_start.setText(getdeliverylistBean.shipLine);
			return convertView;
		}

		class Holder {
			public TextView tv2, tv3, txt_tdxz_gg_detail, txt_tdxz_start;
		}
	}
}
