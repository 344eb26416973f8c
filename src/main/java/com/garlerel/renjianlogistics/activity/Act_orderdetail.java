/*
 * Shows one order's details. onCreate reads the order number and a Type value from the Intent and
 * calls data, which queues a network request for that order. The response arrives in
 * getPODetailTaskHandler; when its resultCode is 0, the parsed POHead replaces the shared head
 * field and initPOheand fills six accordion sections from head plus lookups in the local SQLite
 * database. The edit and cancel buttons read head.status to decide whether to open Act_DdUpdate or
 * Act_DdCancel or to show a toast. A successful return from the cancel screen closes this one.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.view.AccordionView;
import com.garlerel.renjianlogistics.view.FontUtils;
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

import org.json.JSONObject;

/**
 * @Description: 订单详情
 */
public class Act_orderdetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts as an empty POHead so the click handlers have an object before the response arrives;
	 * it is replaced only by a successfully parsed response.
	 */
	POHead head = new POHead();
	String PONO,Type;
	ProgressBar bar;
	SQLiteHelper helper;

	/**
	 * Renders the epoch-millisecond timestamps in the device's default time zone as year, month,
	 * day, hour and minute with Chinese unit labels.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
	/**
	 * Request code for the cancel screen; onActivityResult reacts only to results carrying this
	 * code.
	 */
	private static final int REQUEST_CANCEL_PONO = 0x65;
	/**
	 * The network request is queued before the buttons are wired, but nothing is shown until the
	 * handler receives a reply. Until then a click sees the initial empty head.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_order_details);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("订单详情");
		bar = (ProgressBar) findViewById(R.id.probar);
		// The same helper is reused by initPOheand for the contact, goods and basedata lookups.
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);

		PONO = getIntent().getStringExtra("PONO");
		// Type is not used on this screen except to forward it unchanged to the cancel screen.
		Type = getIntent().getStringExtra("Type");
		data(PONO);
		Button btn_xgdd = (Button) findViewById(R.id.btn_xgdd);
		btn_xgdd.setOnClickListener(this);
		Button btn_qxdd = (Button) findViewById(R.id.btn_qxdd);
		btn_qxdd.setOnClickListener(this);
	}

	/**
	 * Builds a factory task of type 21 bound to getPODetailTaskHandler and adds the identifying
	 * parameters before handing it to SortNetWork. Results come back only through that handler.
	 */
	private void data(String PONO) {
		try {
			HttpTask getPODetailTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					21, getPODetailTaskHandler);
			// Missing preference values are sent as empty strings rather than omitted.
			getPODetailTask.addParam("userID", getSharedPreferences(
					BaseConfig.spfName, MODE_PRIVATE).getString(
					BaseConfig.userID, ""));
			getPODetailTask.addParam("deviceID",
					SortNetWork4Util.getPhoneID(getApplicationContext()));
			getPODetailTask.addParam("PONO", PONO);
				Logger.i("lzy", "提单详情PONO+++++====" + PONO);
			getPODetailTask.addParam("userGUID", getSharedPreferences(
					BaseConfig.spfName, MODE_PRIVATE).getString(
					BaseConfig.userGUID, ""));
			getPODetailTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getPODetailTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives progress and result messages for the detail request. msg.arg1 selects the case: 100
	 * makes the progress bar visible, and 500 carries the response body in msg.obj.
	 */
	UiHandler getPODetailTaskHandler = new UiHandler() {

		@SuppressWarnings("unused")
		@Override
		public void receiverMessage(Message msg) {
			// Skips all UI work once the activity is finishing, so views are not touched after the
			// screen is closing.
			if (Act_orderdetail.this == null
					|| Act_orderdetail.this.isFinishing())
				return;
				Logger.e("lintest", "getPODetailTaskHandler==="+msg.obj);
			switch (msg.arg1) {
			case 100:
				bar.setVisibility(View.VISIBLE);
				break;

			case 500:
				// With no body, the message is only logged and the progress bar stays visible.
				if (msg.obj == null) {
					Logger.i("lzy", "msg.obj=====" + msg.obj);
				} else {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						String resultMessage = jo.getString("resultMessage");
						// Only resultCode 0 updates head and builds the sections. Any other code
						// just hides the bar and refreshes the title.
						if (code == 0) {

							JSONObject ja2 = jo.getJSONObject("POHead");
							Logger.i("wjp", "// 订单详情++++++++++"
									+ ja2.toString());
							POHead data = JSONHelper.parseObject(ja2,
									POHead.class);
							// If parsing yields null, the previous head is kept, so the sections
							// are built from the initial empty object.
							if (data != null) {
								head = data;
							}
							// Forces the order number to the one from the Intent, so the displayed
							// number and the one passed to the cancel screen match what was
							// requested even if the payload omits it.
							head.PONO = PONO;
							initPOheand();
						}
						bar.setVisibility(View.GONE);
						initTitleBar();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

	};

	// Escapes single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(Object value) {
		// String.valueOf turns a null field into the text null. Each quote is doubled, so a value
		// like O'Neil becomes O''Neil and stays inside the surrounding quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Inflates one layout per accordion section, fills it from head, and appends it to that
	 * section's container inside the accordion view. Order of the sections does not depend on
	 * data.
	 */
	@SuppressWarnings("deprecation")
	private void initPOheand() {
		if (head != null) {
			((TextView) findViewById(R.id.tv_order_number)).setText("订单编号："
					+ head.PONO);
			((TextView) findViewById(R.id.tv_order_count)).setText("订单总费用："
					+ head.total);
			((TextView) findViewById(R.id.tv_order_xiangliang)).setText("订单箱量："
					+ head.boxQty);
			AccordionView v = (AccordionView) this
					.findViewById(R.id.accordion_view);
			LayoutInflater Inflater = LayoutInflater
					.from(getApplicationContext());

			// ShippingPeople
			LinearLayout l = (LinearLayout) v.findViewById(R.id.example_get_by1);
			View view1 = Inflater.inflate(
					R.layout.spinner_consignee_information, null);
			FontUtils.setCustomFont(view1,getAssets());
			// One query fetches all four parties. Each party number must match together with its
			// own contactType: sender 1, receiver 0, notify party 2 and agent 3.
			String sqlStr1 = "select contactNO,contactName,contactTel,detailAdd from contact " +
					"where (contactNO='" + escapeSql(head.senderNO) + "' and contactType = 1) or (contactNO='" +escapeSql(head.acceptNO)+"' and contactType = 0) "
					+ "or (contactNO ='"+ escapeSql(head.agentNO)+"' and contactType = 3)" + " or (contactNO ='"+escapeSql(head.noteNO)+"' and contactType = 2)";
			Logger.i("wjp", sqlStr1);
			Cursor c1 = helper.queryTheCursor(sqlStr1);

			Logger.i("wjp", "rows = " + c1.getCount());
			c1.move(-1);
			if (c1 != null) {
				// Each row is compared with all four party numbers independently, so a contact
				// number used for two roles fills both sections. If several rows match one role,
				// the last row's values remain.
				while (c1.moveToNext()) {
					if (c1.getString(0).equals(head.senderNO)) {
						if (c1.getString(1) == null
								&& !"".equals(c1.getString(1))) {
							((TextView) view1.findViewById(R.id.tv_sh1_name))
									.setText("发货人：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh1_name))
									.setText("发货人：" + c1.getString(1));
						}
						if (c1.getString(2) == null
								&& !"".equals(c1.getString(2))) {
							((TextView) view1.findViewById(R.id.tv_sh1_number))
									.setText("号码：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh1_number))
									.setText("号码：" + c1.getString(2));
						}
						if (c1.getString(3) == null
								&& !"".equals(c1.getString(3))) {
							((TextView) view1.findViewById(R.id.tv_sh1_address))
									.setText("地址：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh1_address))
									.setText("地址：" + c1.getString(3));
						}
					}
					if (c1.getString(0).equals(head.acceptNO)) {
						if (c1.getString(1) == null
								&& !"".equals(c1.getString(1))) {
							((TextView) view1.findViewById(R.id.tv_sh2_name))
									.setText("收货人：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh2_name))
									.setText("收货人：" + c1.getString(1));
						}
						if (c1.getString(2) == null
								&& !"".equals(c1.getString(2))) {
							((TextView) view1.findViewById(R.id.tv_sh2_number))
									.setText("号码：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh2_number))
									.setText("号码：" + c1.getString(2));
						}
						if (c1.getString(3) == null
								&& !"".equals(c1.getString(3))) {
							((TextView) view1.findViewById(R.id.tv_sh2_address))
									.setText("地址：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh2_address))
									.setText("地址：" + c1.getString(3));
						}
					}
					if (c1.getString(0).equals(head.noteNO)) {
						if (c1.getString(1) == null
								&& !"".equals(c1.getString(1))) {
							((TextView) view1.findViewById(R.id.tv_sh3_name))
									.setText("通知人：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh3_name))
									.setText("通知人：" + c1.getString(1));
						}
						if (c1.getString(2) == null
								&& !"".equals(c1.getString(2))) {
							((TextView) view1.findViewById(R.id.tv_sh3_number))
									.setText("号码：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh3_number))
									.setText("号码：" + c1.getString(2));
						}
						if (c1.getString(3) == null
								&& !"".equals(c1.getString(3))) {
							((TextView) view1.findViewById(R.id.tv_sh3_address))
									.setText("地址：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh3_address))
									.setText("地址：" + c1.getString(3));
						}
					}
					// Row columns are read by position: 0 is contactNO, 1 the name, 2 the phone
					// and 3 the address, in the order of the select list.
					if (c1.getString(0).equals(head.agentNO)) {
						if (c1.getString(1) == null
								&& !"".equals(c1.getString(1))) {
							((TextView) view1.findViewById(R.id.tv_sh4_name))
									.setText("代理人：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh4_name))
									.setText("代理人：" + c1.getString(1));
						}
						if (c1.getString(2) == null
								&& !"".equals(c1.getString(2))) {
							((TextView) view1.findViewById(R.id.tv_sh4_number))
									.setText("号码：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh4_number))
									.setText("号码：" + c1.getString(2));
						}
						if (c1.getString(3) == null
								&& !"".equals(c1.getString(3))) {
							((TextView) view1.findViewById(R.id.tv_sh4_address))
									.setText("地址：无");
						} else {
							((TextView) view1.findViewById(R.id.tv_sh4_address))
									.setText("地址：" + c1.getString(3));
						}
					}
				}
					c1.close();
			}
			l.addView(view1);

			// BasicInformation
			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.example_get_by2);
			View view2 = Inflater.inflate(
					R.layout.spinner_basic_information, null);
			FontUtils.setCustomFont(view2,getAssets());
			((TextView) view2.findViewById(R.id.tv_sh1_name1)).setVisibility(View.VISIBLE);
			((TextView) view2.findViewById(R.id.tv_sh1_number1)).setText(PONO);
			((TextView) view2.findViewById(R.id.tv_sh2_number1))
					.setText(head.fromPort);
			((TextView) view2.findViewById(R.id.tv_sh3_number1)).setText(head.toPort);
			((TextView) view2.findViewById(R.id.tv_sh4_number1)).setText(head.clause);
			// A timestamp of 0 leaves the field at its layout default instead of formatting the
			// epoch. For example, 86400000 would otherwise print as the second day of January 1970
			// in local time.
			if (head.arriveTime != 0) {
				((TextView) view2.findViewById(R.id.tv_sh5_number1))
						.setText("" + format.format(new Date(head.arriveTime)));
			}
			if (head.arrivePortTime != 0) {
				((TextView) view2.findViewById(R.id.tv_sh6_number1))
						.setText("" + format.format(new Date(head.arrivePortTime)));
			}
			if (head.loadTime != 0) {
				((TextView) view2.findViewById(R.id.tv_sh7_number1))
						.setText("" + format.format(new Date(head.loadTime)));
			}
			// The yes/no flags map 0 to 否 and 1 to 是. Any other value leaves the layout text
			// unchanged.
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

			// CargoInformation
			LinearLayout l3 = (LinearLayout) v
					.findViewById(R.id.example_get_by3);
			View view3 = Inflater.inflate(R.layout.spinner_cargo_information,
					null);
			FontUtils.setCustomFont(view3,getAssets());
			((TextView) view3.findViewById(R.id.iv_sh1_number))
					.setText("" + head.goodsName);
			// The goods category is looked up only when a goods number is present. The goodsType
			// of the first matching row is shown.
			if (null != head.goodsNO && !head.goodsNO.isEmpty()) {
				// 查询货类名字，并且设置
				String sqlStr_goods = "select goodsID,goodsName,goodsType from goods where goodsID='"
						+ escapeSql(head.goodsNO) + "'";
				ArrayList<Goods> list_good = BaseTable.queryLocalDataBase(
						getApplicationContext(), helper, Goods.class,
						sqlStr_goods);
				if (null != list_good && !list_good.isEmpty()) {
					Goods goodsBean = new Goods();
					goodsBean = list_good.get(0);
					((TextView) view3.findViewById(R.id.iv_sh2_number))
							.setText(goodsBean.goodsType);
				}
			}

			((TextView) view3.findViewById(R.id.iv_sh3_number)).setText(""+head.goodsQuantity);
			((TextView) view3.findViewById(R.id.iv_sh4_number)).setText(""+head.goodsWeight);
			((TextView) view3.findViewById(R.id.iv_sh5_number)).setText(""+head.goodsVolume);
			// Package names live in basedata rows of type 2 keyed by ID. If several rows match,
			// the last name read is what remains displayed.
			String packageType = "select name from basedata where type = 2 and ID='" + escapeSql(head.packageType) + "'";
			Cursor c = helper.queryTheCursor(packageType);
			if (c!=null) {
				while (c.moveToNext()) {
					if (c.getString(0) != null && !c.getString(0).isEmpty()) {
						((TextView) view3.findViewById(R.id.iv_sh6_number)).setText(""+c.getString(0));
					} else {
						((TextView) view3.findViewById(R.id.iv_sh6_number)).setText("");
					}
				}
				c.close();
			}
			if (head.isDanger == 0) {
				((TextView) view3.findViewById(R.id.iv_sh7_number)).setText("否");
			} else if (head.isDanger == 1) {
				((TextView) view3.findViewById(R.id.iv_sh7_number)).setText("是");
			}
			if (head.IMDG != null) {
				((TextView) view3.findViewById(R.id.iv_sh8_number)).setText(""+head.IMDG);
			}else{
				((TextView) view3.findViewById(R.id.iv_sh8_number)).setText("");
			}
			if (head.dangerType != null) {
				((TextView) view3.findViewById(R.id.iv_sh9_number)).setText(""+head.dangerType);
			}else{
				((TextView) view3.findViewById(R.id.iv_sh9_number)).setText("");
			}
			if (head.UNNO != null){
				((TextView) view3.findViewById(R.id.iv_sh10_number)).setText(""+head.UNNO);
			}else{
				((TextView) view3.findViewById(R.id.iv_sh10_number)).setText("");
			}
			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh11_number)).setText("否");
			} else if (head.isFrozen == 1) {
				((TextView) view3.findViewById(R.id.iv_sh11_number)).setText("是");
			}
			// tempUnit is a string: 0 shows Fahrenheit (华氏度), 1 shows Celsius (摄氏度), and null or
			// anything else clears the field.
			if (head.tempUnit != null&&head.tempUnit.equals("0")) {
				((TextView) view3.findViewById(R.id.iv_sh13_number)).setText("华氏度");
			} else if (head.tempUnit != null&&head.tempUnit.equals("1")) {
				((TextView) view3.findViewById(R.id.iv_sh13_number)).setText("摄氏度");
			}else{
				((TextView) view3.findViewById(R.id.iv_sh13_number)).setText("");
			}
			// The refrigeration fields depend on isFrozen. With 1, temperature, wind and the
			// pre-cool and PTI flags come from head; with 0, temperature and wind are blanked and
			// both flags show 否; other values leave these fields untouched.
			if (head.isFrozen == 1) {
				((TextView) view3.findViewById(R.id.iv_sh14_number)).setText(""+head.temp);
			}
			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh14_number)).setText("");
			}
			if (head.isFrozen == 1) {
				((TextView) view3.findViewById(R.id.iv_sh15_number)).setText(""+head.wind);
			}
			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh15_number)).setText("");
			}
			if (head.isFrozen == 1) {
				// Under frozen cargo, any isPreCool value other than 0 counts as 是, unlike the
				// strict 0/1 mapping used for the other flags.
				if (head.isPreCool == 0) {
					((TextView) view3.findViewById(R.id.iv_sh16_number)).setText("否");
				} else {
					((TextView) view3.findViewById(R.id.iv_sh16_number)).setText("是");
				}
			}
			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh16_number)).setText("否");
			}
			if (head.isFrozen == 1) {
				if (head.isPTIOK == 0) {
					((TextView) view3.findViewById(R.id.iv_sh17_number)).setText("否");
				} else {
					((TextView) view3.findViewById(R.id.iv_sh17_number)).setText("是");
				}
			}
			if (head.isFrozen == 0) {
				((TextView) view3.findViewById(R.id.iv_sh17_number)).setText("否");
			}
			l3.addView(view3);

			// InsuranceInformation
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
			((TextView) view4.findViewById(R.id.iv_sh2_number))
					.setText(""+head.insurPrice);
			l4.addView(view4);

			// PaymentMethods
			LinearLayout l5 = (LinearLayout) v
					.findViewById(R.id.example_get_by5);
			View view5 = Inflater.inflate(R.layout.spinner_payment_methods,
					null);
			FontUtils.setCustomFont(view5, getAssets());
			// Payment type is shown by marking one of two images. A payType of 1 marks the first
			// image and 2 marks the second; any other value marks neither.
			if (head.payType == 1) {
				((ImageView) view5.findViewById(R.id.iv_sh1_number))
						.setBackgroundResource(R.drawable.ic_xz1);
			} else if (head.payType == 2) {
				((ImageView) view5.findViewById(R.id.iv_sh2_number))
						.setBackgroundResource(R.drawable.ic_xz1);
			}
			l5.addView(view5);

			// OrderRemarks
			LinearLayout l6 = (LinearLayout) v
					.findViewById(R.id.example_get_by6);
			View view6 = Inflater.inflate(R.layout.spinner_order_remarks, null);
			FontUtils.setCustomFont(view6, getAssets());
			if (head.remark != null) {
				((TextView) (view6.findViewById(R.id.iv_sh1_name))).setText(head.remark);
			}else{
				((TextView) (view6.findViewById(R.id.iv_sh1_name))).setText("");
			}
			l6.addView(view6);
		}
	}

	/**
	 * Both buttons branch on head.status with separate if statements. A status not listed, such as
	 * an empty string, does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xgdd:
			// Only statuses 1 and 3 allow editing, and the whole head object is handed to the edit
			// screen under the key poHead.
			if (head.status.equals("1")) {
				Intent intent = new Intent(getApplicationContext(),
						Act_DdUpdate.class);
				intent.putExtra("poHead", head);
				startActivity(intent);
			}
			// Statuses 2, 4, 5, 6 and -1 show a toast naming the status instead. For status 2 the
			// toast points the user to the bill-of-lading page.
			if (head.status.equals("2")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能修改，订单状态为：已接舱，请前往提单页面修改", Toast.LENGTH_SHORT).show();
			}
			if (head.status.equals("3")) {
				Intent intent = new Intent(getApplicationContext(),
						Act_DdUpdate.class);
				intent.putExtra("poHead", head);
				startActivity(intent);
			}
			if (head.status.equals("4")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能修改，订单状态为：已拒单", Toast.LENGTH_SHORT).show();
			}
			if (head.status.equals("5")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能修改，订单状态为：已接收", Toast.LENGTH_SHORT).show();
			}
			if (head.status.equals("6")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能修改，订单状态为：订单申请取消", Toast.LENGTH_SHORT)
						.show();
			}
			if (head.status.equals("-1")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能修改，订单状态为：已作废", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.btn_qxdd:
			// Statuses 1, 2 and 3 open the cancel screen with the order number and the forwarded
			// Type. It is started for a result so a completed cancellation can close this screen.
			if (head.status.equals("1")) {
				Intent intent = new Intent(getApplicationContext(),
						Act_DdCancel.class);
				intent.putExtra("PONO", head.PONO);
				intent.putExtra("Type", Type);
				startActivityForResult(intent, REQUEST_CANCEL_PONO);
			}
			if (head.status.equals("2")) {
				Intent intent = new Intent(getApplicationContext(),
						Act_DdCancel.class);
				intent.putExtra("PONO", head.PONO);
				intent.putExtra("Type", Type);
				startActivityForResult(intent, REQUEST_CANCEL_PONO);
			}
			if (head.status.equals("3")) {
				Intent intent = new Intent(getApplicationContext(),
						Act_DdCancel.class);
				intent.putExtra("PONO", head.PONO);
				intent.putExtra("Type", Type);
				startActivityForResult(intent, REQUEST_CANCEL_PONO);
			}
			// Statuses 4, 5, 6 and -1 cannot be cancelled, and the toast names the current status.
			if (head.status.equals("4")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能取消，订单状态为：已拒单", Toast.LENGTH_SHORT).show();
			}
			if (head.status.equals("5")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能取消，订单状态为：已接收", Toast.LENGTH_SHORT).show();
			}
			if (head.status.equals("6")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能取消，订单状态为：订单申请取消", Toast.LENGTH_SHORT)
						.show();
			}
			if (head.status.equals("-1")) {
				Toast.makeText(getApplicationContext(),
						"该订单不能取消，订单状态为：已作废", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * When the cancel screen returns RESULT_OK, this detail screen finishes. Any other request
	 * code or result changes nothing here before the call reaches the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CANCEL_PONO) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
