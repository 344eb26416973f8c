/*
 * Shows how many bills of lading the user has in each status on eight tiles, and lets the user
 * open the list for one status. onCreate sends a visitor to the login screen, then binds views,
 * registers clicks and requests the counts over the network. The reply comes back to
 * getBillGroupCountTaskHandler, which on success parses billList into billGroups and has getLode
 * show each positive count as a badge. Tapping a tile opens Act_CommitDelivery for that status
 * code, and the refresh button clears the badges and repeats the request.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BillGroupBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.List;

import org.json.JSONObject;

public class Act_BillLading extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private Button btn_right;
	/**
	 * Group counts from the last successful reply, one entry per status; stays null until then,
	 * which getLode checks.
	 */
	private List<BillGroupBean> billGroups;
	private ProgressBar probar;
	private TextView tvOperatingCount;// 等待运输
	private TextView tvBoardCount;// 已入板
	private TextView tvTransitCount;// 转运中
	private TextView tvArrivalCount;// 已签收
	private TextView tvForDistributionCount;// 待分配
	private TextView tvOnDistributionCount;// 已分配
	private TextView tvAbnormalCount;// 异常件
	private TextView tvAllCount;// 全部

	private LinearLayout layOperating; // 等待运输
	private LinearLayout layBoard; // 已入板
	private LinearLayout layTransit; // 转运中
	private LinearLayout layArrival; // 已签收
	private LinearLayout layForDistribution; // 待分配
	private LinearLayout layOnDistribution; // 已分配
	private LinearLayout layAbnormal; // 异常件
	private LinearLayout layAll; // 全部
	/**
	 * Read from shared preferences in onCreate; true means the app is being used without a login.
	 */
	private boolean isTourist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTourist = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		// A visitor gets a "please log in first" toast, the login screen is started and this
		// activity is finished.
		if (isTourist) {
			ToastUtil.showToast("请先登录", 0);
			Intent i = new Intent(this, Act_Login.class);
			startActivity(i);
			finish();
		}
		// The layout must be inflated before initView looks up views, and initView must run before
		// initData and getData, which use the fields it sets; the handler touches probar and
		// btn_right as soon as the task reports.
		setContentView(R.layout.act_bill_lading);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("我的提单");
		initView();
		initData();
		getData();

	}

	/**
	 * Registers this activity for the refresh button and all eight tiles; onClick tells them apart
	 * by view id.
	 */
	private void initData() {
		btn_right.setOnClickListener(this);
		layOperating.setOnClickListener(this);
		layBoard.setOnClickListener(this);
		layTransit.setOnClickListener(this);
		layArrival.setOnClickListener(this);
		layForDistribution.setOnClickListener(this);
		layOnDistribution.setOnClickListener(this);
		layAbnormal.setOnClickListener(this);
		layAll.setOnClickListener(this);
	}

	private void initView() {
		probar = (ProgressBar) findViewById(R.id.probar);
		btn_right = (Button) findViewById(R.id.btn_right);
		layOperating = (LinearLayout) findViewById(R.id.lay_operating);
		layBoard = (LinearLayout) findViewById(R.id.lay_board);
		layTransit = (LinearLayout) findViewById(R.id.lay_transit);
		layArrival = (LinearLayout) findViewById(R.id.lay_arrival);
		layForDistribution = (LinearLayout) findViewById(R.id.lay_for_distribution);
		layOnDistribution = (LinearLayout) findViewById(R.id.lay_on_distribution);
		layAbnormal = (LinearLayout) findViewById(R.id.lay_abnormal);
		layAll = (LinearLayout) findViewById(R.id.lay_all);

		tvOperatingCount = (TextView) findViewById(R.id.tv_operatingcount);
		tvBoardCount = (TextView) findViewById(R.id.tv_boardcount);
		tvTransitCount = (TextView) findViewById(R.id.tv_transitcount);
		tvArrivalCount = (TextView) findViewById(R.id.tv_arrivalcount);
		tvForDistributionCount = (TextView) findViewById(R.id.tv_for_distributioncount);
		tvOnDistributionCount = (TextView) findViewById(R.id.tv_on_distributioncount);
		tvAbnormalCount = (TextView) findViewById(R.id.tv_abnormalcount);
		tvAllCount = (TextView) findViewById(R.id.tv_allcount);
	}

	@Override
	public void onClick(View v) {
		// Each tile opens Act_CommitDelivery with type "2" and a billStatus equal to the group
		// type whose count it shows, e.g. lay_transit sends "2" and lay_all sends "9"; the same
		// intent field is reused for every tap.
		switch (v.getId()) {
		case R.id.lay_operating:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "0");
			startActivity(intent);
			break;
		case R.id.lay_board:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "1");
			startActivity(intent);
			break;
		case R.id.lay_transit:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "2");
			startActivity(intent);
			break;
		case R.id.lay_arrival:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "3");
			startActivity(intent);
			break;
		case R.id.lay_for_distribution:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "4");
			startActivity(intent);
			break;
		case R.id.lay_on_distribution:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "5");
			startActivity(intent);
			break;
		case R.id.lay_abnormal:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "6");
			startActivity(intent);
			break;
		case R.id.lay_all:
			intent = new Intent(Act_BillLading.this, Act_CommitDelivery.class);
			intent.putExtra("type", "2");
			intent.putExtra("billStatus", "9");
			startActivity(intent);
			break;
		case R.id.btn_right:
			// Hides all eight badges before asking again so old counts are not shown while
			// loading; getLode shows again only those with a positive total.
			tvOperatingCount.setVisibility(View.GONE);
			tvBoardCount.setVisibility(View.GONE);
			tvTransitCount.setVisibility(View.GONE);
			tvArrivalCount.setVisibility(View.GONE);
			tvForDistributionCount.setVisibility(View.GONE);
			tvOnDistributionCount.setVisibility(View.GONE);
			tvAbnormalCount.setVisibility(View.GONE);
			tvAllCount.setVisibility(View.GONE);
			getData();
			break;
		}
	}

	/**
	 * Queues a task built by the factory for id 36, carrying the saved userID and userGUID (an
	 * empty string when none is saved) and the device id; its results arrive on
	 * getBillGroupCountTaskHandler. An exception while building or queuing is printed, no request
	 * is sent and the screen is left as it was.
	 */
	private void getData() {
		try {
			HttpTask getBillGroupCountTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(36, getBillGroupCountTaskHandler);
			getBillGroupCountTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
			getBillGroupCountTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getBillGroupCountTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			getBillGroupCountTask.setSingleTaskFlag(true);// 同类型只允许存在一个
			SortNetWork.addNetTask(getBillGroupCountTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 我的提单获取分组－－－－－－－－－－－－－－－－－－－------
	UiHandler getBillGroupCountTaskHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Messages arriving after the activity starts finishing are dropped, so the views of a
			// closing screen are not touched.
			if (Act_BillLading.this == null || Act_BillLading.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			// 100 shows the spinner in place of the refresh button, so no second load can be
			// started from it while one is running.
			case 100:

				probar.setVisibility(View.VISIBLE);
				btn_right.setVisibility(View.GONE);

				break;
			// 500 carries the reply text in msg.obj; only resultCode 0 replaces billGroups and
			// redraws the badges, any other code keeps the previous badges. The spinner and button
			// are restored in both cases, but an exception while parsing goes to the catch before
			// that restore.
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						if (jo.getInt("resultCode") == 0) {

							billGroups = JSON.parseArray(jo.getString("billList"), BillGroupBean.class);
							getLode();
						}
						probar.setVisibility(View.GONE);
						btn_right.setVisibility(View.VISIBLE);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			}
		}
	};

	/**
	 * Sets each badge from a fixed list position: index 0 to 6 for the tiles with status 0 to 6
	 * and index 9 for the all tile, so the list must hold at least ten entries ordered by type. A
	 * badge is shown only when the entry's type matches and total is positive, e.g. entry 3 {type
	 * "3", total 5} shows "5" on tvArrivalCount, while total 0 or another type at that position
	 * hides it.
	 */
	private void getLode() {
		if (billGroups != null) {
			for (int i = 0; i < billGroups.size(); i++) {

				if ("0".equals(billGroups.get(0).type) && billGroups.get(0).total > 0) {
					tvOperatingCount.setVisibility(View.VISIBLE);
					tvOperatingCount.setText(billGroups.get(0).total + "");
				} else {
					tvOperatingCount.setVisibility(View.GONE);
				}
				if ("1".equals(billGroups.get(1).type) && billGroups.get(1).total > 0) {
					tvBoardCount.setVisibility(View.VISIBLE);
					tvBoardCount.setText(billGroups.get(1).total + "");
				} else {
					tvBoardCount.setVisibility(View.GONE);
				}
				if ("2".equals(billGroups.get(2).type) && billGroups.get(2).total > 0) {
					tvTransitCount.setVisibility(View.VISIBLE);
					tvTransitCount.setText(billGroups.get(2).total + "");
				} else {
					tvTransitCount.setVisibility(View.GONE);
				}
				if ("3".equals(billGroups.get(3).type) && billGroups.get(3).total > 0) {
					tvArrivalCount.setVisibility(View.VISIBLE);
					tvArrivalCount.setText(billGroups.get(3).total + "");
				} else {
					tvArrivalCount.setVisibility(View.GONE);
				}
				if ("4".equals(billGroups.get(4).type) && billGroups.get(4).total > 0) {
					tvForDistributionCount.setVisibility(View.VISIBLE);
					tvForDistributionCount.setText(billGroups.get(4).total + "");
				} else {
					tvForDistributionCount.setVisibility(View.GONE);
				}
				if ("5".equals(billGroups.get(5).type) && billGroups.get(5).total > 0) {
					tvOnDistributionCount.setVisibility(View.VISIBLE);
					tvOnDistributionCount.setText(billGroups.get(5).total + "");
				} else {
					tvOnDistributionCount.setVisibility(View.GONE);
				}
				if ("6".equals(billGroups.get(6).type) && billGroups.get(6).total > 0) {
					tvAbnormalCount.setVisibility(View.VISIBLE);
					tvAbnormalCount.setText(billGroups.get(6).total + "");
				} else {
					tvAbnormalCount.setVisibility(View.GONE);
				}
				if ("9".equals(billGroups.get(9).type) && billGroups.get(9).total > 0) {
					tvAllCount.setVisibility(View.VISIBLE);
					tvAllCount.setText(billGroups.get(9).total + "");
				} else {
					tvAllCount.setVisibility(View.GONE);
				}
			}
		}
	}
}
