/*
 * Home screen built from local tables and counters held in ExitApplication. showHome fills the
 * bill counts, two groups of three route cells and two price lists from SQLite. The refresh button
 * queues network task 24 with firstPageHandler, which toggles the progress bar and redraws with
 * showHome when a success message arrives. Route cells keep their lineID in the view tag, and
 * onClick reads it to open the route screens. The lists pass their item clicks to their adapters.
 */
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
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.TodayTjAdapter;
import com.garlerel.renjianlogistics.adapter.TodaytgAdapter;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.net.GetFirstPageListenner;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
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
 * 首页：今日特价、今日团购（首页数据 Temp_ShipPrice），推荐航线、精品航线（Temp_ShipLine），待确认提单数、账单数，
 * 货物跟踪、我的关注、我的提单、我的账单、购物车、船期、资讯入口
 */
public class Act_HomePage extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared database helper from getInstance; every query below goes through it.
	 */
	SQLiteHelper helper;
	ProgressBar shouye_refresh_pro;
	Button shouye_refresh_btn;
	TodayTjAdapter tjAdapter;
	TodaytgAdapter tgAdapter;
	TextView tvDeliveryCount, tvBillCount;
	// lineType 0 推荐航线 (运价调整)，1 精品航线 (航线详情)
	static final int[] LAY_RJTJ = { R.id.lay_rjtj1, R.id.lay_rjtj2, R.id.lay_rjtj3 };
	/**
	 * Index i of each cell array pairs with index i of its text array, and showLines expects
	 * exactly three ids in each.
	 */
	static final int[] TXT_RJTJ = { R.id.txt_sy_rjtjs1, R.id.txt_sy_rjtjs2, R.id.txt_sy_rjtjs3 };
	static final int[] LAY_JPHX = { R.id.lay_jphx1, R.id.lay_jphx2, R.id.lay_jphx3 };
	static final int[] TXT_JPHX = { R.id.txt_sy_jphx1, R.id.txt_sy_jphx2, R.id.txt_sy_jphx3 };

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
		findViewById(R.id.lay_goodstrace).setOnClickListener(this);
		findViewById(R.id.lay_myattention).setOnClickListener(this);
		findViewById(R.id.lay_mytd).setOnClickListener(this);
		findViewById(R.id.lay_myzd).setOnClickListener(this);
		// Three cells per route group, matching the three-id arrays and the query limit of 3.
		for (int i = 0; i < 3; i++) {
			findViewById(LAY_RJTJ[i]).setOnClickListener(this);
			findViewById(LAY_JPHX[i]).setOnClickListener(this);
		}
		tvDeliveryCount = (TextView) findViewById(R.id.tvDeliveryCount);
		tvBillCount = (TextView) findViewById(R.id.tvBillCount);

		tjAdapter = new TodayTjAdapter(this);
		tgAdapter = new TodaytgAdapter(this);
		ListView lv_sy_jrtj = (ListView) findViewById(R.id.lv_sy_jrtj);
		ListView lv_sy_jrtg = (ListView) findViewById(R.id.lv_sy_jrtg);
		// Item clicks go to the adapter's own onItemClick, so each adapter handles its own rows.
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
		// Adapters get their data before they are attached, so the first layout already shows the
		// rows.
		showHome();
		lv_sy_jrtj.setAdapter(tjAdapter);
		lv_sy_jrtg.setAdapter(tgAdapter);
	}

	/**
	 * 上次首页同步的提单数、账单数、航线和运价
	 */
	private void showHome() {
		// Counts come from ExitApplication fields held in memory, not from the database.
		tvDeliveryCount.setText(String.valueOf(ExitApplication.getInstance().deliveryCount));
		tvBillCount.setText(String.valueOf(ExitApplication.getInstance().billCount));
		showLines(0, LAY_RJTJ, TXT_RJTJ);
		showLines(1, LAY_JPHX, TXT_JPHX);
		showToday();
	}

	/**
	 * Temp_ShipLine 中该类航线的前三条，各占一格（标记 lineID），没有航线的格子隐藏
	 */
	private void showLines(int lineType, int[] lays, int[] txts) {
		// Row i fills cell i in query order; with two matching rows, cells 0 and 1 show and cell 2
		// is hidden.
		Cursor c = helper.queryTheCursor("select lineID,lineName from Temp_ShipLine where lineType=? limit 3", String.valueOf(lineType));
		for (int i = 0; i < 3; i++) {
			View lay = findViewById(lays[i]);
			// A null cursor hides all three cells.
			if (c != null && c.moveToNext()) {
				// The tag holds lineID; onClick reads it when the cell is tapped, and hidden cells
				// cannot be tapped.
				lay.setTag(c.getString(0));
				((TextView) findViewById(txts[i])).setText(c.getString(1));
				lay.setVisibility(View.VISIBLE);
			} else {
				lay.setVisibility(View.GONE);
			}
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * 从 Temp_ShipPrice 读首页运价：pricetype 2 为今日特价，3 为今日团购
	 */
	private void showToday() {
		// Price type 2 feeds the special-offer adapter and type 3 feeds the group-buy adapter.
		tjAdapter.setData(readToday(2));
		tgAdapter.setData(readToday(3));
		tjAdapter.notifyDataSetChanged();
		tgAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds one bean per distinct price header, then runs a second query per bean for up to three
	 * box-type and price pairs.
	 */
	private List<TodayBean> readToday(int priceType) {
		List<TodayBean> list = new ArrayList<TodayBean>();
		// Rows of one shipPriceID that differ only by box type collapse into one header row.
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
				// With the query limit of 3, i stays within 0 to 2; e.g. two rows fill slots 0 and
				// 1, and this loop leaves slot 2 unset.
				int i = 0;
				while (c.moveToNext()) {
					bean.boxType[i] = c.getString(0);
					// Price is read as an integer and turned into text.
					bean.price[i] = c.getInt(1) + "";
					i++;
				}
				c.close();
			}
			// 今日团购行读 jrtj_xx*、jrtj_jg*
			bean.jrtj_xx1 = bean.boxType[0];
			bean.jrtj_xx2 = bean.boxType[1];
			bean.jrtj_xx3 = bean.boxType[2];
			bean.jrtj_jg1 = bean.price[0];
			bean.jrtj_jg2 = bean.price[1];
			bean.jrtj_jg3 = bean.price[2];
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		// One intent serves every branch; the branches that break set its target class, and
		// startActivity runs after the switch.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.shouye_refresh_btn:
			// Refresh starts the network task and returns, so no screen is opened.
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
		case R.id.lay_goodstrace:
			intent.setClass(getApplicationContext(), Act_ExtendedWarning.class);
			break;
		case R.id.lay_myattention:
			intent.setClass(getApplicationContext(), Act_Guanzhu.class);
			break;
		case R.id.lay_mytd:
			intent.setClass(getApplicationContext(), Act_BillLading.class);
			break;
		case R.id.lay_myzd:
			intent.setClass(getApplicationContext(), Act_Mybill.class);
			break;
		case R.id.lay_rjtj1:
		case R.id.lay_rjtj2:
		case R.id.lay_rjtj3:
			intent.setClass(getApplicationContext(), Act_Tariff_AdjustMent.class);
			// lineID comes from the tag that showLines set on the cell.
			intent.putExtra("lineID", (String) v.getTag());
			break;
		case R.id.lay_jphx1:
		case R.id.lay_jphx2:
		case R.id.lay_jphx3:
			intent.setClass(getApplicationContext(), Act_ShipLineDetail.class);
			intent.putExtra("lineID", (String) v.getTag());
			break;
		// Clicks from any other view return without starting an activity.
		default:
			return;
		}
		startActivity(intent);
	}

	/**
	 * 与 Act_Welcome 同一接口(24)刷新首页数据
	 */
	private void getFirstPageData() {
		// Tourists send the fixed values "tourist" and "0"; logged-in users send their stored ID
		// and GUID, or empty strings if none are saved.
		boolean isTourist = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		try {
			// Task 24 reports to firstPageHandler; its listener is given the application context
			// before the task is queued.
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(24, firstPageHandler);
			GetFirstPageListenner listener = (GetFirstPageListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			task.addParam("userID", isTourist ? "tourist" : getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
			task.addParam("userGUID", isTourist ? "0" : getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			task.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			// The single-task flag is cleared before the task is added to the SortNetWork queue.
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			// An error while building the task is only printed, so the button stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Runs task progress on the UI thread. arg1 100 shows the spinner; 500 means a reply came
	 * back; any other code is treated as a connection failure.
	 */
	UiHandler firstPageHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Drops messages once the activity is finishing, so views of a closing screen are not
			// touched.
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
				// arg2 0 redraws from the local data; any other value shows msg.obj as the
				// server's message.
				if (msg.arg2 == 0) {
					showHome();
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
