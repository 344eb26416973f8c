/*
 * Shows the booking screen, a pull-to-load list of route and freight entries read from the local
 * shipPrice table after a network update task reports success. updateShipPrice queues that task,
 * either unfiltered (type 0, paged) or filtered by the chosen port IDs (type 5). When the task
 * succeeds, shipPriceHandler builds a matching SQL query, and initjrtj fills list_jrtg, the list
 * the adapter displays. The fields bSearch, pageNumber and the two port names are shared between
 * these steps and decide whether a load appends a page or replaces the list. Ports are picked in
 * Act_PortSearch under request codes 100 and 101. onStart refreshes the shopping-cart badge, and
 * pressing back twice exits the app.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.TodayAdapter;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.net.YunJiaDataListenner;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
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

public class Act_DingCangMain extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	/** 声明控件对象 */
	private Button btn_refresh;
	private AutoScaleTextView dc_fromport;
	private AutoScaleTextView dc_toport;
	private Button dc_search;
	private LinearLayout lay_null;
	private String fromID;
	private String toID;
	private ProgressBar probar;

	private String fPortName = null;
	private String tPortName = null;


	/** 声明变量 */
	private String userID;
	private String userGUID;
	private String deviceID;

	private SQLiteHelper helper;
	/**
	 * Set to true for port-filtered loads and for the refresh button. A true value makes initjrtj
	 * clear the list and turn off pull-to-load instead of appending.
	 */
	private boolean bSearch = false;
	/** 分页用的页码与每页条数 */
	private int pageNumber = 1;
	private int displayNumber = 50;

	/** 今日推荐的ListView */
	private TodayAdapter adapter;
	private XListView listview;
	/**
	 * This same list object is passed to adapter.setData and later filled in place, followed by
	 * notifyDataSetChanged.
	 */
	private List<TodayBean> list_jrtg = new ArrayList<TodayBean>();

	boolean isTourist = false;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 加载定舱的layout */
		this.setContentView(R.layout.act_dingcangmain);

		ExitApplication.getInstance().addActivity(this);
		/* 加载标题 */
		initTitleBar("订舱");

		isTourist = getSharedPreferences(BaseConfig.spfName,
				Context.MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		// Tourists send the fixed IDs tourist and 0 instead of stored credentials.
		if (isTourist) {
			userID = "tourist";
			userGUID = "0";
		} else {
			userID = getSharedPreferences(BaseConfig.spfName,
					Context.MODE_PRIVATE).getString(BaseConfig.userID, "");
			userGUID = getSharedPreferences(BaseConfig.spfName,
					Context.MODE_PRIVATE).getString(BaseConfig.userGUID, "");
		}
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		/** 设置标题 */
		setTitleBar();

		lay_null = (LinearLayout) findViewById(R.id.lay_null);
		probar = (ProgressBar) findViewById(R.id.probar);
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		dc_fromport = (AutoScaleTextView) findViewById(R.id.dc_fromport);
		dc_toport = (AutoScaleTextView) findViewById(R.id.dc_toport);
		dc_search = (Button) findViewById(R.id.dc_search);

		dc_search.setOnClickListener(this);
		/*****************************************************************************
		 * 【添加了点击事件】跳转到搜索城市的act_portSearch页面
		 ******************************************************************************/
		dc_fromport.setOnClickListener(this);
		dc_toport.setOnClickListener(this);

		findViewById(R.id.gwc).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i_gwc = new Intent();
				i_gwc.setClass(getApplicationContext(), Act_ShoppingCar.class);
				startActivity(i_gwc);
			}
		});
		
		listview = (XListView) findViewById(R.id.lv_dingcang);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TodayBean lybean = (TodayBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("shipPriceID", lybean.shipPriceID);
				intent.setClass(getApplicationContext(),
						Act_Hangci.class);
				startActivity(intent);
			}
		});
		mHandler = new Handler();
		adapter = new TodayAdapter(Act_DingCangMain.this);
		adapter.setData(list_jrtg);
		listview.setAdapter(adapter);
		// The list is still empty here, so the empty-state layout shows until the first load fills
		// it.
		if (list_jrtg == null || list_jrtg.isEmpty()) {
			lay_null.setVisibility(View.VISIBLE);
			listview.setPullLoadEnable(false);
		} else {
			lay_null.setVisibility(View.GONE);
		}

		// Empty port IDs make the first request an unfiltered page 1 load (type 0).
		updateShipPrice("", "", pageNumber, displayNumber);
	}

	/**
	 * 重写onStart
	 */
	@Override
	protected void onStart() {
		super.onStart();
		showShopCar();
	}
	
	/******************************************************************** 连续点击两次 退出应用程序 *****************************************************/
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isTrue = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// The first back press stores the time and shows a toast. A second press within
				// 2000 ms exits every registered activity. A press after that window restarts it.
				// Only ACTION_DOWN is consumed, and other keys go to the superclass.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(),
							"再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					ExitApplication.getInstance().exit();
				}

				isTrue = true;
			}
			break;

		}
		if (isTrue) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 设置购物车数量
	 */
	private void showShopCar() {
		// count(*) returns one row. If the cursor is null, the badge keeps its previous text and
		// its visibility is judged on that.
		String sqlStr = "select count(*) from ShopCar";
		Cursor c = helper.queryTheCursor(sqlStr);
		TextView gwc_hit = (TextView) findViewById(R.id.gwc_hit);
		RelativeLayout shouye_gwc = (RelativeLayout) findViewById(R.id.shouye_gwc);

			if (c != null) {
				if (c.moveToNext()) {
					gwc_hit.setText(c.getString(0));
				}
				c.close();
			} 
			if("0".equals(gwc_hit.getText().toString().trim())){
				shouye_gwc.setVisibility(View.GONE);
			}else{
				shouye_gwc.setVisibility(View.VISIBLE);
			}	
	}
	/**
	 * 设置 推荐航线及运价的UITextView
	 */
	private void initjrtj(String strSql) {
		// Unfiltered loads append the next page to the current list. Filtered loads replace the
		// list, because their query has no paging.
		if (!bSearch) {
			listview.setPullLoadEnable(true);
		} else {
			list_jrtg.clear();
			listview.setPullLoadEnable(false);
		}
		Cursor c = helper.queryTheCursor(strSql);
		if (c != null) {
			while (c.moveToNext()) {
				TodayBean tgbean = new TodayBean();
				// Column indexes follow the select order: shipPriceID, fromPort, toPort, memo,
				// priceType.
				tgbean.type = c.getInt(4);
				tgbean.shipPriceID = c.getString(0);
				tgbean.txt_start = c.getString(1);
				tgbean.txt_end = c.getString(2);
				String temp = c.getString(3);
				if(temp != null && !"".equals(temp)){
					temp = temp.replace("#/*", "\n");
				}else{
					temp = "";
				}
				tgbean.txt_memo = temp;
				list_jrtg.add(tgbean);
			}
			lay_null.setVisibility(View.GONE);
			c.close();
		}
		lay_null.setVisibility(View.VISIBLE);
		
		for (TodayBean bean : list_jrtg) {
			// For each entry, at most three boxtype/price rows matching its priceType and
			// shipPriceID fill the boxType and price arrays by position.
			String sqlStr = "select boxtype,price from shipPrice where pricetype='"+bean.type+"' and shipPriceID='"+bean.shipPriceID+"' limit 3";
			c = helper.queryTheCursor(sqlStr);
			if (c != null) {
				int i = 0;
				while (c.moveToNext()) {
					bean.boxType[i] = c.getString(0);
					bean.price[i] = c.getInt(1)+"";
					i++;
				}
				c.close();
			}
		}
		
		adapter.notifyDataSetChanged();

		if (bSearch) {
			listview.setSelection(0);
		}
		
		// The final empty-state visibility depends only on whether the list ended up empty.
		if (list_jrtg == null || list_jrtg.isEmpty()) {
			lay_null.setVisibility(View.VISIBLE);
			listview.setPullLoadEnable(false);
		} else {
			lay_null.setVisibility(View.GONE);
		}
	}

	/** 转义 SQL 字符串中的单引号 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps a name inside its SQL string literal, so Xi'an becomes Xi''an.
		// A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 设置标题
	 */
	private void setTitleBar() {
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		btn_refresh = (Button) findViewById(R.id.btn_right);
		btn_refresh.setVisibility(View.VISIBLE);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh reloads page 1 from the local table without a network request. bSearch
				// is set to true so initjrtj clears the list first. Pull-to-load is turned back on
				// afterwards because initjrtj turned it off, and both port labels and names are
				// reset.
				list_jrtg.clear();
				listview.setPullLoadEnable(false);
				bSearch = true;
				pageNumber = 1;
				String sqlStr_tgsp = "select distinct a.shipPriceID,a.fromPort,a.toPort,a.memo,a.priceType from shipPrice a  order by a.priceType desc limit "
						+ displayNumber
						+ " offset "
						+ (pageNumber - 1) * displayNumber;
				
				initjrtj(sqlStr_tgsp);
			
				listview.setSelection(0);//定位到listview首列
				listview.setPullLoadEnable(true);
				dc_fromport.setText("起始港");
				dc_toport.setText("目的港");
				fPortName = null;
				tPortName = null;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dc_fromport:
			Intent intent = new Intent(getApplicationContext(), Act_PortSearch.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.dc_toport:
			Intent intent2 = new Intent(getApplicationContext(), Act_PortSearch.class);
			startActivityForResult(intent2, 101);
			break;
		case R.id.dc_search:
			// The search is blocked only while both labels still show their placeholders, so one
			// chosen port is enough.
			if ("起始港".equals(dc_fromport.getText())&& "目的港".equals(dc_toport.getText())) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择港口！");
				return;
			}
			
			// A port ID is sent only while its name is set, so a cleared port is sent as an empty
			// string.
			updateShipPrice(fPortName != null ? fromID : "", tPortName != null ? toID : "", pageNumber, displayNumber);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取已选的港口名称
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 is handled, and any other result leaves the current selection
		// unchanged. A null portName resets the matching label to its placeholder and clears the
		// name.
		if (20 == resultCode) {
			String portName = (String) data.getExtras().getString("portName");
			String portID = (String) data.getExtras().getString("portID");

			if (requestCode == 100) {
				if (portName != null) {
					fromID = portID;
					fPortName = portName;
					dc_fromport.setText(fPortName);
				} else {
					dc_fromport.setText("起始港");
					fPortName = null;
				}
			}
			if (requestCode == 101) {
				if (portName != null) {
					toID = portID;
					tPortName = portName;
					dc_toport.setText(tPortName);
				} else {
					dc_toport.setText("目的港");
					tPortName = null;
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateShipPrice(String fPort, String tPort, int pageNumber, int displayNumber) {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(8, shipPriceHandler);
			YunJiaDataListenner listener = (YunJiaDataListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			task.addParam("userID", userID);
			task.addParam("userGUID", userGUID);
			task.addParam("deviceID", deviceID);
			task.addParam("pageNumber", String.valueOf(pageNumber));
			task.addParam("displayNumber", String.valueOf(displayNumber));
			if("".equals(fPort) && "".equals(tPort)){
				bSearch = false;
				task.addParam("type", "0");
			}else{
				bSearch = true;
				task.addParam("type", "5");
				task.addParam("parm", fPort + "#/*" + tPort);
			}
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	UiHandler shipPriceHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_DingCangMain.this != null
					&& !Act_DingCangMain.this.isFinishing()) {
				switch (msg.arg1) {
				// The progress state returns early so the reset at the end of the handler does not
				// hide the progress bar again.
				case 100:
					btn_refresh.setVisibility(View.GONE);
					probar.setVisibility(View.VISIBLE);
					return;
				case 500:
					// arg2 0 marks a successful update. Any other value only shows a failure
					// toast, and the list is left as it was.
					if (msg.arg2 == 0) {
						String sqlStr = "";
						// Unfiltered loads query the current page. Filtered loads match on the
						// chosen names: both ports, destination only, or origin only, without a
						// limit.
						if (!bSearch) {
							sqlStr = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice order by priceType desc limit "
									+ displayNumber
									+ " offset "
									+ (pageNumber - 1)
									* displayNumber;
						} else {
							if (tPortName != null && !tPortName.isEmpty()) {
								if (fPortName != null && !fPortName.isEmpty()) {
									Logger.i("lyj","目的港口名称：======"+tPortName+"------出发港口名称====="+fPortName);
									sqlStr = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice where fromPort = '"
											+ escapeSql(fPortName) + "' and toPort = '"
											+ escapeSql(tPortName) + "' order by priceType desc";
								} else {
									Logger.i("lyj","目的港口名称：======"+tPortName);
									sqlStr = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice where toPort = '"
											+ escapeSql(tPortName) + "' order by priceType desc";
								}
							} else {
								Logger.i("lyj","出发港口名称：======"+fPortName);
								sqlStr = "select distinct shipPriceID,fromPort,toPort,memo,priceType from shipPrice where fromPort = '"
										+ escapeSql(fPortName) + "' order by priceType desc";
							}
						}
						initjrtj(sqlStr);
					} else {
						Toast.makeText(getApplicationContext(), "运价数据更新失败！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}

				// This runs after result and unknown messages and restores the refresh button.
				btn_refresh.setVisibility(View.VISIBLE);
				probar.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onLoadMore() {
		// After a 500 ms delay, pageNumber is incremented before the request, so page 1 asks for
		// page 2 and the later local query uses offset 50. notifyDataSetChanged and stopLoadMore
		// run right after queueing, before the reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateShipPrice("","", ++pageNumber, displayNumber);
				adapter.notifyDataSetChanged();
				listview.stopLoadMore();
			}
		}, 500);

	}
}
