/*
 * Lists sea-rail freight price routes from the local shipPrice table and refreshes that table from
 * the server first. updateShipPrice sends the request and sets bSearch. When shipPriceHandler gets
 * a successful reply, it builds a query that is either paged (no ports) or filtered by port names.
 * initjrtj then fills list_jrtg, the list the adapter shows. The port pickers and the swap button
 * keep the ID and name fields for each side in step, and the search button resends the request
 * with those IDs. Pull-up loading moves to the next page, and tapping a row opens Act_Hangci for
 * that route.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.HaiTieAdapter;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.net.YunJiaDataListenner;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.AutoScaleTextView;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

public class Act_HaiTieMain extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private XListView listview;
	private SQLiteHelper helper;
	private TextView dc_fromport;
	private TextView dc_toport;
	private String fromID;
	private String toID;
	private String fPortName = null;
	private String tPortName = null;
	private HaiTieAdapter adapter;
	private Handler mHandler;

	/**
	 * Set by updateShipPrice and read later: shipPriceHandler uses it to choose between the paged
	 * query and the port-filtered query, and initjrtj uses it to decide whether to clear the list
	 * and turn off pull-up.
	 */
	private boolean bSearch = false;// 走的是搜索还是点击切换

	/**
	 * Shared by the server request and the local query offset, for example page 3 gives offset (3
	 * - 1) * 8 = 16.
	 */
	private int pageNumber = 1;
	/**
	 * Row count sent to the server as displayNumber on each request; local pages use
	 * sqlDisplayNumber instead.
	 */
	private int displayNumber = 200;
	private int sqlDisplayNumber = 8;// 数据库中每页条数
	/**
	 * This same instance is given to the adapter in onCreate and is never reassigned, so adding to
	 * or clearing it and then calling notifyDataSetChanged updates the list view.
	 */
	private List<TodayBean> list_jrtg = new ArrayList<TodayBean>();
	private String userID;
	private String userGUID;
	private String deviceID;
	private LinearLayout lay_null;
	boolean isTourist = false;

	private void setTitleBar() {

		findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(R.id.ic_antong).setVisibility(View.GONE);
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resets to the first unfiltered local page without a server request. Setting
				// bSearch makes initjrtj clear the list, and pull-up is turned back on once the
				// query has run.
				list_jrtg.clear();

				listview.setPullLoadEnable(false);
				bSearch = true;
				pageNumber = 1;
				// With pageNumber 1 the offset is (1 - 1) * 8 = 0, so this reads the first 8
				// distinct routes, highest priceType first.
				String sqlStr_tgsp = "select distinct a.shipPriceID,a.fromPort,a.toPort,a.memo,a.priceType from shipPrice a where a.isSeaRailway=1 order by a.priceType desc limit " + sqlDisplayNumber
						+ " offset " + (pageNumber - 1) * sqlDisplayNumber;
				initjrtj(sqlStr_tgsp);
				listview.setSelection(0);
				listview.setPullLoadEnable(true);
				// Clears both port selections so the next search starts with no ports chosen.
				dc_fromport.setText("");
				dc_toport.setText("");
				fPortName = null;
				tPortName = null;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dingcangmain);
		ExitApplication.getInstance().addActivity(this);
		((AutoScaleTextView) findViewById(R.id.title_name)).setText("海铁专区");
		// Tourists get the fixed identity "tourist" / "0"; other users get the stored values, or
		// "" when none are stored.
		isTourist = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		if (isTourist) {// 游客
			userID = "tourist";
			userGUID = "0";
		} else {
			userID = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, "");
			userGUID = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, "");
		}
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		setTitleBar();
		lay_null = (LinearLayout) findViewById(R.id.lay_null);

		// 数据库
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		dc_fromport = (TextView) findViewById(R.id.txt_fromport);
		dc_toport = (TextView) findViewById(R.id.txt_toport);

		findViewById(R.id.dc_search).setOnClickListener(this);
		findViewById(R.id.lay_fromport).setOnClickListener(this);
		findViewById(R.id.img_change).setOnClickListener(this);
		findViewById(R.id.lay_toport).setOnClickListener(this);
		findViewById(R.id.shouye_gwc).setVisibility(View.GONE);
		listview = (XListView) findViewById(R.id.lv_dingcang);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);// 上拉加载监听器

		// Passes the tapped route's ID, the sea-rail flag 1 and its memo to the voyage screen.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TodayBean item = (TodayBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("shipPriceID", item.shipPriceID);
				intent.putExtra("isSeaRailway", 1);
				intent.putExtra("linePath", item.txt_memo);
				intent.setClass(getApplicationContext(), Act_Hangci.class);
				startActivity(intent);
			}

		});

		// The adapter is bound to the shared list before the first request, and the empty ports
		// put that request in paged mode.
		mHandler = new Handler();
		adapter = new HaiTieAdapter(Act_HaiTieMain.this);
		adapter.setData(list_jrtg);
		listview.setAdapter(adapter);
		updateShipPrice("", "", pageNumber, displayNumber);

	}

	@Override
	protected void onStart() {
		super.onStart();

	};

	// 转义 SQL 字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Column indexes follow the select lists built elsewhere: 0 shipPriceID, 1 fromPort, 2 toPort,
	 * 3 memo, 4 priceType. In paged mode new rows are appended so pages build up; in search mode
	 * the list is replaced.
	 */
	private void initjrtj(String strSql) {
		if (!bSearch) {
			listview.setPullLoadEnable(true);
		} else {
			list_jrtg.clear();
			listview.setPullLoadEnable(false);
		}
		Cursor c = helper.queryTheCursor(strSql);
		if (c != null) {// 如果含有数据
			while (c.moveToNext()) {
				TodayBean tgbean = new TodayBean();
				tgbean.type = c.getInt(4);
				tgbean.shipPriceID = c.getString(0);
				tgbean.txt_start = c.getString(1);
				tgbean.txt_end = c.getString(2);
				String temp = c.getString(3);
				tgbean.txt_memo = temp;
				list_jrtg.add(tgbean);
			}
			lay_null.setVisibility(View.GONE);
			c.close();
		}
		lay_null.setVisibility(View.VISIBLE);

		for (TodayBean bean : list_jrtg) {
			// Each route in the list, including rows from earlier pages, is queried again for up
			// to 3 box types and prices matching its priceType and ID.
			String sqlStr = "select boxtype,price from shipPrice where isSeaRailway=1 and pricetype='" + bean.type + "' and shipPriceID='" + bean.shipPriceID + "' limit 3";
			c = helper.queryTheCursor(sqlStr);
			if (c != null) {// 如果含有数据
				int i = 0;
				// i follows the row order, so slots 0 to 2 are filled in the order the rows come
				// back, and each price is stored as the text of its integer value.
				while (c.moveToNext()) {
					bean.boxType[i] = c.getString(0);
					bean.price[i] = c.getInt(1) + "";
					i++;
				}
				c.close();
			}
		}

		adapter.notifyDataSetChanged();

		if (bSearch) {
			listview.setSelection(0);
		}

		// This check runs last and decides the final state: an empty list shows lay_null and turns
		// off pull-up, otherwise lay_null is hidden.
		if (list_jrtg == null || list_jrtg.isEmpty()) {
			lay_null.setVisibility(View.VISIBLE);
			listview.setPullLoadEnable(false);
		} else {
			lay_null.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The IDs are sent only for sides that have a chosen name, and a blank is sent otherwise;
		// any non-blank ID switches updateShipPrice into search mode.
		case R.id.dc_search: {// 搜索
			if (("").equals(dc_fromport.getText()) && ("".equals(dc_toport.getText()))) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择港口！");
			} else {
				// 搜索
				updateShipPrice(fPortName != null ? fromID : "", tPortName != null ? toID : "", pageNumber, displayNumber);
			}
			break;
		}
		case R.id.lay_fromport: {// 起运地
			// The request codes 100 (origin) and 101 (destination) tell onActivityResult which
			// side the picked port belongs to.
			Intent intent = new Intent(getApplicationContext(), Act_PortSearch.class);
			startActivityForResult(intent, 100);
			break;
		}
		// Both original values are copied before any field is written, so the swap sees the old
		// values. A side whose incoming name is empty is cleared (name null, ID "") instead of
		// taking the other side's value.
		case R.id.img_change: {// 切换起运地于目的地位置
			String fromportTempName = dc_toport.getText().toString();
			String fromportTempId = toID;
			String toportTempName = dc_fromport.getText().toString();
			String toportTempId = fromID;

			if (!TextUtils.isEmpty(fromportTempName)) {
				fromID = fromportTempId;
				fPortName = fromportTempName;
				dc_fromport.setText(fPortName);
			} else {
				dc_fromport.setText("");
				fPortName = null;
				fromID = "";
			}

			if (!TextUtils.isEmpty(toportTempName)) {
				toID = toportTempId;
				tPortName = toportTempName;
				dc_toport.setText(tPortName);
			} else {
				dc_toport.setText("");
				tPortName = null;
				toID = "";
			}

			break;
		}
		case R.id.lay_toport: {// 目的地
			Intent intent = new Intent(getApplicationContext(), Act_PortSearch.class);
			startActivityForResult(intent, 101);

			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 is handled. A missing portName clears that side and sets its ID to
		// null; the search button then sends "" for that side because it checks the name.
		if (20 == resultCode) {
			String portName = data.getExtras().getString("portName");
			String portID = data.getExtras().getString("portID");

			if (requestCode == 100) {
				if (portName != null) {
					fromID = portID;
					fPortName = portName;
					dc_fromport.setText(fPortName);
				} else {
					dc_fromport.setText("");
					fPortName = null;
					fromID = null;
				}
			} else if (requestCode == 101) {
				if (portName != null) {
					toID = portID;
					tPortName = portName;
					dc_toport.setText(tPortName);
				} else {
					dc_toport.setText("");
					tPortName = null;
					toID = null;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a network task of type 8 through TaskFactory, with shipPriceHandler as the callback,
	 * and marks its listener for sea-rail data. The reply arrives later in shipPriceHandler, which
	 * reads bSearch as set here.
	 */
	private void updateShipPrice(String fPort, String tPort, int pageNumber, int displayNumber) {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(8, shipPriceHandler);
			YunJiaDataListenner listener = (YunJiaDataListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			listener.setSeaRailway(1);

			task.addParam("userID", userID);
			task.addParam("userGUID", userGUID);

			task.addParam("isRailway", "1");
			task.addParam("deviceID", deviceID);

			task.addParam("pageNumber", String.valueOf(pageNumber));
			task.addParam("displayNumber", String.valueOf(displayNumber));

			if (("").equals(fPort) && ("").equals(tPort)) {
				bSearch = false;
			} else {
				bSearch = true;
				task.addParam("parm", fPort + "#/*" + tPort);
			}
			task.addParam("type", 11 + "");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
			MyUtils.printNetParams(task.getParams());
			// The progress dialog is shown only after the task is queued; if an exception is
			// thrown earlier, it is only printed and no dialog appears.
			showProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A message with arg1 100 returns without dismissing the progress dialog. A message with arg1
	 * 500 and arg2 0 reloads the list from the local table, while any other arg2 shows a failure
	 * toast. Every path except arg1 100 reaches dissmissProgress.
	 */
	UiHandler shipPriceHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {

			if (Act_HaiTieMain.this == null || Act_HaiTieMain.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				return;
			case 500:

				if (msg.arg2 == 0) {
					String sqlStr_tgsp;
					// The paged query reads one local page of 8 rows per response, for example
					// page 2 reads rows 8 to 15.
					if (!bSearch) {
						Logger.i("haitie", "pageNumber：======" + pageNumber);
						Logger.i("haitie", "end：======" + (pageNumber - 1) * sqlDisplayNumber);
						sqlStr_tgsp = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice where isSeaRailway=1 order by priceType desc limit " + sqlDisplayNumber + " offset "
								+ (pageNumber - 1) * sqlDisplayNumber;
					} else {
						// In search mode the filter uses only the origin when no destination name
						// is set, only the destination when no origin name is set, and both
						// otherwise; it returns all matching rows with no limit.
						if (tPortName == null || tPortName.isEmpty()) {
							Logger.i("haitie", "出发港口名称：======" + fPortName);
							sqlStr_tgsp = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice where isSeaRailway=1 and fromPort = '" + escapeSql(fPortName) + "' order by priceType desc";

						} else {
							if (fPortName == null || fPortName.isEmpty()) {
								Logger.i("haitie", "目的港口名称：======" + tPortName);
								sqlStr_tgsp = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice where isSeaRailway=1 and toPort = '" + escapeSql(tPortName) + "' order by priceType desc";
							} else {
								Logger.i("haitie", "目的港口名称：======" + tPortName + "------出发港口名称=====" + fPortName);
								sqlStr_tgsp = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice where isSeaRailway=1 and fromPort = '" + escapeSql(fPortName) + "' and toPort = '" + escapeSql(tPortName)
										+ "' order by priceType desc";
							}
						}
					}

					initjrtj(sqlStr_tgsp);
				} else {
					Toast.makeText(getApplicationContext(), "运价数据更新失败！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
			// 结束进度条
			dissmissProgress();

		}
	};

	@Override
	public void onLoadMore() {
		// After a 500 ms delay this requests the next unfiltered server page. stopLoadMore runs
		// right after the request is queued, and the new local rows are appended only when the
		// reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				pageNumber = pageNumber + 1;
				updateShipPrice("", "", pageNumber, displayNumber);

				adapter.notifyDataSetChanged();
				listview.stopLoadMore();
			}
		}, 500);
	}

}
