/*
 * Shows a paged list of price entries fetched by a network task, optionally filtered by an origin
 * port and a destination port picked in a separate port search screen. Every request goes through
 * updateShipPrice, which records the ports it sent and sets bSearch. The shared shipPriceHandler
 * parses the reply and passes the rows to initjrtj, which either replaces or appends to list_jrtg
 * depending on bSearch. pageNumber, searchFromID and searchToID are shared by the search button,
 * the refresh button and pull-to-load-more, so load-more continues the filter of the last request.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.PriceSearchAdapter;
import com.garlerel.renjianlogistics.bean.PriceBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.AutoScaleTextView;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_kuaipin_jiage extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private PriceSearchAdapter adapter;
	private LinearLayout lay_null;

	private XListView listview;

	private Button btn_refresh;
	private AutoScaleTextView dc_fromport;
	private AutoScaleTextView dc_toport;
	private Button dc_search;
	private String userID;
	private String userGUID;
	private String deviceID;
	/**
	 * fromID and toID hold the ports currently picked; they only reach a request when the search
	 * button is tapped.
	 */
	private String fromID;
	private String fPortName = null;
	private String tPortName = null;
	private String toID;
	/**
	 * searchFromID and searchToID hold the ports actually sent in the last request, which can
	 * differ from fromID/toID after a new pick that has not been searched yet.
	 */
	private String searchFromID;
	private String searchToID;
	/**
	 * True makes the next reply replace the list and scroll to the top; false makes it append
	 * below the existing rows.
	 */
	private boolean bSearch = false;

	/**
	 * 1-based page index, reset to 1 by a new search or a refresh and incremented by onLoadMore.
	 */
	private int pageNumber = 1;
	/**
	 * Page size; only a reply with at least this many rows turns pull-to-load-more on.
	 */
	private int displayNumber = 50;
	private Handler mHandler;

	/**
	 * Backing list handed to the adapter in onCreate and changed in place, so notifyDataSetChanged
	 * is enough to redraw it.
	 */
	private List<PriceBean> list_jrtg = new ArrayList<PriceBean>();


	/**
	 * The right title button clears the port filter and reloads page 1 unfiltered.
	 */
	private void setTitleBar() {
		btn_refresh = (Button) findViewById(R.id.btn_right);
		btn_refresh.setVisibility(View.VISIBLE);
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows are cleared and load-more is turned off first, so the list stays empty and
				// cannot be paged until the new first page arrives.
				list_jrtg.clear();
				adapter.notifyDataSetChanged();
				listview.setPullLoadEnable(false);
				// updateShipPrice with two empty ports sets bSearch back to false, so the reply is
				// appended to the list that was just cleared.
				bSearch = true;
				pageNumber = 1;
				listview.setSelection(0);
				// The labels must go back to these exact placeholder texts, because the search
				// button compares the labels against them.
				dc_fromport.setText("起始港");
				dc_toport.setText("目的港");
				fPortName = null;
				tPortName = null;
				fromID = null;
				toID = null;
				updateShipPrice("", "", pageNumber, displayNumber);

			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dingcangmain);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("价格查询");
		isTourist = getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isTourist, false);
		if (isTourist) {
			userID = "tourist";
			userGUID = "0";
		} else {
			userID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, "");
			userGUID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, "");
		}
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		setTitleBar();

		lay_null = (LinearLayout) findViewById(R.id.lay_null);
		dc_fromport = (AutoScaleTextView) findViewById(R.id.dc_fromport);
		dc_toport = (AutoScaleTextView) findViewById(R.id.dc_toport);
		dc_search = (Button) findViewById(R.id.dc_search);
		dc_search.setOnClickListener(this);
		dc_fromport.setOnClickListener(this);
		dc_toport.setOnClickListener(this);
		findViewById(R.id.shouye_gwc).setVisibility(View.GONE);
		listview = (XListView) findViewById(R.id.lv_dingcang);
		// Load-more stays off until initjrtj receives a full page.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read through the parent's adapter, and putExtra needs PriceBean to be
				// Parcelable or Serializable.
				PriceBean priceBean = (PriceBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("data", priceBean);
				intent.setClass(Act_kuaipin_jiage.this, Act_kuaipin_detail.class);
				startActivity(intent);
			}
		});
		mHandler = new Handler();
		adapter = new PriceSearchAdapter(this);
		adapter.setData(list_jrtg);
		listview.setAdapter(adapter);
		// First load: unfiltered page 1.
		updateShipPrice("", "", pageNumber, displayNumber);
	}

	private void initjrtj(List<PriceBean> data) {
		// Clearing only when bSearch is set keeps earlier pages when a load-more page arrives.
		if (bSearch) {
			list_jrtg.clear();
		}
		list_jrtg.addAll(data);
		lay_null.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		if (bSearch) {
			listview.setSelection(0);
		}
		if (list_jrtg == null || list_jrtg.isEmpty()) {
			lay_null.setVisibility(View.VISIBLE);
			listview.setPullLoadEnable(false);
		} else {
			lay_null.setVisibility(View.GONE);
			// With displayNumber 50, a 50-row page turns load-more on, while a 30-row page is
			// treated as the last one and turns it off.
			if (data.size() >= displayNumber) {
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.dc_search:
			// Search is refused only when both labels still show placeholders; with one port
			// picked, updateShipPrice filters by that port alone.
			if ("起始港".equals(dc_fromport.getText()) && "目的港".equals(dc_toport.getText())) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择港口！");
			} else {
				// A new filter always starts again from page 1.
				pageNumber = 1;
				updateShipPrice(fromID, toID, pageNumber, displayNumber);
			}
			break;
		case R.id.dc_fromport:
			Intent fromIntent = new Intent(getApplicationContext(), Act_PortSearch.class);
			// Request codes 100 and 101 tell onActivityResult which of the two port labels to
			// update.
			startActivityForResult(fromIntent, 100);
			break;
		case R.id.dc_toport:
			Intent toIntent = new Intent(getApplicationContext(), Act_PortSearch.class);
			startActivityForResult(toIntent, 101);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 20 is handled. A null portName resets that side to its placeholder and
		// a null ID. Picking a port does not start a search.
		if (20 == resultCode) {
			String portName = intent.getExtras().getString("portName");
			String portID = intent.getExtras().getString("portID");
			if (requestCode == 100) {
				if (portName != null) {
					fromID = portID;
					fPortName = portName;
					dc_fromport.setText(fPortName);
				} else {
					dc_fromport.setText("起始港");
					fPortName = null;
					fromID = null;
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
					toID = null;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	boolean isTourist = false;
	/**
	 * An arg1 of 100 shows the progress dialog and keeps it open. An arg1 of 500 carries the reply
	 * text in msg.obj. Any other arg1, and a parse failure, fall through to dissmissProgress.
	 */
	UiHandler shipPriceHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_kuaipin_jiage.this == null || Act_kuaipin_jiage.this.isFinishing()) {
				return;
			} else {
				switch (msg.arg1) {
				case 100:
					btn_refresh.setVisibility(View.VISIBLE);
					showProgressDialog();
					return;
				case 500:
					try {
						Logger.e("lintest", msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						// A resultCode of 0 means the rows are in resultList; any other code shows
						// the server's resultMessage as a toast.
						if (jo.getInt("resultCode") == 0) {
							JSONArray resultList = jo.getJSONArray("resultList");
							ArrayList<PriceBean> dataList = JSONHelper.parseArrayList(resultList, PriceBean.class);
							if (dataList != null) {
								initjrtj(dataList);
							}
							dissmissProgress();
						} else {
							ProjectUtil.showTextToast(getApplicationContext(), jo.getString("resultMessage"));
							dissmissProgress();
						}
						return;
					} catch (Exception e) {
						ProjectUtil.showTextToast(getApplicationContext(), "数据解析异常");
					}
					break;
				default:
					break;
				}
				dissmissProgress();
			}
		}
	};

	/**
	 * Builds an HTTP task bound to shipPriceHandler with the page and size parameters plus only
	 * the non-empty port filters, then queues it. The reply arrives later, in the handler.
	 */
	private void updateShipPrice(String fPort, String tPort, int pageNumber, int displayNumber) {
		try {
			// Kept so onLoadMore can ask for the next page with the same filter.
			searchFromID = fPort;
			searchToID = tPort;
			TaskFactory factory = TaskFactory.getInstance(this);
			HttpTask task = (HttpTask) factory.produceNetTask(44, shipPriceHandler);
			task.addParam("pageNumber", String.valueOf(pageNumber));
			task.addParam("displayNumber", String.valueOf(displayNumber));
			// Two empty ports mean an unfiltered request, and its rows are appended. If any port
			// is given, its rows replace the list. For example, fPort "" and tPort "X" sends only
			// destination=X.
			if (TextUtils.isEmpty(fPort) && TextUtils.isEmpty(tPort)) {
				bSearch = false;
			} else {
				bSearch = true;
				if (!TextUtils.isEmpty(fPort)) {
					task.addParam("fromCity", fPort);
				}
				if (!TextUtils.isEmpty(tPort)) {
					task.addParam("destination", tPort);
				}
			}
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		// Waits 500 ms and then queues the next page, for example page 1 to 2. stopLoadMore ends
		// the footer state right after queuing, not when the reply arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// pageNumber is pre-incremented so the next page is requested with the ports of the
				// last request, and bSearch is then set to false so the rows are appended.
				updateShipPrice(searchFromID, searchToID, ++pageNumber, displayNumber);
				bSearch = false;
				adapter.notifyDataSetChanged();
				listview.stopLoadMore();
			}
		}, 500);
	}
}
