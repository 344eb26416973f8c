/*
 * Shows one route passed in as a serialized PriceBean under the "data" extra, then loads its
 * surcharge list over the network. onCreate fills the fixed fields, checks five range/price pairs,
 * records which ones are shown in isShow, hands those flags to PriceAdapter and starts the request
 * through addprice. The reply reaches addpriceHandler, which replaces addPriceList, pushes it into
 * the adapter and reveals a chat button; every other outcome ends in a failure toast. The order
 * button opens Act_kuaipin_fahuo.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.domain.MessageEntity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.PriceAdapter;
import com.garlerel.renjianlogistics.bean.PriceBean;
import com.garlerel.renjianlogistics.bean.PriceBean2;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.view.MyListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_kuaipin_detail extends BaseActivity implements View.OnClickListener {
	PriceBean bean;// 航线数据
	PriceAdapter addadapter;// 附加费列表适配器
	/**
	 * Reassigned on a successful reply, so the adapter receives the new reference through setData
	 * each time.
	 */
	List<PriceBean2> addPriceList = new ArrayList<PriceBean2>();// 附加费列表数据
	Button btn_dingcang;// 立即订舱按钮

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yunjia_detail);
		ExitApplication.getInstance().addActivity(this);

		initTitleBar("详情");

		// With no extra the activity toasts and finishes, and the else branch is skipped, so
		// btn_dingcang and addadapter stay null.
		bean = (PriceBean) getIntent().getSerializableExtra("data");

		if (bean == null) {
			ProjectUtil.showTextToast(this, "航线出错");
			finish();
		} else {

			((TextView) findViewById(R.id.detail_date)).setText("截止日期:" + MyUtils.getText(bean.endTime));
			((TextView) findViewById(R.id.detail_end)).setText(MyUtils.getText(bean.destination));
			((TextView) findViewById(R.id.detail_start)).setText(MyUtils.getText(bean.fromCity));

			((TextView) findViewById(R.id.btn_dingcang)).setText("立即下单");
			// One slot per pair, index 0 for One through 4 for Five; a slot is 1 only when both
			// range and price are non-empty, e.g. rangeTwo set but priceTwo empty gives isShow[1]
			// = 0 and hides txt_fjf2.
			int[] isShow = new int[5];
			// 是否显示介绍和附加费与箱型
			if (!MyUtils.isTextEmpty(bean.rangeOne) && !MyUtils.isTextEmpty(bean.priceOne)) {
				((TextView) findViewById(R.id.detail_xx1)).setText(bean.rangeOne);
				((TextView) findViewById(R.id.txt_fjf1)).setText(bean.rangeOne);
				((TextView) findViewById(R.id.detail_jg1)).setText(bean.priceOne);
				isShow[0] = 1;
			} else {
				isShow[0] = 0;
				findViewById(R.id.detail_xx1).setVisibility(View.GONE);
				findViewById(R.id.txt_fjf1).setVisibility(View.GONE);
				findViewById(R.id.detail_jg1).setVisibility(View.GONE);
			}

			LinearLayout boxtype_list = (LinearLayout) findViewById(R.id.boxtype_list);
			// 显示控制已售整柜列表
			if (!MyUtils.isTextEmpty(bean.rangeTwo) && !MyUtils.isTextEmpty(bean.priceTwo)) {
				View v = View.inflate(this, R.layout.item_boxtype, null);
				((TextView) v.findViewById(R.id.boxname)).setText(bean.rangeTwo);
				((TextView) findViewById(R.id.txt_fjf2)).setText(bean.rangeTwo);
				((TextView) v.findViewById(R.id.boxprice)).setText(bean.priceTwo);
				boxtype_list.addView(v);
				isShow[1] = 1;
			} else {
				isShow[1] = 0;
				findViewById(R.id.txt_fjf2).setVisibility(View.GONE);
			}
			// rangeThree
			if (!MyUtils.isTextEmpty(bean.rangeThree) && !MyUtils.isTextEmpty(bean.priceThree)) {
				View v = View.inflate(this, R.layout.item_boxtype, null);
				((TextView) v.findViewById(R.id.boxname)).setText(bean.rangeThree);
				((TextView) findViewById(R.id.txt_fjf3)).setText(bean.rangeThree);
				((TextView) v.findViewById(R.id.boxprice)).setText(bean.priceThree);
				boxtype_list.addView(v);
				isShow[2] = 1;
			} else {
				isShow[2] = 0;
				findViewById(R.id.txt_fjf3).setVisibility(View.GONE);
			}
			// rangeFour
			if (!MyUtils.isTextEmpty(bean.rangeFour) && !MyUtils.isTextEmpty(bean.priceFour)) {
				View v = View.inflate(this, R.layout.item_boxtype, null);
				((TextView) v.findViewById(R.id.boxname)).setText(bean.rangeFour);
				((TextView) findViewById(R.id.txt_fjf4)).setText(bean.rangeFour);
				((TextView) v.findViewById(R.id.boxprice)).setText(bean.priceFour);
				boxtype_list.addView(v);
				isShow[3] = 1;
			} else {
				isShow[3] = 0;
				findViewById(R.id.txt_fjf4).setVisibility(View.GONE);
			}
			// rangeFive
			if (!MyUtils.isTextEmpty(bean.rangeFive) && !MyUtils.isTextEmpty(bean.priceFive)) {
				View v = View.inflate(this, R.layout.item_boxtype, null);
				((TextView) v.findViewById(R.id.boxname)).setText(bean.rangeFive);
				((TextView) findViewById(R.id.txt_fjf5)).setText(bean.rangeFive);
				// Only the fifth pair forces its label VISIBLE; the other labels keep their layout
				// visibility when shown.
				findViewById(R.id.txt_fjf5).setVisibility(View.VISIBLE);
				((TextView) v.findViewById(R.id.boxprice)).setText(bean.priceFive);
				boxtype_list.addView(v);
				isShow[4] = 1;
			} else {
				isShow[4] = 0;
				findViewById(R.id.txt_fjf5).setVisibility(View.GONE);
			}

			// Starts the request before the adapter below exists; the handler's success path uses
			// addadapter, so this order assumes the reply arrives after onCreate finishes.
			addprice();

			// 附加费列表
			MyListView lv_fjfdetail = (MyListView) findViewById(R.id.lv_fjfdetail);
			addadapter = new PriceAdapter(getApplicationContext(), isShow);
			addadapter.setData(addPriceList);
			lv_fjfdetail.setAdapter(addadapter);

			btn_dingcang = (Button) findViewById(R.id.btn_dingcang);
			btn_dingcang.setOnClickListener(this);

		}

	}

	/**
	 * Builds task 45 with addpriceHandler as receiver, adding user ID and GUID from shared
	 * preferences (empty string when missing), the device ID and the route's ratioNo. Any
	 * exception here is printed and swallowed, so no message reaches the handler and no failure
	 * toast appears.
	 */
	private void addprice() {
		// 获得附加费信息
		try {
			HttpTask addpriceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext())
					.produceNetTask(45, addpriceHandler);
			addpriceTask.addParam("userID",
					getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
			addpriceTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			addpriceTask.addParam("userGUID",
					getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			addpriceTask.addParam("ratioNo", bean.ratioNo);
			addpriceTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(addpriceTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 附加费数据刷新
	 */
	UiHandler addpriceHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Stops before touching views once the activity is finishing.
			if (null == Act_kuaipin_detail.this || Act_kuaipin_detail.this.isFinishing())
				return;
			switch (msg.arg1) {
			// Shows the dialog and the order button, then returns without reaching the failure
			// toast below.
			case 100:
				showProgressDialog();
				btn_dingcang.setVisibility(View.VISIBLE);
				return;
			case 500:
				if (null != msg.obj) {
					try {
						Logger.d("lintest", msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						// Only resultCode 0 returns early; a non-zero code, null obj or parse
						// error falls out of the switch to the failure toast. A null parse result
						// keeps the old list but still dismisses the dialog and shows the chat
						// button.
						if (jo.getInt("resultCode") == 0) {
							JSONArray addList = jo.getJSONArray("data");
							ArrayList<PriceBean2> addprice = JSONHelper.parseArrayList(addList, PriceBean2.class);
							if (addprice != null) {
								addPriceList = addprice;
								addadapter.setData(addPriceList);
								addadapter.notifyDataSetChanged();
							}
							dissmissProgress();
							// 显示咨询客服按钮
							showConsultButton();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			// Reached by every failed 500 reply and by any arg1 other than 100 or 500.
			ProjectUtil.showTextToast(getApplicationContext(), "获取附加费信息失败");
			dissmissProgress();
		}
	};

	/**
	 * 显示咨询按钮
	 */
	private void showConsultButton() {
		// 聊天界面
		Button btn_right1 = (Button) findViewById(R.id.btn_right1);
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setText("咨询");
		btn_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Title and description are both "fromCity-destination", e.g. fromCity "A" and
				// destination "B" give "A-B"; price and URLs are sent empty.
				if (bean != null) {
					String desc = bean.fromCity + "-" + bean.destination;
					String price = "";
					String title = bean.fromCity + "-" + bean.destination;
					String imgUrl = "";
					String itemUrl = "";
					MessageEntity message = new MessageEntity(title,price,desc,imgUrl,itemUrl);
					ChatActivity.intentActivity(Act_kuaipin_detail.this, message, 1);
				} else {
					ChatActivity.intentActivity(Act_kuaipin_detail.this, 0, "kefu001");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dingcang:
			// 进入发货页面
			startActivity(new Intent(this, Act_kuaipin_fahuo.class));
			break;
		}

	}

}
