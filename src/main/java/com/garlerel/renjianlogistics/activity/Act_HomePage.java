package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.TodayTjAdapter;
import com.garlerel.renjianlogistics.adapter.TodaytgAdapter;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.net.GetFirstPageListenner;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：今日特价、今日团购（首页数据 Temp_ShipPrice），购物车、船期、资讯入口
 */
public class Act_HomePage extends BaseActivity implements View.OnClickListener {

	SQLiteHelper helper;
	ProgressBar shouye_refresh_pro;
	Button shouye_refresh_btn;
	TodayTjAdapter tjAdapter;
	TodaytgAdapter tgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shouye);
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		shouye_refresh_pro = (ProgressBar) findViewById(R.id.shouye_refresh_pro);
		shouye_refresh_btn = (Button) findViewById(R.id.shouye_refresh_btn);
		shouye_refresh_btn.setOnClickListener(this);
		findViewById(R.id.shouye_gwc).setOnClickListener(this);
		findViewById(R.id.chuanqi).setOnClickListener(this);
		findViewById(R.id.rel_gsszx).setOnClickListener(this);

		tjAdapter = new TodayTjAdapter(this);
		tgAdapter = new TodaytgAdapter(this);
		ListView lv_sy_jrtj = (ListView) findViewById(R.id.lv_sy_jrtj);
		ListView lv_sy_jrtg = (ListView) findViewById(R.id.lv_sy_jrtg);
		lv_sy_jrtj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tjAdapter.onItemClick(parent, view, position, id);
			}
		});
		lv_sy_jrtg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tgAdapter.onItemClick(parent, view, position, id);
			}
		});
		showToday();
		lv_sy_jrtj.setAdapter(tjAdapter);
		lv_sy_jrtg.setAdapter(tgAdapter);
	}

	/**
	 * 从 Temp_ShipPrice 读首页运价：pricetype 2 为今日特价，3 为今日团购
	 */
	private void showToday() {
		tjAdapter.setData(readToday(2));
		tgAdapter.setData(readToday(3));
		tjAdapter.notifyDataSetChanged();
		tgAdapter.notifyDataSetChanged();
	}

	private List<TodayBean> readToday(int priceType) {
		List<TodayBean> list = new ArrayList<TodayBean>();
		Cursor c = helper.queryTheCursor("select distinct shipPriceID,fromPort,toPort,memo from Temp_ShipPrice where priceType=?",
				String.valueOf(priceType));
		if (c != null) {
			while (c.moveToNext()) {
				TodayBean bean = new TodayBean();
				bean.type = priceType;
				bean.shipPriceID = c.getString(0);
				bean.txt_start = c.getString(1);
				bean.txt_end = c.getString(2);
				bean.txt_memo = c.getString(3) == null ? "" : c.getString(3).replace("#/*", "\n");
				list.add(bean);
			}
			c.close();
		}
		for (TodayBean bean : list) {
			c = helper.queryTheCursor("select boxType,price from Temp_ShipPrice where priceType=? and shipPriceID=? limit 3",
					String.valueOf(priceType), bean.shipPriceID);
			if (c != null) {
				int i = 0;
				while (c.moveToNext()) {
					bean.boxType[i] = c.getString(0);
					bean.price[i] = c.getInt(1) + "";
					i++;
				}
				c.close();
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.shouye_refresh_btn:
			getFirstPageData();
			return;
		case R.id.shouye_gwc:
			intent.setClass(getApplicationContext(), Act_ShoppingCar.class);
			break;
		case R.id.chuanqi:
			intent.setClass(getApplicationContext(), Act_chuangqi.class);
			break;
		case R.id.rel_gsszx:
			intent.setClass(getApplicationContext(), Act_News.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	/**
	 * 与 Act_Welcome 同一接口(24)刷新首页数据
	 */
	private void getFirstPageData() {
		boolean isTourist = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(24, firstPageHandler);
			GetFirstPageListenner listener = (GetFirstPageListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			task.addParam("userID", isTourist ? "tourist" : getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
			task.addParam("userGUID", isTourist ? "0" : getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			task.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler firstPageHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				shouye_refresh_btn.setVisibility(View.GONE);
				shouye_refresh_pro.setVisibility(View.VISIBLE);
				break;
			case 500:
				shouye_refresh_pro.setVisibility(View.GONE);
				shouye_refresh_btn.setVisibility(View.VISIBLE);
				if (msg.arg2 == 0) {
					showToday();
				} else {
					ProjectUtil.showTextToast(getApplicationContext(), String.valueOf(msg.obj));
				}
				break;
			default:
				shouye_refresh_pro.setVisibility(View.GONE);
				shouye_refresh_btn.setVisibility(View.VISIBLE);
				ProjectUtil.showTextToast(getApplicationContext(), "网络连接失败");
				break;
			}
		}
	};
}
