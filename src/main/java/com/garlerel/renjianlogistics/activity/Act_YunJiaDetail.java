/*
 * Loads a freight rate from the local database by the "shipPriceID" extra, shows the first
 * matching row and adds one extra row view per further match. It then reads the line description
 * and maps both port names to IDs, and requests surcharge and schedule data from the server.
 * addpriceHandler fills addPriceList and ShipSchlList from the reply and toggles the progress bar
 * against the book button. The book button opens Act_Hangci with both lists. When no local row
 * matches, the screen finishes with a toast.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.AddPriceAdapter;
import com.garlerel.renjianlogistics.bean.AddPriceBean;
import com.garlerel.renjianlogistics.bean.ShipSchlBean;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.MyListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_YunJiaDetail extends BaseActivity implements
		OnClickListener {
	/**
	 * First row of the rate query. addprice reads its lineID, fromPort and toPort, so it may only
	 * run after this is set.
	 */
	ShipPrice d;
	/**
	 * Replaced wholesale by a successful reply. Both lists start empty, so onClick always has
	 * lists to pass.
	 */
	List<AddPriceBean> addPriceList = new ArrayList<AddPriceBean>();
	List<ShipSchlBean> ShipSchlList = new ArrayList<ShipSchlBean>();
	AddPriceAdapter addadapter;
	ProgressBar probar;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	SQLiteHelper helper;
	Button btn_dingcang;
	
	private void setTitleBar() {
		probar = (ProgressBar) findViewById(R.id.probar);
	}
	
	// 转义SQL字符串字面量中的单引号
	private static String sqlQuote(Object value) {
		// String.valueOf turns null into the text "null". Doubling quotes keeps the value inside
		// the literal, so O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yunjia_detail);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("运价详情");
		setTitleBar();
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		// Several rows can share one shipPriceID, and all of them are returned.
		String sqlStr = "select * from shipPrice a where a.shipPriceID='"+sqlQuote(getIntent().getStringExtra("shipPriceID"))+"'";
		ArrayList<ShipPrice> list = (ArrayList<ShipPrice>) BaseTable.queryLocalDataBase(getApplicationContext(), helper, ShipPrice.class, sqlStr);
		if (list != null && !list.isEmpty()) {
			// Prices are cast to int for display, which truncates: 1250.9 shows as 1250. The extra
			// rows below do the same.
			d = list.get(0);
			((TextView)findViewById(R.id.detail_date)).setText("截止日期:"+format.format(new Date(d.endTime)));
			((TextView)findViewById(R.id.detail_end)).setText(d.toPort);
			((TextView)findViewById(R.id.detail_start)).setText(d.fromPort);
			((TextView)findViewById(R.id.detail_xx1)).setText(d.boxType);
			((TextView)findViewById(R.id.detail_jg1)).setText((int) d.price+"");
			LinearLayout boxtype_list = (LinearLayout) findViewById(R.id.boxtype_list);
			// Rows after the first become item_boxtype views. Three matches give the header row
			// plus two added views.
			if (list.size() > 1) {
				for (int i = 1; i < list.size(); i++) {
					ShipPrice temp = list.get(i);
					View v = View.inflate(getApplicationContext(), R.layout.item_boxtype, null);
					((TextView)v.findViewById(R.id.boxname)).setText(temp.boxType);
					((TextView)v.findViewById(R.id.boxprice)).setText((int) temp.price+"");
					boxtype_list.addView(v);
				}
			}
			// Only the first description row is used. With no row the text stays as the layout set
			// it.
			sqlStr = "select desc from shipline where lineid='"+sqlQuote(d.lineID)+"'";
			Cursor c = helper.queryTheCursor(sqlStr);
			if (c != null) {
				if (c.moveToFirst()) {
					((TextView)findViewById(R.id.detail_desc)).setText(c.getString(0));
				}
				c.close();
			}
			// Runs after d and helper are set, which addprice depends on.
			addprice();
			MyListView lv_fjfdetail = (MyListView) findViewById(R.id.lv_fjfdetail);
			addadapter = new AddPriceAdapter(getApplicationContext());
			// The adapter starts on the empty list and is refilled by addpriceHandler.
			addadapter.setData(addPriceList);
			lv_fjfdetail.setAdapter(addadapter);
			btn_dingcang = (Button) findViewById(R.id.btn_dingcang);
			btn_dingcang.setOnClickListener(this);
		}else{
			// No matching rate: the screen closes and a toast is shown. The adapter and book
			// button are never set up, and no request is sent.
			finish();
			ProjectUtil.showTextToast(getApplicationContext(), "该航线不存在");
		}
	}
	private void addprice() {
		try {
			HttpTask addpriceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(11, addpriceHandler);
			addpriceTask.addParam("userID",getSharedPreferences(BaseConfig.spfName,Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			addpriceTask.addParam("deviceID",SortNetWork4Util.getPhoneID(getApplicationContext()));
			addpriceTask.addParam("shipPriceID",getIntent().getStringExtra("shipPriceID"));
			addpriceTask.addParam("userGUID",getSharedPreferences(BaseConfig.spfName,Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			addpriceTask.addParam("lineID",d.lineID);
			// Port names are mapped to portInfo IDs. If either name has no row, the task is never
			// queued and the handler receives nothing.
			String sql_port = "select portID from portInfo where portName='"+sqlQuote(d.fromPort)+"'";
			Cursor c_from = helper.queryTheCursor(sql_port);
			String fromID = null;
			if (null != c_from) {
				if (c_from.moveToFirst()) {
					fromID = c_from.getString(0);
				}
				c_from.close();
			}
			if(fromID != null){
				addpriceTask.addParam("fromPort",fromID);
				String sql_toport = "select portID from portInfo where portName='"+sqlQuote(d.toPort)+"'";
				String toID = null;
				Cursor c_to = helper.queryTheCursor(sql_toport);
				if (null != c_to) {
					if (c_to.moveToFirst()) {
						toID = c_to.getString(0);
					}
					c_to.close();
				}
				if(toID != null){
					addpriceTask.addParam("toPort",toID);
					addpriceTask.setSingleTaskFlag(false);
					SortNetWork.addNetTask(addpriceTask);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler addpriceHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			Logger.i("zzb", msg+"++++++++++");
			// Replies arriving after the activity starts finishing are ignored.
			if(Act_YunJiaDetail.this == null || Act_YunJiaDetail.this.isFinishing()){
				return;
			}
			switch(msg.arg1){
				// 100 shows the progress bar and hides the book button until a later reply.
				case 100:{
					probar.setVisibility(android.view.View.VISIBLE);
					btn_dingcang.setVisibility(android.view.View.GONE);
					return;
				}
				case 500:{
					if(msg.obj != null){
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							// Only resultCode 0 counts as success. Each list is parsed on its own,
							// and a null parse keeps the previous list.
							if( jo.getInt("resultCode") == 0){
								JSONArray addList = jo.getJSONArray("addList");
								List<AddPriceBean> addprice = JSONHelper.parseArrayList(addList, AddPriceBean.class);
								if (null != addprice) {
									addPriceList = addprice;
									addadapter.setData(addprice);
									addadapter.notifyDataSetChanged();
								}
								JSONArray shipSchlList = jo.getJSONArray("shipSchlList");
								List<ShipSchlBean> shipschlList = JSONHelper.parseArrayList(shipSchlList, ShipSchlBean.class);
								if (null != shipschlList) {
									ShipSchlList = shipschlList;
								}
								probar.setVisibility(android.view.View.GONE);
								btn_dingcang.setVisibility(android.view.View.VISIBLE);
								initTitleBar();
								// Returning here skips the failure branch below.
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Reached on any other arg1, on a null obj, on a non-zero resultCode, or when
				// parsing throws (case 500 falls through). Both the progress bar and the book
				// button are hidden, so booking stays unavailable.
				default:{
					ProjectUtil.showTextToast(getApplicationContext(), "获取附加费信息失败");
					probar.setVisibility(android.view.View.GONE);
					btn_dingcang.setVisibility(android.view.View.GONE);
				}
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dingcang:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Act_Hangci.class);
			intent.putExtra("shipPriceID", getIntent().getStringExtra("shipPriceID"));
			// Passes the lists as last set by addpriceHandler, or the initial empty lists if no
			// successful reply came.
			intent.putExtra("shipSchl", (Serializable)ShipSchlList);
			intent.putExtra("addprice", (Serializable)addPriceList);
			startActivity(intent);
			break;
		}
	}
}
