/*
 * Shows the details of one bill of lading, chosen by the "deliveryID" intent extra, and lets the
 * user confirm it. onCreate sets the action button's label from the "Status" extra and calls
 * data(), which queues a network request. Its reply reaches getDeliveryDetailHandler, which
 * replaces head and pOBodyBeandata from the JSON and then calls initPOheand. initPOheand fills the
 * accordion sections from head, adding local SQLite lookups for contacts, goods type and package
 * name. When the button reads "提单确认", pressing it runs commitSure; the reply in
 * commitLadingHandler shows the server message and closes the screen on success.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.AccordionView;
import com.garlerel.renjianlogistics.view.FontUtils;
import com.garlerel.renjianlogistics.view.MyListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen fills in only after the detail request answers, so every view built in initPOheand
 * depends on the data() round trip finishing first.
 */
public class Act_orderdetail_tidan extends BaseActivity {
	/**
	 * Starts as an empty POHead and is reassigned only to a non-null parsed response, so it never
	 * becomes null.
	 */
	POHead head = new POHead();
	/**
	 * Replaced wholesale by the parsed "feeList" array; the adapter is created afterwards in
	 * initPOheand, so it wraps whichever list is current at that moment.
	 */
	private ArrayList<POBody> pOBodyBeandata = new ArrayList<POBody>();
	private GetDeliveryDetailAdapter adapter;
	ProgressBar bar;
	SQLiteHelper helper;
	String deliveryID;
	/**
	 * Formats the head's arrive, arrive-port and load times as year, month, day, hour and minute,
	 * using Chinese unit characters as separators.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
	Button btn_tdqr;
	/**
	 * Raw status text from the launching intent; only the three values tested below give the
	 * button a label.
	 */
	String Status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_didanqueren_detail);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("提单详情");
		bar = (ProgressBar) findViewById(R.id.probar);
		btn_tdqr = (Button) findViewById(R.id.btn_tdqr);
		ExitApplication.getInstance().addActivity(this);
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		deliveryID = getIntent().getStringExtra("deliveryID");
		Status = getIntent().getStringExtra("Status");
		Logger.i("dbg", "===================tijiao====" + Status);
		// "待确认" (awaiting confirmation) offers confirmation; "已确认" or "接受变更" offers modification.
		// Any other status hides the whole rel_order block, so no action is available.
		if (Status.equals("待确认")) {
			btn_tdqr.setText("提单确认");
		} else if (Status.equals("已确认") || Status.equals("接受变更")) {
			btn_tdqr.setText("提单修改");
		} else {
			findViewById(R.id.rel_order).setVisibility(View.GONE);
		}
		btn_tdqr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.i("dbg", "提交订单=================");
				// The branch tests the label text set above, not Status, so that label is the only
				// switch between confirming and opening Act_zhengzaijianshe.
				if (btn_tdqr.getText().equals("提单确认")) {

					commitSure();
				} else {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							Act_zhengzaijianshe.class);
					startActivity(intent);
				}
			}
		});
		// Starts the detail fetch; nothing below the title bar is filled in until its reply
		// arrives.
		data();
	}

	/**
	 * Builds and queues the detail request. The reply goes asynchronously to
	 * getDeliveryDetailHandler, which shows the progress bar on arg1 100 and parses the body on
	 * 500.
	 */
	private void data() {
		HttpTask getPODetailTask;
		try {
			getPODetailTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					18, getDeliveryDetailHandler);
			// userID and userGUID come from the shared preferences file named BaseConfig.spfName
			// and fall back to an empty string when missing.
			getPODetailTask.addParam("userID",
					getSharedPreferences(BaseConfig.spfName, 0).getString(
							BaseConfig.userID, ""));
			getPODetailTask.addParam("deviceID",
					SortNetWork4Util.getPhoneID(getApplicationContext()));
			Logger.i("dbg", "===================deliveryID====" + deliveryID);
			// Uses the deliveryID field captured in onCreate; commitSure reads the same extra
			// straight from the intent again.
			getPODetailTask.addParam("deliveryID", deliveryID);
			getPODetailTask.addParam("userGUID",
					getSharedPreferences(BaseConfig.spfName, 0).getString(
							BaseConfig.userGUID, ""));
			getPODetailTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getPODetailTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 转义单引号，防止SQL注入
	private static String escapeSql(Object value) {
		// Doubles every single quote so the value stays inside its quoted SQL literal, for example
		// O'Neil becomes O''Neil. A null argument becomes the text "null" through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	@SuppressWarnings("deprecation")
	private void initPOheand() {
		// head is never null here (see the field), so this block always runs.
		if (head != null) {

			((TextView) findViewById(R.id.tv_order_number)).setText("提单编号："
					+ deliveryID);
			((TextView) findViewById(R.id.tv_order_count)).setText("提单总费用："
					+ head.total);
			((TextView) findViewById(R.id.tv_order_xiangliang)).setText("提单箱量："
					+ head.boxQty);

			LayoutInflater Inflater;
			// Each section below follows the same steps: inflate a layout, apply the custom font,
			// fill its TextViews and add it to one of the accordion's example_get_by containers.
			AccordionView v = (AccordionView) findViewById(R.id.accordion_view);// 调用accordion_View，并声明一个名叫v的对象
			Inflater = LayoutInflater.from(getApplicationContext());

			LinearLayout l = (LinearLayout) v
					.findViewById(R.id.example_get_by1);
			View view1 = Inflater.inflate(
					R.layout.spinner_consignee_information, null);
			FontUtils.setCustomFont(view1, getAssets());
			// A single query fetches up to four contacts, each matched on both number and role
			// code: sender 1, consignee 0, agent 3, notify party 2.
			String sqlStr1 = "select contactNO,contactName,contactTel,detailAdd from "
					+ "contact"
					+ " where (contactNO='"
					+ escapeSql(head.senderNO)
					+ "' and contactType = 1) "
					+ "or (contactNO='"
					+ escapeSql(head.acceptNO)
					+ "' and contactType = 0) "
					+ "or (contactNO ='"
					+ escapeSql(head.agentNO)
					+ "' and contactType = 3) "
					+ "or (contactNO ='"
					+ escapeSql(head.noteNO)
					+ "' and contactType = 2)";

			Cursor c1 = helper.queryTheCursor(sqlStr1);
			c1.move(-1);
			if (c1 != null) {
				// Rows are assigned to roles by contactNO alone. If two roles share a number,
				// every returned row for that number fills both sections, and the last row read
				// wins.
				while (c1.moveToNext()) {
					if (c1.getString(0).equals(head.senderNO)) {// 发货人
						// A null or empty name shows the role label followed by "无" (none); the
						// address below works the same way.
						if (c1.getString(1) != null && !c1.getString(1).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh1_name))
									.setText("发货人：" + c1.getString(1));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh1_name))
									.setText("发货人：无");
						}
						// The phone number is shown without a prefix when present, but as "号码：无"
						// when it is missing.
						if (c1.getString(2) != null && !c1.getString(2).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh1_number))
									.setText(c1.getString(2));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh1_number))
									.setText("号码：无");
						}
						if (c1.getString(3) != null && !c1.getString(3).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh1_address))
									.setText("地址：" + c1.getString(3));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh1_address))
									.setText("地址：无");
						}

					}
					if (c1.getString(0).equals(head.acceptNO)) {// 收货人
						if (c1.getString(1) != null && !c1.getString(1).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh2_name))
									.setText("收货人：" + c1.getString(1));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh2_name))
									.setText("收货人：无");
						}
						if (c1.getString(2) != null && !c1.getString(2).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh2_number))
									.setText(c1.getString(2));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh2_number))
									.setText("号码：无");
						}
						if (c1.getString(3) != null && !c1.getString(3).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh2_address))
									.setText("地址：" + c1.getString(3));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh2_address))
									.setText("地址：无");
						}

					}
					if (c1.getString(0).equals(head.noteNO)) {// 通知人
						if (c1.getString(1) != null && !c1.getString(1).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh3_name))
									.setText("通知人：" + c1.getString(1));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh3_name))
									.setText("通知人：无");
						}
						if (c1.getString(2) != null && !c1.getString(2).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh3_number))
									.setText(c1.getString(2));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh3_number))
									.setText("号码：无");
						}
						if (c1.getString(3) != null && !c1.getString(3).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh3_address))
									.setText("地址：" + c1.getString(3));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh3_address))
									.setText("地址：无");
						}

					}
					if (c1.getString(0).equals(head.agentNO)) {// 代理人
						if (c1.getString(1) != null && !c1.getString(1).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh4_name))
									.setText("代理人：" + c1.getString(1));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh4_name))
									.setText("代理人：无");
						}
						if (c1.getString(2) != null && !c1.getString(2).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh4_number))
									.setText(c1.getString(2));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh4_number))
									.setText("号码：无");
						}
						if (c1.getString(3) != null && !c1.getString(3).equals("")) {
							((TextView) view1.findViewById(R.id.tv_sh4_address))
									.setText("地址：" + c1.getString(3));
						} else {
							((TextView) view1.findViewById(R.id.tv_sh4_address))
									.setText("地址：无");
						}

					}
				}
				c1.close();
			}
			// The contact section is attached after the cursor loop, so roles with no matching row
			// keep the layout's default text.
			l.addView(view1);

			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.example_get_by2);
			// The basic-information section shows the delivery ID, the ports, the clause and the
			// three times, each time passed to new Date and formatted with format.
			View view2 = Inflater.inflate(R.layout.spinner_basic_information,
					null);
			FontUtils.setCustomFont(view2, getAssets());
			((TextView) view2.findViewById(R.id.tv_sh1_name11))
					.setVisibility(View.VISIBLE);
			((TextView) view2.findViewById(R.id.tv_sh1_number1))
					.setText(deliveryID);
			((TextView) view2.findViewById(R.id.tv_sh2_number1))
					.setText(head.fromPort);
			((TextView) view2.findViewById(R.id.tv_sh3_number1))
					.setText(head.toPort);
			((TextView) view2.findViewById(R.id.tv_sh4_number1))
					.setText(head.clause);
			((TextView) view2.findViewById(R.id.tv_sh5_number1)).setText(""
					+ format.format(new Date(head.arriveTime)));
			((TextView) view2.findViewById(R.id.tv_sh6_number1)).setText(""
					+ format.format(new Date(head.arrivePortTime)));

			((TextView) view2.findViewById(R.id.tv_sh7_number1)).setText(""
					+ format.format(new Date(head.loadTime)));

			// The yes/no flags here and below map 0 to "否" and 1 to "是"; any other value leaves
			// the layout's default text.
			if (head.changeShip == 0) {
				((TextView) view2.findViewById(R.id.tv_sh8_number1))
						.setText("否");
			} else if (head.changeShip == 1) {
				((TextView) view2.findViewById(R.id.tv_sh8_number1))
						.setText("是");
			}

			if (head.noteDelivery == 0) {
				((TextView) view2.findViewById(R.id.tv_sh9_number1))
						.setText("否");
			} else if (head.noteDelivery == 1) {
				((TextView) view2.findViewById(R.id.tv_sh9_number1))
						.setText("是");
			}
			if (head.preNote == 0) {
				((TextView) view2.findViewById(R.id.tv_sh10_number11))
						.setText("否");
			} else if (head.preNote == 1) {
				((TextView) view2.findViewById(R.id.tv_sh10_number11))
						.setText("是");
			}

			ll.addView(view2);

			LinearLayout l3 = (LinearLayout) v
					.findViewById(R.id.example_get_by3);
			View view3 = Inflater.inflate(R.layout.spinner_cargo_information,
					null);
			FontUtils.setCustomFont(view3, getAssets());
			((TextView) view3.findViewById(R.id.iv_sh1_number))
					.setText("" + head.goodsName);
			// The goods type is looked up locally only when goodsNO is set, and only the first
			// matching goods row is used. With no match, the field keeps its default text.
			if (head.goodsNO != null && !head.goodsNO.isEmpty()) {
				String sqlStr_goods = "select goodsID,goodsName,goodsType from "
						+ "goods"
						+ " where goodsID='"
						+ escapeSql(head.goodsNO)
						+ "'";
				ArrayList<Goods> list_good = BaseTable.queryLocalDataBase(
						getApplicationContext(), helper, Goods.class,
						sqlStr_goods);
				if (list_good != null && !list_good.isEmpty()) {
					Goods goodsBean = new Goods();
					goodsBean = list_good.get(0);

					((TextView) view3.findViewById(R.id.iv_sh2_number))
							.setText(goodsBean.goodsType);
				}
			}
			((TextView) view3.findViewById(R.id.iv_sh3_number))
					.setText("" + head.goodsQuantity);
			((TextView) view3.findViewById(R.id.iv_sh4_number))
					.setText("" + head.goodsWeight);
			((TextView) view3.findViewById(R.id.iv_sh5_number))
					.setText("" + head.goodsVolume);

			// Resolves the package type ID against basedata rows of type 2. If several rows match,
			// the last one's name remains; with none, the field is untouched.
			String packageType = "select name from basedata where type = 2 and ID='"
					+ escapeSql(head.packageType) + "'";
			Cursor c = helper.queryTheCursor(packageType);
			if (c != null) {
				while (c.moveToNext()) {
					if (c.getString(0) != null && !c.getString(0).isEmpty()) {
						((TextView) view3.findViewById(R.id.iv_sh6_number))
								.setText("" + c.getString(0));
					} else {
						((TextView) view3.findViewById(R.id.iv_sh6_number))
								.setText("");
					}

				}
				c.close();
			}
			if (head.isDanger == 0) {
				((TextView) view3.findViewById(R.id.iv_sh7_number))
						.setText("否");
			} else if (head.isDanger == 1) {
				((TextView) view3.findViewById(R.id.iv_sh7_number))
						.setText("是");
			}

			if (head.IMDG != null) {
				((TextView) view3.findViewById(R.id.iv_sh8_number)).setText(""
						+ head.IMDG);
			} else {
				((TextView) view3.findViewById(R.id.iv_sh8_number)).setText("");
			}

			if (head.dangerType != null) {
				((TextView) view3.findViewById(R.id.iv_sh9_number))
						.setText("" + head.dangerType);
			} else {
				((TextView) view3.findViewById(R.id.iv_sh9_number)).setText("");
			}

			if (head.UNNO != null) {
				((TextView) view3.findViewById(R.id.iv_sh10_number))
						.setText("" + head.UNNO);
			} else {
				((TextView) view3.findViewById(R.id.iv_sh10_number)).setText("");
			}

			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh11_number))
						.setText("否");
			} else if (head.isFrozen == 1) {
				((TextView) view3.findViewById(R.id.iv_sh11_number))
						.setText("是");
			}

			// tempUnit "0" displays Fahrenheit and "1" Celsius; null or any other value blanks the
			// field.
			if (head.tempUnit != null && head.tempUnit.equals("0")) {
				((TextView) view3.findViewById(R.id.iv_sh13_number))
						.setText("华氏度");
			}

			else if (head.tempUnit != null && head.tempUnit.equals("1")) {
				((TextView) view3.findViewById(R.id.iv_sh13_number))
						.setText("摄氏度");
			} else {
				((TextView) view3.findViewById(R.id.iv_sh13_number)).setText("");
			}

			// Temperature and wind appear only for frozen cargo (isFrozen 1). They are blanked for
			// 0, and other values leave the defaults.
			if (head.isFrozen == 1) {
				((TextView) view3.findViewById(R.id.iv_sh14_number))
						.setText("" + head.temp);
			}
			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh14_number)).setText("");
			}

			if (head.isFrozen == 1) {
				((TextView) view3.findViewById(R.id.iv_sh15_number))
						.setText("" + head.wind);
			}
			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh15_number)).setText("");
			}

			// Pre-cooling and PTI show the real flag only for frozen cargo, where any nonzero
			// value reads "是". Non-frozen cargo always reads "否".
			if (head.isFrozen == 1) {
				if (head.isPreCool == 0) {
					((TextView) view3.findViewById(R.id.iv_sh16_number))
							.setText("否");
				} else {
					((TextView) view3.findViewById(R.id.iv_sh16_number))
							.setText("是");
				}
			}

			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh16_number))
						.setText("否");
			}

			if (head.isFrozen == 1) {
				if (head.isPTIOK == 0) {
					((TextView) view3.findViewById(R.id.iv_sh17_number))
							.setText("否");
				} else {
					((TextView) view3.findViewById(R.id.iv_sh17_number))
							.setText("是");
				}
			}

			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh17_number))
						.setText("否");
			}
			l3.addView(view3);

			LinearLayout l4 = (LinearLayout) v
					.findViewById(R.id.example_get_by4);
			View view4 = Inflater.inflate(
					R.layout.spinner_insurance_information, null);
			FontUtils.setCustomFont(view4, getAssets());

			if (head.isInsurance == 0) {
				((TextView) view4.findViewById(R.id.iv_sh1_number))
						.setText("否");
			} else if (head.isInsurance == 1) {
				((TextView) view4.findViewById(R.id.iv_sh1_number))
						.setText("是");
			}
			((TextView) view4.findViewById(R.id.iv_sh2_number)).setText(""
					+ head.insurPrice);
			l4.addView(view4);

			LinearLayout l5 = (LinearLayout) v
					.findViewById(R.id.example_get_by5);
			View view5 = Inflater.inflate(R.layout.spinner_payment_methods,
					null);
			FontUtils.setCustomFont(view5, getAssets());
			// Payment type 0 marks the first option image with ic_xz1 and 1 marks the second; any
			// other value marks neither.
			if (head.payType == 0) {
				((ImageView) view5.findViewById(R.id.iv_sh1_number))
						.setBackgroundResource(R.drawable.ic_xz1);
			} else if (head.payType == 1) {
				((ImageView) view5.findViewById(R.id.iv_sh2_number))
						.setBackgroundResource(R.drawable.ic_xz1);
			}
			l5.addView(view5);

			LinearLayout l6 = (LinearLayout) v
					.findViewById(R.id.example_get_by6);
			View view6 = Inflater.inflate(R.layout.spinner_order_remarks, null);
			FontUtils.setCustomFont(view6, getAssets());
			if (head.remark != null) {
				((TextView) view6.findViewById(R.id.iv_sh1_name))
						.setText(head.remark);
			} else {
				((TextView) view6.findViewById(R.id.iv_sh1_name)).setText("");
			}
			l6.addView(view6);

			LinearLayout l7 = (LinearLayout) v
					.findViewById(R.id.example_get_by7);
			View view7 = Inflater.inflate(R.layout.act_feiyong_list, null);
			FontUtils.setCustomFont(view7, getAssets());
			MyListView lv = (MyListView) view7.findViewById(R.id.lv);
			// Built here so it wraps the list the handler just assigned; notifyDataSetChanged then
			// draws those fee rows.
			adapter = new GetDeliveryDetailAdapter(pOBodyBeandata);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			l7.addView(view7);
		}
	}

	/**
	 * Receives progress and result messages for the detail request. Code 100 shows the bar; code
	 * 500 carries the JSON body in msg.obj.
	 */
	UiHandler getDeliveryDetailHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Skips all UI work once the activity is finishing, so a late reply does not touch
			// views of a closed screen.
			if (Act_orderdetail_tidan.this != null
					&& !Act_orderdetail_tidan.this.isFinishing()) {
				Logger.i("dbg", "提单详情msg.arg1" + msg.arg1);
				Logger.i("dbg", "提单详情" + msg.obj);
				switch (msg.arg1) {
				case 100:
					bar.setVisibility(View.VISIBLE);
					break;
				case 500:
					if (msg.obj != null) {

						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							Logger.i("dbg", "收到的数据============"
									+ msg.obj.toString());
							// Only resultCode 0 fills the screen. A nonzero code just hides the
							// bar, leaving the sections empty.
							int code = jo.getInt("resultCode");
							// getString throws when "resultMessage" is missing. The throw lands in
							// the catch below before the bar is hidden.
							jo.getString("resultMessage");
							if (code == 0) {

								// A missing "pobean" or "feeList" key throws JSONException, which
								// is printed in the catch while the progress bar stays visible.
								JSONObject ja2 = jo.getJSONObject("pobean");
								POHead data = JSONHelper.parseObject(ja2,
										POHead.class);

								JSONArray feeList = jo
										.getJSONArray("feeList");
								ArrayList<POBody> dataList = JSONHelper
										.parseArrayList(feeList,
												POBody.class);

								// A null parse result keeps the previous head and list, so
								// initPOheand still runs on the older data.
								if (data != null) {
									head = data;
								}

								if (dataList != null) {
									pOBodyBeandata = dataList;
								}
								initPOheand();
							}
							// Reached for every resultCode that parsed, so the bar is hidden
							// whether or not the data were shown.
							bar.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A 500 message with no body only shows "获取账单失败" (fetching the bill
						// failed) and does not hide the bar.
						ProjectUtil.showTextToast(getApplicationContext(),
								"获取账单失败");
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Handles the confirmation reply. The server's resultMessage is shown either way, and only
	 * resultCode 0 closes the screen.
	 */
	UiHandler commitLadingHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_orderdetail_tidan.this != null
					&& !Act_orderdetail_tidan.this.isFinishing()) {
				switch (msg.arg1) {
				case 100:
					bar.setVisibility(View.VISIBLE);
					break;
				case 500:
					if (msg.obj != null) {
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							int code = jo.getInt("resultCode");
							String resultMessage = jo.getString("resultMessage");

							if (code == 0) {
								ProjectUtil.showTextToast(
										getApplicationContext(), resultMessage);
								// Finishing returns to the previous screen once the server reports
								// success; on failure the user stays here and can press the button
								// again.
								finish();
							} else {
								ProjectUtil.showTextToast(
										getApplicationContext(), resultMessage);
							}
							bar.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};

	// 提交订单
	private void commitSure() {
		HttpTask commitLadingTask;
		try {
			commitLadingTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					19, commitLadingHandler);
			commitLadingTask.addParam("userID",
					getSharedPreferences(BaseConfig.spfName, 0).getString(
							BaseConfig.userID, ""));
			commitLadingTask.addParam("deviceID",
					SortNetWork4Util.getPhoneID(getApplicationContext()));
			commitLadingTask.addParam("deliveryID", getIntent()
					.getStringExtra("deliveryID"));
			commitLadingTask.addParam("userGUID",
					getSharedPreferences(BaseConfig.spfName, 0).getString(
							BaseConfig.userGUID, ""));
			commitLadingTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(commitLadingTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter for the fee rows. It keeps the list reference it was given, so the rows reflect only
	 * that list.
	 */
	class GetDeliveryDetailAdapter extends BaseAdapter {
		ArrayList<POBody> feeList = new ArrayList<POBody>();

		public GetDeliveryDetailAdapter(ArrayList<POBody> list) {
			this.feeList = list;
		}

		@Override
		public int getCount() {
			return feeList.size();
		}

		@Override
		public POBody getItem(int arg0) {
			return feeList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// A row's ID is simply its position.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			Holder hodler;
			// A new row view is inflated only when no recycled view is offered. The Holder stored
			// in the tag saves repeating the four findViewById lookups for recycled rows.
			if (arg1 == null) {
				arg1 = View.inflate(getApplicationContext(),
						R.layout.item_feiyong_imformation, null);
				hodler = new Holder();
				hodler.tv1 = (TextView) arg1.findViewById(R.id.tv1);
				hodler.tv2 = (TextView) arg1.findViewById(R.id.tv2);
				hodler.tv3 = (TextView) arg1.findViewById(R.id.tv3);
				hodler.tv4 = (TextView) arg1.findViewById(R.id.tv4);
				arg1.setTag(hodler);
			} else {
				hodler = (Holder) arg1.getTag();
			}
			POBody pOBodyBean = feeList.get(arg0);
			hodler.tv1.setText("箱型：" + pOBodyBean.boxType);
			hodler.tv2.setText("数量：" + pOBodyBean.quantity);
			// The (int) cast drops any fractional part; for example, a price of 12.9 displays as
			// 12.
			hodler.tv3.setText("价格：" + (int)pOBodyBean.price);
			hodler.tv4.setText("费项：" + pOBodyBean.project);
			return arg1;
		}

		/**
		 * Holds the four row TextViews in the order box type, quantity, price and fee item.
		 */
		class Holder {
			TextView tv1, tv2, tv3, tv4;
		}
	}
}
