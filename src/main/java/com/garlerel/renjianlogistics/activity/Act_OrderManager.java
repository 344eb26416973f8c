/*
 * Lets the user review, edit and submit a shipping order: the header is a POHead and the container
 * rows are POBody records in the local SQLite database. onCreate loads the transport-clause list
 * and binds the views. initDatas then either reads a saved header by id or takes the header built
 * by Act_ShoppingCar, resolves its contacts, ports, clause, goods and package names from local
 * tables, and fills the screen. The address, goods and remark screens return through
 * onActivityResult and write straight into head. The submit and fee buttons both go through
 * uploadData, which validates head, turns display names back into IDs and passes head to
 * MyUtils.submitOrderOrGetFeeData; the replies arrive in commitPOHandler or handler.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.domain.MessageEntity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.OrderDetailAdapter;
import com.garlerel.renjianlogistics.bean.CalculateBookingFeeBean;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.ArithUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks are dispatched by view id in onClick, and the insurance checkbox is handled in
 * onCheckedChanged. The container rows live in the static OrderDetailAdapter.list, which initDatas
 * fills and onDestroy clears.
 */
public class Act_OrderManager extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Each icon is shown only when goods info is filled in and head.isFrozen (img_leng) or
	 * head.isDanger (img_wei) equals 1.
	 */
	private ImageView img_wei, img_leng;
	private TextView tv_fh_name, tv_fh_address, name, time;
	private EditText txt_payment_name;// 到付 付款对象 名字
	/**
	 * ll_payment_name is visible only for payType 2, as set by setPayType. ll_name_time is hidden
	 * when head.shipSchlName is empty.
	 */
	private LinearLayout ll_payment_name, ll_goodsinfo, ll_name_time;
	private TextView txt_goodsinfo;
	/**
	 * Shows the departure port name, resolved from portInfo in initDatas.
	 */
	private TextView tv_qyg_name;
	/**
	 * Shows the destination port name, resolved the same way as tv_qyg_name.
	 */
	private TextView tv_mdg_name;
	/**
	 * Shows the clause name held in str_ystk.
	 */
	private TextView tv_ystk_name;
	/** 地址信息 */
	private TextView tv_sh_name, tv_sh_address;
	/** 货物数量 */
	private TextView txt_hw_num, txt_yingfubaofei;
	/** 保险金额 */
	private EditText txt_baoxianjiazhi;
	/** 合计 */
	private TextView count_all;
	private TextView txt_remark;// 订单备注
	private LinearLayout ll_baoxianjiazhi;// 保险信息（理赔通知电话）
	private CheckBox check_bxxx;// 保险信息
	
	/** 支付方式按钮  */
	private TextView txt_yf, txt_df;
	
	/**
	 * Sum of quantity × price over every POBody row, accumulated once in initDatas. For example,
	 * rows of 2 × 1500 and 1 × 800 give 3800.0. It is shown in count_all and sent as the price
	 * text of the consult chat card.
	 */
	private double all_momey;

	/**
	 * Rows of basedata with type = 1, loaded in onCreate. Their names fill the clause dialog, and
	 * the picked row's ID is written to head.clause.
	 */
	private ArrayList<BaseData> list_clause;

	/**
	 * Database handle used for every lookup, the draft write and the POBody updates. It must be
	 * set before list_clause and initDatas use it.
	 */
	private SQLiteHelper helper;

	/**
	 * Formats head.ETD and head.ETA as dates only. Both values are passed to new Date(long), so
	 * they are read as epoch milliseconds.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/** 地址信息 */
	public static final int REQUEST_ADDRESS = 1;
	/** 基本信息 */
	public static final int REQUEST_BASEINFO = 2;
	/** 货物信息 */
	public static final int REQUEST_GOODSINFO = 3;
	/** 订单备注 */
	public static final int REQUEST_REMARK = 4;

	/**
	 * The order header being edited; every child-screen result and every check reads or writes it.
	 * When the screen is opened from the cart, this is the same object as
	 * Act_ShoppingCar.currentOrder, so edits made here show up there as well.
	 */
	private POHead head;

	/** 0-新增，1-暂存 */
	private int myStatus = 0;

	/**
	 * Tapping this label or end_ys_type opens showHangciTypeDialog with 1 or 2 respectively.
	 */
	private TextView start_ys_type; 
	private TextView end_ys_type;

	/**
	 * The order of calls matters. initViews must run before initDatas, because initDatas writes
	 * into the views and calls setChecked on the checkbox whose listener initViews installs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_manager);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("订单详情");
		helper = SQLiteHelper
				.getInstance(getApplicationContext(), BaseConfig.DBNAME,
						BaseConfig.DBVERSON);
		list_clause = BaseTable.queryLocalDataBase(this, helper,
				BaseData.class, "select * from basedata where type = 1");

		initViews();
		initDatas();
	}

	private void initViews() {
		img_wei = (ImageView) findViewById(R.id.img_wei);
		img_leng = (ImageView) findViewById(R.id.img_leng);

		tv_fh_name = (TextView) findViewById(R.id.tv_fh_name);

		txt_payment_name = (EditText) findViewById(R.id.txt_payment_name);

		tv_fh_address = (TextView) findViewById(R.id.tv_fh_address);

		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);

		ll_payment_name = (LinearLayout) findViewById(R.id.ll_payment_name);

		ll_goodsinfo = (LinearLayout) findViewById(R.id.ll_goodsinfo);
		txt_goodsinfo = (TextView) findViewById(R.id.txt_goodsinfo);
		ll_name_time = (LinearLayout) findViewById(R.id.ll_name_time);

		tv_qyg_name = (TextView) findViewById(R.id.tv_qyg_name);
		tv_mdg_name = (TextView) findViewById(R.id.tv_mdg_name);
		tv_ystk_name = (TextView) findViewById(R.id.tv_ystk_name);
		tv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
		tv_sh_address = (TextView) findViewById(R.id.tv_sh_address);

		txt_hw_num = (TextView) findViewById(R.id.txt_hw_num);

		txt_yingfubaofei = (TextView) findViewById(R.id.txt_yingfubaofei);
		txt_baoxianjiazhi = (EditText) findViewById(R.id.txt_baoxianjiazhi);
		txt_baoxianphone = (EditText) findViewById(R.id.txt_baoxianphone);
		count_all = (TextView) findViewById(R.id.count_all);
		txt_remark = (TextView) findViewById(R.id.txt_remark);
		ll_baoxianjiazhi = (LinearLayout) findViewById(R.id.ll_baoxianjiazhi);
		check_bxxx = (CheckBox) findViewById(R.id.check_bxxx);
		ll_goodsinfo.setOnClickListener(this);
		
		txt_yf = (TextView) findViewById(R.id.txt_yf);
		txt_yf.setOnClickListener(this);
		txt_df = (TextView) findViewById(R.id.txt_df);
		txt_df.setOnClickListener(this);
		
		// 提交订单
		findViewById(R.id.btn_tjdd).setOnClickListener(this);
		findViewById(R.id.txt_count_).setOnClickListener(this);
		// The save button asks for confirmation first; save() then writes the draft and closes the
		// screen.
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Act_OrderManager.this).setTitle("提示")
						.setMessage("确定暂存该订单?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								save();
							}
						}).setNeutralButton("否", null).create().show();
			}
		});
		
		findViewById(R.id.ll_baseinfo).setOnClickListener(this);
		findViewById(R.id.ll_goods_details).setOnClickListener(this);
		findViewById(R.id.ll_hwxx).setOnClickListener(this);
		findViewById(R.id.ll_ddbz).setOnClickListener(this);// 订单备注
		check_bxxx.setOnCheckedChangeListener(this);

		// Recomputes the shown insurance fee on every edit. A value above 4 gives (value − 4) × 3
		// through ArithUtil; for example, 10 gives 18. A value of 4 or less, empty text or an
		// unparseable value shows "0". initDatas applies the same formula once after filling in
		// the initial value.
		txt_baoxianjiazhi.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					double price = Double.parseDouble(txt_baoxianjiazhi.getText()
							.toString().trim());
					if (price > 4) {
						double allPrice = ArithUtil.mul(
								ArithUtil.sub(price, 4), 3);
						txt_yingfubaofei.setText(MyUtils.doubleTrans(allPrice));
					} else {
						txt_yingfubaofei.setText("0");
					}
				} catch (Exception e) {
					txt_yingfubaofei.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		start_ys_type = (TextView) findViewById(R.id.start_ys_type);
		end_ys_type = (TextView) findViewById(R.id.end_ys_type);
		
		start_ys_type.setOnClickListener(this);
		end_ys_type.setOnClickListener(this);
	}
	
	/**
	 * Type 1 stores the chosen position in head.startTransTool and updates the start label; any
	 * other type stores it in head.endTransTool. The stored number is an index into
	 * MyUtils.HANGCI_TYPE_LIST_STR, and initDatas reads it back as such.
	 */
	private void showHangciTypeDialog(final int type) {
		new AlertDialog.Builder(this).setTitle("请选择运输类型")
		.setItems(MyUtils.HANGCI_TYPE_LIST_STR, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 1) {
					head.startTransTool = which;
					start_ys_type.setText("发货运输：" + MyUtils.HANGCI_TYPE_LIST_STR[head.startTransTool]);
				} else {
					head.endTransTool = which;
					end_ys_type.setText("收货运输：" + MyUtils.HANGCI_TYPE_LIST_STR[head.endTransTool]);
				}
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Replaces the default back action with a confirmation. Confirming only finishes the activity;
	 * nothing is written to the database.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("确定离开订单页?")
				.setMessage("离开后信息将不保存")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Act_OrderManager.this.finish();
					}
				}).setNeutralButton("否", null).create().show();
	}

	private void initDatas() {

		Button btn_right1 = (Button) findViewById(R.id.btn_right1);
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setText("咨询");

		// When the intent carries a "localNO" extra, the chat opens with a card holding the
		// current total and that order number. Otherwise it opens with the fixed id shown.
		btn_right1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String localNO = Act_OrderManager.this.getIntent().getStringExtra("localNO");

				if (!TextUtils.isEmpty(localNO)) {
					String price = "¥" + all_momey;
					String desc = "订单序号：\n" + localNO;
					String title = "";
					String imgUrl = "";
					String itemUrl = "";
					MessageEntity message = new MessageEntity(title, price, desc, imgUrl, itemUrl);
					ChatActivity.intentActivity(Act_OrderManager.this, message, 0);
				} else {
					ChatActivity.intentActivity(Act_OrderManager.this, 0, "kefu001");
				}
			}
		});

		// Status 1 loads the header row whose id matches the "poheadid" extra. Any other status
		// takes the cart's header, turns insurance on with a declared value of 4, and sets wind to
		// -11111.11111, the value uploadData treats as not entered.
		myStatus = getIntent().getIntExtra("status", 0);
		if (myStatus == 1) {// 读取暂存的订单
			String sqlStr = "select * from POHead where id="
					+ getIntent().getIntExtra("poheadid", 0);
			ArrayList<POHead> list = (ArrayList<POHead>) BaseTable
					.queryLocalDataBase(getApplicationContext(), helper,
							POHead.class, sqlStr);
			// If no row matches, head stays null, and the final else branch shows a toast and
			// finishes.
			if (list != null && !list.isEmpty()) {
				head = list.get(0);
			}

		} else {
			/** 从购物车携带数据进入 */
			head = Act_ShoppingCar.currentOrder;
			head.isInsurance = 1;
			head.insurPrice = 4;
			head.wind = -11111.11111;
		}

		if (head != null) {
			// Loads the rows whose pid equals head.id. A null result is replaced by an empty list
			// so later size checks work; uploadData then rejects the empty order.
			OrderDetailAdapter.list = (ArrayList<POBody>) BaseTable
					.queryLocalDataBase(getApplicationContext(), helper,
							POBody.class, "select * from pobody where pid='"
									+ head.id + "'");

			if (OrderDetailAdapter.list == null) {
				OrderDetailAdapter.list = new ArrayList<POBody>();
			}

			/** 收货人信息 */
			if (head.acceptNO != null && !head.acceptNO.isEmpty()) {
				String sqlStr_shouhuo0 = "select * from contact where contactNO='"
						+ head.acceptNO + "'";
				ArrayList<Contact> list_shouhuo0 = (ArrayList<Contact>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Contact.class, sqlStr_shouhuo0);
				if (list_shouhuo0 != null && !list_shouhuo0.isEmpty()) {
					shouhuoBean = list_shouhuo0.get(0);
				}
			} else {// 取默认的一个
				String sqlStr_shouhuo = "select * from contact where contactType=0 and defalut=1";
				ArrayList<Contact> list_shouhuo = (ArrayList<Contact>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Contact.class, sqlStr_shouhuo);
				if (list_shouhuo != null && !list_shouhuo.isEmpty()) {
					shouhuoBean = list_shouhuo.get(0);
					head.acceptNO = shouhuoBean.contactNO;
				}
			}
			if (head.senderNO != null && !head.senderNO.isEmpty()) {
				String sqlStr_fahuo0 = "select * from contact where contactNO='"
						+ head.senderNO + "'";
				ArrayList<Contact> list_fahuo0 = (ArrayList<Contact>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Contact.class, sqlStr_fahuo0);
				if (list_fahuo0 != null && !list_fahuo0.isEmpty()) {
					fahuoBean = list_fahuo0.get(0);
				}
			} else {// 取默认的一个
				String sqlStr_fahuo = "select * from contact where contactType=1 and defalut=1 ";
				ArrayList<Contact> list_fahuo = (ArrayList<Contact>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Contact.class, sqlStr_fahuo);
				if (list_fahuo != null && !list_fahuo.isEmpty()) {
					fahuoBean = list_fahuo.get(0);
					head.senderNO = fahuoBean.contactNO;
				}
			}
			if (head.noteNO != null && !head.noteNO.isEmpty()) {
				String sqlStr_tzhuo0 = "select * from contact where contactNO='"
						+ head.noteNO + "'";
				ArrayList<Contact> list_tz0 = (ArrayList<Contact>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Contact.class, sqlStr_tzhuo0);
				if (list_tz0 != null && !list_tz0.isEmpty()) {
					tongzhiBean = list_tz0.get(0);
				}
			} else {// 取默认的一个
				String sqlStr_tzhuo = "select * from contact where contactType=2 and defalut=1";
				ArrayList<Contact> list_tz = (ArrayList<Contact>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Contact.class, sqlStr_tzhuo);
				if (list_tz != null && !list_tz.isEmpty()) {
					tongzhiBean = list_tz.get(0);
					head.noteNO = tongzhiBean.contactNO;
				}
			}
			if (head.agentNO != null && !head.agentNO.isEmpty()) {
				String sqlStr_dlhuo0 = "select * from contact where contactNO='"
						+ head.agentNO + "'";
				ArrayList<Contact> list_dl0 = (ArrayList<Contact>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Contact.class, sqlStr_dlhuo0);
				if (list_dl0 != null && !list_dl0.isEmpty()) {
					dailiBean = list_dl0.get(0);
				}
			}

			// Must run after the beans above are resolved, because it reads them to fill the
			// address rows.
			updateAddressMsg();

			/** 订单基础数据 */
			Cursor c = helper.queryTheCursor("select portName from portInfo where portID='"
					+ head.fromPort + "'");
			if (c != null) {
				if (c.moveToFirst()) {
					head.fromPort = c.getString(0);
				}
				c.close();
			}

			c = helper.queryTheCursor("select portName from portInfo where portID='"
					+ head.toPort + "'");
			if (c != null) {
				if (c.moveToFirst()) {
					head.toPort = c.getString(0);
				}
				c.close();
			}

			if (TextUtils.isEmpty(head.shipSchlName)) {
				ll_name_time.setVisibility(View.GONE);
			} else {
				ll_name_time.setVisibility(View.VISIBLE);
				name.setText(head.shipSchlName);
				// The time line is hidden only when both ETA and ETD are 0; otherwise both are
				// printed, even if only one is set.
				if (head.ETA == 0 && head.ETD == 0) {
					time.setVisibility(View.GONE);
				} else {
					time.setVisibility(View.VISIBLE);
					time.setText("ETD："
							+ format.format(new Date(head.ETD))
							+ "  ETA："
							+ format.format(new Date(head.ETA)));
				}
			}

			// The clause gets the same ID-to-name swap as the ports, and str_ystk mirrors the
			// resulting name.
			c = helper
					.queryTheCursor("select name from BaseData where ID='"
							+ head.clause + "'");
			if (c != null) {
				if (c.moveToFirst()) {
					head.clause = c.getString(0);
				}
				c.close();
			}

			str_ystk = head.clause;

			if (!TextUtils.isEmpty(head.fromPort)) {
				tv_qyg_name.setText(head.fromPort);
			}
			if (!TextUtils.isEmpty(head.toPort)) {
				tv_mdg_name.setText(head.toPort);
			}

			if (!TextUtils.isEmpty(str_ystk)) {
				tv_ystk_name.setText(str_ystk);
			}

			// length totals the quantities of all rows; for example, quantities 2 and 1 show "X3".
			int length = 0;
			for (int i = 0; i < OrderDetailAdapter.list.size(); i++) {// 计算件数
				POBody detaile = OrderDetailAdapter.list.get(i);
				length += OrderDetailAdapter.list.get(i).quantity;// 数量
				// 数量*单价 = 合计（money）
				all_momey += (detaile.quantity * detaile.price);
			}

			txt_hw_num.setText("X" + length);

			// Each container icon appears only when the list has more rows than that icon's
			// position. setDetailImgColor picks its colour from a row's boxSize.
			if (OrderDetailAdapter.list.size() > 0) {
				setDetailImgColor((ImageView) findViewById(R.id.img_hw_hong), 0);
			}
			if (OrderDetailAdapter.list.size() > 1) {
				setDetailImgColor((ImageView) findViewById(R.id.img_hw_lanse), 1);
			}
			if (OrderDetailAdapter.list.size() > 2) {
				setDetailImgColor((ImageView) findViewById(R.id.img_hw_huangse),
						1);
			}

			count_all.setText("合计:￥" + all_momey);

			// 货品信息
			if (head.goodsNO != null && !head.goodsNO.isEmpty()) {
				String sqlStr_goods = "select goodsID,goodsName,goodsType,precious from goods where goodsID='"
						+ head.goodsNO + "'";
				ArrayList<Goods> list_good = (ArrayList<Goods>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								Goods.class, sqlStr_goods);
				if (list_good != null && !list_good.isEmpty()) {
					Goods goodsBean = new Goods();
					goodsBean = list_good.get(0);
					head.goodsNO = goodsBean.goodsID;
					str_goodsName = goodsBean.goodsName;
					str_goodsType = goodsBean.goodsType;
					try {
						precious = Integer.parseInt(goodsBean.precious);
					} catch (Exception e) {

					}
				}
			}
			// Resolves the display name from basedata rows of type 2. packageTypeName is used in
			// the goods summary and in the liquid-bag check in uploadData.
			if (head.packageType != null && !head.packageType.isEmpty()) {
				ArrayList<BaseData> list_package = (ArrayList<BaseData>) BaseTable
						.queryLocalDataBase(getApplicationContext(), helper,
								BaseData.class,
								"select * from basedata where type = 2 and ID='"
										+ head.packageType + "'");
				if (list_package != null && !list_package.isEmpty()) {
					head.packageType = list_package.get(0).ID;
					packageTypeName = list_package.get(0).name;
				}
			}
			// Converts the stored unit text into a code: "华氏度" becomes "0" and "摄氏度" becomes "1".
			// Any other value, including a code that is already stored, is left as is.
			if (head.tempUnit != null && !head.tempUnit.isEmpty()) {
				if (head.tempUnit.trim().equals("华氏度")) {
					head.tempUnit = "0";
				} else if (head.tempUnit.trim().equals("摄氏度")) {
					head.tempUnit = "1";
				}
			}
			
			// A negative tool value skips the label, so the layout's text stays in place.
			if (head.startTransTool >= 0) {
				start_ys_type.setText("发货运输：" + MyUtils.HANGCI_TYPE_LIST_STR[head.startTransTool]);
			}
			if (head.endTransTool >= 0) {
				end_ys_type.setText("收货运输：" + MyUtils.HANGCI_TYPE_LIST_STR[head.endTransTool]);
			}

			// setPayType also normalizes head.payType: any value other than 2 becomes 1.
			setPayType(head.payType);

			txt_payment_name.setText(head.paymentObj);

			txt_baoxianjiazhi.setText(MyUtils.doubleTrans(head.insurPrice));

			// Same fee formula as the text watcher. For the cart default of 4 the fee is 0; a
			// declared value of 6 gives (6 − 4) × 3 = 6.
			try {
				double price = Double.parseDouble(txt_baoxianjiazhi.getText()
						.toString().trim());
				if (price > 4) {
					double allPrice = ArithUtil.mul(ArithUtil.sub(price, 4), 3);
					txt_yingfubaofei.setText(MyUtils.doubleTrans(allPrice));
				} else {
					txt_yingfubaofei.setText("0");
				}
			} catch (Exception e) {
				txt_yingfubaofei.setText("0");
				return;
			}
			
			
			if (!TextUtils.isEmpty(head.lipeiPhone)) {
				txt_baoxianphone.setText(head.lipeiPhone);
			}

			// Because the listener is already installed, setChecked calls onCheckedChanged when
			// the state changes, and that writes the same value back to head.isInsurance. An
			// isInsurance value other than 0 or 1 leaves the checkbox and panel untouched.
			if (head.isInsurance == 1) {
				ll_baoxianjiazhi.setVisibility(View.VISIBLE);
				check_bxxx.setChecked(true);
			} else if (head.isInsurance == 0) {
				head.isInsurance = 0;
				check_bxxx.setChecked(false);
				ll_baoxianjiazhi.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(head.remark)) {
				txt_remark.setText(head.remark);
			}

			/** 未填写货物信息隐藏货物信息布局  */
			if (TextUtils.isEmpty(str_goodsName)) {
				ll_goodsinfo.setVisibility(View.GONE);
			} else {
				ll_goodsinfo.setVisibility(View.VISIBLE);
				if (head.isFrozen == 1) {
					img_leng.setVisibility(View.VISIBLE);
				} else {
					img_leng.setVisibility(View.GONE);
				}
				if (head.isDanger == 1) {
					img_wei.setVisibility(View.VISIBLE);
				} else {
					img_wei.setVisibility(View.GONE);
				}
				txt_goodsinfo.setText(str_goodsName + " （" + head.goodsQuantity
						+ "件  共" + MyUtils.doubleTrans(head.goodsWeight) + "KGS）  "
						+ packageTypeName);
			}
		} else {
			ProjectUtil.showTextToast(getApplicationContext(), "该订单不存在");
			finish();
		}
	}

	/**
	 * Uses the row at index i, so the list must have more than i rows and that row's boxSize must
	 * not be null. A boxSize containing "20" anywhere selects the blue drawable; anything else
	 * selects the yellow one.
	 */
	private void setDetailImgColor(ImageView img, int i) {
		POBody detaile = OrderDetailAdapter.list.get(i);
		img.setVisibility(View.VISIBLE);
		if (detaile.boxSize.contains("20")) {
			img.setImageResource(R.drawable.jizhuangxianglanse);
		} else {
			img.setImageResource(R.drawable.jizhuangxianghuangse);
		}
	}

	// 收货、发货、通知、代理联系人
	private Contact shouhuoBean, fahuoBean, tongzhiBean, dailiBean;

	/**
	 * Re-registers the ll_address click listener on every call. A null bean leaves its two text
	 * views unchanged.
	 */
	private void updateAddressMsg() {
		findViewById(R.id.ll_address).setOnClickListener(this);
		if (shouhuoBean != null || fahuoBean != null) {
			if (shouhuoBean != null) {
				tv_sh_name.setText(shouhuoBean.company);
				tv_sh_address.setText(shouhuoBean.detailAdd);
			}
			if (fahuoBean != null) {
				tv_fh_name.setText(fahuoBean.company);
				tv_fh_address.setText(fahuoBean.detailAdd);
			}
		}
	}

	/**
	 * Clause name shown in tv_ystk_name; its ID lives in head.clause.
	 */
	private String str_ystk;
	private EditText txt_baoxianphone;
	private String packageTypeName;
	private String str_goodsName;
	private String str_goodsType;
	/**
	 * A non-zero value makes submission go through showSubmitDialog instead of sending at once.
	 */
	private int precious;

	/**
	 * Runs only after the server accepts the order. For status 1 it deletes the stored draft
	 * header; otherwise it removes the selected cart entries if the cart screen is still running.
	 * It then opens Act_DingCangSuccessful with the order number and the server message, and
	 * closes this screen.
	 */
	private void next(String PONO, String resultMessage) {
		if (myStatus == 1) {// 如果是暂存页面进来的
			// 删除该暂存订单数据
			head.deleteLocalDataBase(this, helper);
		} else {// 如果是购物车进来的
			if (Act_ShoppingCar.instance != null && !Act_ShoppingCar.instance.isFinishing()) {
				Act_ShoppingCar.instance.deleteSelectedCar();
			}
		}

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Act_DingCangSuccessful.class);
		intent.putExtra("PONO", PONO);
		intent.putExtra("resultMessage", resultMessage);
		startActivity(intent);
		finish();
	}

	/**
	 * Parses the times returned for REQUEST_BASEINFO. The pattern puts a hyphen between hours and
	 * minutes, so a time written as 14-30 parses, while 14:30 makes parse throw ParseException.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");

	/**
	 * 暂存订单数据
	 */
	private void save() {
		// An empty payer name is stored as an empty string, not null.
		if (!TextUtils.isEmpty(txt_payment_name.getText().toString().trim())) {
			head.paymentObj = txt_payment_name.getText().toString().trim();
		} else {
			head.paymentObj = "";
		}
		// An empty declared value keeps the insurPrice already in head.
		if (!TextUtils.isEmpty(txt_baoxianjiazhi.getText().toString().trim())) {
			try {
				head.insurPrice = Double.parseDouble(txt_baoxianjiazhi
						.getText().toString().trim());
			} catch (Exception e) {
				head.insurPrice = 4;// 默认4
				return;
			}
		}
		// The claim phone is optional here. If one is entered, it must pass MyUtils.isMobileNo;
		// otherwise the method shows a toast and returns before anything is written.
		if (!TextUtils.isEmpty(txt_baoxianphone.getText().toString().trim())) {
			if (!MyUtils.isMobileNo(txt_baoxianphone.getText().toString()
					.trim())) {
				ProjectUtil.showTextToast(this, "请填写正确格式的手机号码");
				return;
			}
			head.lipeiPhone = txt_baoxianphone.getText().toString().trim();
		} else {
			head.lipeiPhone = "";
		}
		// Converts display names back to IDs before storing, so a reopened draft goes through the
		// ID-to-name lookups in initDatas again. When no row matches, the field keeps its value.
		Cursor c = helper.queryTheCursor("select portID from portInfo where portName='"
				+ head.fromPort + "'");
		if (c != null) {
			if (c.moveToFirst()) {
				head.fromPort = c.getString(0);
			}
			c.close();
		}

		c = helper.queryTheCursor("select portID from portInfo where portName='"
				+ head.toPort + "'");
		if (c != null) {
			if (c.moveToFirst()) {
				head.toPort = c.getString(0);
			}
			c.close();
		}

		c = helper.queryTheCursor("select ID from BaseData where name='"
				+ head.clause + "'");
		if (c != null) {
			if (c.moveToFirst()) {
				head.clause = c.getString(0);
			}
			c.close();
		}

		// 更新数据本地数据库
		if (myStatus == 0 && Act_ShoppingCar.instance != null && !Act_ShoppingCar.instance.isFinishing()) {
			Act_ShoppingCar.instance.deleteSelectedCar();
		}
		head.insertOrUpdateLocalDataBase(this, helper);
		// 将明细的isSoc、isOW更新到本地
		if (OrderDetailAdapter.list != null) {
			for (int i = 0; i < OrderDetailAdapter.list.size(); i++) {
				POBody body = OrderDetailAdapter.list.get(i);
				if (body != null) {
					ContentValues cv = new ContentValues();
					cv.put("isSoc", body.isSoc);
					cv.put("isOW", body.isOW);
					String[] args = { head.id + "", body.shipPriceID };
					helper.update("POBody", cv, "pid=? and shipPriceID=?", args);
				}
			}
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_tjdd:
			// 提交订单
			uploadData(0);
			break;
		case R.id.ll_goods_details:// 查看详情
			intent = new Intent(this, Act_OrderManager_Detail.class);
			startActivity(intent);
			break;
		case R.id.ll_baseinfo:// 基本信息
			// Lists the clause names in list_clause order. Picking one writes its ID to
			// head.clause and its name to str_ystk. uploadData's name-to-ID lookup then finds no
			// match and leaves the ID in place, unless some BaseData name equals that ID.
			if (list_clause != null && !list_clause.isEmpty()) {
				String[] arrays = new String[list_clause.size()];
				for (int i = 0; i < list_clause.size(); i++) {
					arrays[i] = list_clause.get(i).name;
					System.out.println(list_clause.get(i).CHECK + "---"
							+ list_clause.get(i).ID + "---"
							+ list_clause.get(i).name + "---"
							+ list_clause.get(i).parentID);
				}

				new AlertDialog.Builder(this)
						.setTitle("运输条款选择")
						.setItems(arrays,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										BaseData clausetype = list_clause
												.get(which);
										head.clause = clausetype.ID;
										str_ystk = clausetype.name;
										tv_ystk_name.setText(str_ystk);
									}
								}).create().show();
			}
			break;

		// Sends all four beans, any of which may be null. The address screen returns them under
		// the same keys, which onActivityResult reads back.
		case R.id.ll_address:// 地址信息
		case R.id.txt_add_address:
			intent = new Intent(this, Act_OrderManager_Address.class);
			intent.putExtra("fahuoBean", fahuoBean);
			intent.putExtra("shouhuoBean", shouhuoBean);
			intent.putExtra("tongzhiBean", tongzhiBean);
			intent.putExtra("dailiBean", dailiBean);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.ll_hwxx:// 货物信息
		case R.id.ll_goodsinfo:// 货物信息
			// Sends every goods field of head under the keys that onActivityResult reads back for
			// REQUEST_GOODSINFO. boxType is added only when at least one row exists.
			intent = new Intent(this, Act_OrderManager_GoodsInfo.class);

			if (OrderDetailAdapter.list != null
					&& OrderDetailAdapter.list.size() > 0) {
				intent.putExtra("boxType", OrderDetailAdapter.list.get(0).boxType);
			}
			intent.putExtra("str_goodsId", head.goodsNO);
			intent.putExtra("str_goodsName", str_goodsName);
			intent.putExtra("precious", precious);
			intent.putExtra("str_goodsType", str_goodsType);
			intent.putExtra("goodsNum", head.goodsQuantity);
			intent.putExtra("goodsKgs", head.goodsWeight);
			intent.putExtra("goodsCmb", head.goodsVolume);
			intent.putExtra("packageTypeName", packageTypeName);
			intent.putExtra("packageTypeId", head.packageType);

			intent.putExtra("isDanger", head.isDanger);
			intent.putExtra("goodsIMDG", head.IMDG);
			intent.putExtra("goodsLeibie", head.dangerType);
			intent.putExtra("goodsLhgbh", head.UNNO);

			intent.putExtra("isFrozen", head.isFrozen);
			intent.putExtra("tempUnit", head.tempUnit);
			intent.putExtra("goodsTemp", head.temp);
			intent.putExtra("goodsTFD", head.wind);
			intent.putExtra("isPreCool", head.isPreCool);
			intent.putExtra("isPTIOK", head.isPTIOK);

			intent.putExtra("CFTemperatureType", head.temperatureType);
			intent.putExtra("CFGuarantee", head.guarantee);
			intent.putExtra("CFPlugin", head.plugin);
			intent.putExtra("CFPluginType", head.pluginType);
			intent.putExtra("CFCoolRemark", head.coolRemark);

			intent.putExtra("DangerousRemark", head.dangerRemark);
			intent.putExtra("DangerousDesFile", head.dangerExplain);
			intent.putExtra("DangerousDeclarationFile", head.dangerDeclara);

			intent.putExtra("DangerousDesFileLocal", head.dangerousDesFileLocal);
			intent.putExtra("DangerousDeclarationFileLocal", head.dangerousDeclarationFileLocal);
			intent.putExtra("CFGuaranteeLocal", head.guaranteeLocal);
			startActivityForResult(intent, REQUEST_GOODSINFO);
			break;
		case R.id.start_ys_type:
			showHangciTypeDialog(1);
			break;
		case R.id.end_ys_type:
			showHangciTypeDialog(2);
			break;
		// Both buttons go through setPayType, which updates head.payType together with the
		// highlight and the payer row.
		case R.id.txt_yf:
			setPayType(1);
			break;
		case R.id.txt_df:
			setPayType(2);
			break;
		case R.id.ll_ddbz:// 订单备注
			intent = new Intent(this, Act_OrderManager_Remark.class);
			intent.putExtra("remark", head.remark);
			startActivityForResult(intent, REQUEST_REMARK);
			break;
		// Type 1 runs the same checks as submission but asks for a fee calculation, whose reply
		// goes to handler.
		case R.id.txt_count_:// 合计自动算费用
			uploadData(1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result updates head; a cancelled child screen changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Each returned bean replaces the field, even when it is null, but head keeps the old
			// contact number when the bean is null.
			case REQUEST_ADDRESS:
				if (data != null) {
					fahuoBean = (Contact) data
							.getSerializableExtra("fahuoBean");
					shouhuoBean = (Contact) data
							.getSerializableExtra("shouhuoBean");
					tongzhiBean = (Contact) data
							.getSerializableExtra("tongzhiBean");
					dailiBean = (Contact) data
							.getSerializableExtra("dailiBean");
					if (fahuoBean != null) {
						head.senderNO = fahuoBean.contactNO;
					}
					if (shouhuoBean != null) {
						head.acceptNO = shouhuoBean.contactNO;
					}
					if (tongzhiBean != null) {
						head.noteNO = tongzhiBean.contactNO;
					}
					if (dailiBean != null) {
						head.agentNO = dailiBean.contactNO;
					}
					updateAddressMsg();
				}

				break;
			// A ParseException skips whichever times come after the failing one in the try block.
			// The three flags after the catch are still read, and each defaults to 0 when missing.
			case REQUEST_BASEINFO:
				if (data != null) {
					head.clause = data.getStringExtra("clauseId");
					str_ystk = data.getStringExtra("str_ystk");
					tv_ystk_name.setText(str_ystk);

					try {
						if (!TextUtils.isEmpty(data.getStringExtra("sdtime"))) {
							head.arriveTime = sdf.parse(data.getStringExtra("sdtime")).getTime();
						}
						if (!TextUtils.isEmpty(data.getStringExtra("dgtime"))) {
							head.arrivePortTime = sdf.parse(data.getStringExtra("dgtime")).getTime();
						}
						if (!TextUtils.isEmpty(data.getStringExtra("zhtime"))) {
							head.loadTime = sdf.parse(data.getStringExtra("zhtime")).getTime();
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
					head.changeShip = data.getIntExtra("changeShip", 0);
					head.noteDelivery = data.getIntExtra("noteDelivery", 0);
					head.preNote = data.getIntExtra("preNote", 0);
				}
				break;

			// Replaces every goods field of head. Missing extras become null or 0, and a missing
			// wind becomes -11111.11111, which uploadData treats as not entered.
			case REQUEST_GOODSINFO:
				if (data != null) {
					head.goodsNO = data.getStringExtra("str_goodsId");
					str_goodsName = data.getStringExtra("str_goodsName");
					precious = data.getIntExtra("precious", 0);
					str_goodsType = data.getStringExtra("str_goodsType");
					head.goodsQuantity = data.getIntExtra("goodsNum", 0);
					head.goodsWeight = data.getDoubleExtra("goodsKgs", 0);
					head.goodsVolume = data.getDoubleExtra("goodsCmb", 0);
					packageTypeName = data.getStringExtra("packageTypeName");
					head.packageType = data.getStringExtra("packageTypeId");

					head.isDanger = data.getIntExtra("isDanger", 0);
					head.IMDG = data.getStringExtra("goodsIMDG");
					head.dangerType = data.getStringExtra("goodsLeibie");
					head.UNNO = data.getStringExtra("goodsLhgbh");

					head.isFrozen = data.getIntExtra("isFrozen", 0);
					head.tempUnit = data.getStringExtra("tempUnit");
					head.temp = data.getStringExtra("goodsTemp");
					head.temperatureType = data.getStringExtra("CFTemperatureType");
					head.guarantee = data.getStringExtra("CFGuarantee");
					head.plugin = data.getIntExtra("CFPlugin", 0);
					head.pluginType = data.getStringExtra("CFPluginType");
					head.coolRemark = data.getStringExtra("CFCoolRemark");

					head.dangerRemark = data.getStringExtra("DangerousRemark");
					head.dangerExplain = data.getStringExtra("DangerousDesFile");
					head.dangerDeclara = data.getStringExtra("DangerousDeclarationFile");

					head.dangerousDesFileLocal = data.getStringExtra("DangerousDesFileLocal");
					head.dangerousDeclarationFileLocal = data.getStringExtra("DangerousDeclarationFileLocal");
					head.guaranteeLocal = data.getStringExtra("CFGuaranteeLocal");


					head.wind = data.getDoubleExtra("goodsTFD", -11111.11111);
					head.isPreCool = data.getIntExtra("isPreCool", 0);
					head.isPTIOK = data.getIntExtra("isPTIOK", 0);
					if (TextUtils.isEmpty(str_goodsName)) {
						ll_goodsinfo.setVisibility(View.GONE);
					} else {
						ll_goodsinfo.setVisibility(View.VISIBLE);
						if (head.isFrozen == 1) {
							img_leng.setVisibility(View.VISIBLE);
						} else {
							img_leng.setVisibility(View.GONE);
						}
						if (head.isDanger == 1) {
							img_wei.setVisibility(View.VISIBLE);
						} else {
							img_wei.setVisibility(View.GONE);
						}
						txt_goodsinfo.setText(str_goodsName + " （"
								+ head.goodsQuantity + "件  共"
								+ MyUtils.doubleTrans(head.goodsWeight)
								+ "KGS）  " + packageTypeName);
					}
				}
				break;
			// The remark is copied into head and shown as returned, including null.
			case REQUEST_REMARK:
				if (data != null) {
					head.remark = data.getStringExtra("remark");
					txt_remark.setText(head.remark);
				}

				break;
			}
		}

	}

	/**
	 * @param type 0表示提交   1表示算费用 
	 */
	public void uploadData(int type) {
		if (OrderDetailAdapter.list == null
				|| OrderDetailAdapter.list.isEmpty()) {
			ProjectUtil.showTextToast(this, "订单错误");
			return;
		}
		if (TextUtils.isEmpty(head.acceptNO) || TextUtils.isEmpty(head.senderNO)) {
			ProjectUtil.showTextToast(this, "请选择收发货人信息");
			return;
		}
		if (TextUtils.isEmpty(head.goodsNO)) {
			ProjectUtil.showTextToast(this, "请选择货物名称");
			return;
		}
		// A quantity of 0 or less forces the weight to 0, and a negative weight is also clamped to
		// 0.
		if (head.goodsQuantity <= 0) {
			head.goodsWeight = 0;
		}
		if (head.goodsWeight <= 0) {
			head.goodsWeight = 0;
		}
		if (TextUtils.isEmpty(head.packageType)) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择货物包装类型");
			return;
		}
		head.paymentObj = txt_payment_name.getText().toString().trim();
		if (head.payType != 1 && head.payType != 2) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择支付方式");
			return;
		}
		/** 付款方式 1表示预付   2表示到付 */
		if (head.payType == 2) {
			if (TextUtils.isEmpty(head.paymentObj)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请输入到付付款对象");
				return;
			}
		} else {
			head.paymentObj = "";
		}
		// With insurance on, an empty declared value keeps head.insurPrice, and an unparseable one
		// stops the upload. The claim phone is required and must pass MyUtils.isMobileNo. With
		// insurance off, the value becomes 0.0 and the phone is cleared.
		if (head.isInsurance == 1) {// 是否保险
			if (!TextUtils.isEmpty(txt_baoxianjiazhi.getText().toString()
					.trim())) {
				try {
					head.insurPrice = Double.parseDouble(txt_baoxianjiazhi
							.getText().toString().trim());
				} catch (Exception e) {
					ProjectUtil.showTextToast(this, "请填写正确格式的保险申明价值");
					return;
				}
			}
			if (TextUtils.isEmpty(txt_baoxianphone.getText().toString())) {
				ProjectUtil.showTextToast(this, "请填写理赔通知电话");
				return;
			}
			if (!MyUtils.isMobileNo(txt_baoxianphone.getText().toString())) {
				ProjectUtil.showTextToast(this, "请填写正确格式的理赔通知电话");
				return;
			}
			head.lipeiPhone = txt_baoxianphone.getText().toString();
		} else {
			head.insurPrice = 0.0;
			head.lipeiPhone = "";
		}

		// A liquid-bag package needs insurPrice of at least 5: a value of 4 stops here and 5
		// passes. With insurance off, insurPrice is 0.0, so a liquid-bag order is always stopped
		// here.
		if ("液袋".equals(packageTypeName) && head.insurPrice < 5) {
			ProjectUtil.showTextToast(getApplicationContext(), "液袋包装类型保险申明价值（万元）不能小于5万！");
			return;
		}
		// Only null is rejected here; an empty port string passes this check.
		if (head.fromPort == null) {
			ProjectUtil.showTextToast(getApplicationContext(), "出发港口不存在");
			return;
		}
		if (head.toPort == null) {
			ProjectUtil.showTextToast(getApplicationContext(), "目的港口不存在");
			return;
		}
		if (TextUtils.isEmpty(head.clause)) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择运输条款");
			return;
		}
		/** 是危险品  */
		if (head.isDanger == 1) {//是否是危险品
			if (TextUtils.isEmpty(head.IMDG)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请输入IMDG");
				return;
			}
			if (TextUtils.isEmpty(head.dangerType)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请输入危险物品类别");
				return;
			}
			if (TextUtils.isEmpty(head.UNNO)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请输入联合国编号");
				return;
			}
			
			if (TextUtils.isEmpty(head.dangerExplain)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请上传危险品说明书");
				return;
			}
			
			if (TextUtils.isEmpty(head.dangerDeclara)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请上传危险品货物申报单");
				return;
			}
		}
		/** 是冷藏货  */
		if (head.isFrozen == 1) {//是否是冷藏货
			if (TextUtils.isEmpty(head.temperatureType)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择冷藏温度类型");
				return;
			}
			if (TextUtils.isEmpty(head.tempUnit)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择温度单位");
				return;
			}
			if (TextUtils.isEmpty(head.temp)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请输入温度");
				return;
			}
			if (head.wind == -11111.11111) {
				ProjectUtil.showTextToast(getApplicationContext(), "请输入风度");
				return;
			}
			
			if (head.plugin == 1 && TextUtils.isEmpty(head.pluginType)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择插电类型");
				return;
			}
			if (TextUtils.isEmpty(head.guarantee)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请上传冷藏品保函");
				return;
			}
		}

		// Converts names to IDs in place on head. When no row matches, the field keeps its value,
		// so a second call after an earlier conversion leaves the ID unchanged unless some name
		// equals it.
		Cursor c = helper.queryTheCursor("select portID from portInfo where portName='" + head.fromPort + "'");
		if (c != null) {
			if (c.moveToFirst()) {
				head.fromPort = c.getString(0);
			}
			c.close();
		}

		c = helper.queryTheCursor("select portID from portInfo where portName='" + head.toPort + "'");
		if (c != null) {
			if (c.moveToFirst()) {
				head.toPort = c.getString(0);
			}
			c.close();
		}

		c = helper.queryTheCursor("select ID from BaseData where name='"
				+ head.clause + "'");
		if (c != null) {
			if (c.moveToFirst()) {
				head.clause = c.getString(0);
			}
			c.close();
		}

		// Replaces null string fields with empty strings before head is passed to
		// MyUtils.submitOrderOrGetFeeData.
		if (head.adminId == null) {
			head.adminId = "";
		}
		if (head.agentNO == null) {
			head.agentNO = "";
		}
		if (head.billNO == null) {
			head.billNO = "";
		}
		if (head.boxQty == null) {
			head.boxQty = "";
		}
		if (head.customerId == null) {
			head.customerId = "";
		}
		if (head.dangerType == null) {
			head.dangerType = "";
		}
		if (head.goodsName == null) {
			head.goodsName = "";
		}
		if (head.goodsType == null) {
			head.goodsType = "";
		}
		if (head.IMDG == null) {
			head.IMDG = "";
		}
		if (head.noteNO == null) {
			head.noteNO = "";
		}
		if (head.PONO == null) {
			head.PONO = "";
		}
		if (head.remark == null) {
			head.remark = "";
		}
		if (head.shipLine == null) {
			head.shipLine = "";
		}
		if (head.lineID == null) {
			head.lineID = "";
		}
		if (head.shipName == null) {
			head.shipName = "";
		}
		if (head.shipPriceID == null) {
			head.shipPriceID = "";
		}
		if (head.flowpath == null) {
			head.flowpath = "";
		}
		if (head.shipSchlID == null) {
			head.shipSchlID = "";
		}
		if (head.shipSchlName == null) {
			head.shipSchlName = "";
		}
		if (head.status == null) {
			head.status = "";
		}
		if (head.temp == null) {
			head.temp = "";
		}
		if (head.tempUnit == null) {
			head.tempUnit = "";
		}
		if (head.UNIQUE == null) {
			head.UNIQUE = "";
		}
		if (head.UNNO == null) {
			head.UNNO = "";
		}
		if (head.voyage == null) {
			head.voyage = "";
		}

		if (head.coolRemark == null) {
			head.coolRemark = "";
		}
		if (head.guarantee == null) {
			head.guarantee = "";
		}
		if (head.paymentObj == null) {
			head.paymentObj = "";
		}
		if (head.dangerDeclara == null) {
			head.dangerDeclara = "";
		}
		if (head.dangerExplain == null) {
			head.dangerExplain = "";
		}
		if (head.dangerRemark == null) {
			head.dangerRemark = "";
		}
		
		Logger.d("TAG", "precious = " + precious);
		// For type 0, an order whose precious is 0 is sent at once; otherwise showSubmitDialog
		// asks first. Any other type requests a fee calculation through handler.
		if (type == 0) {
			if (precious == 0) {
				MyUtils.submitOrderOrGetFeeData(this,
						14, commitPOHandler, head);
			} else {
				showSubmitDialog();
			}
		} else {
			MyUtils.submitOrderOrGetFeeData(this,
					64, handler, head);
		}

	}

	/**
	 * arg1 100 shows the progress dialog and returns before the dismiss at the end. For 500, a
	 * reply with resultCode 0 and a PONO leads to next(); any other code shows resultMessage. A
	 * missing key throws JSONException, and the toast then shows resultMessage, which is still
	 * null if the failure came before it was read. Any other arg1 only dismisses the progress
	 * dialog.
	 */
	UiHandler commitPOHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_OrderManager.this == null || Act_OrderManager.this.isFinishing()) {
				return;
			}
			String resultMessage = null;
			switch (msg.arg1) {
			case 100:// 开始连接服务器
				showProgressDialog();
				return;
			case 500:// 连接服务器成功

				if (msg.obj == null) {
					ProjectUtil.showTextToast(getApplicationContext(),"服务器返回数据异常");
				} else {
					try {
						Logger.i("Act_DingdanSet", "msg.obj.toString()============" + msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						resultMessage = jo.getString("resultMessage");
						String PONO = jo.getString("PONO");
						if (code == 0 && PONO != null) {
							next(PONO, resultMessage);
						} else {
							ProjectUtil.showTextToast(getApplicationContext(), resultMessage);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ProjectUtil.showTextToast(getApplicationContext(), resultMessage);
					}

				}
				break;
			}
			dissmissProgress();
		}
	};
	/**
	 * Only resultCode 0 with a feeList reaches the early return, either opening
	 * Act_CalculateBookingFee or, when parsing yields null, showing "没有费用信息". Every other path,
	 * including a null obj, a non-zero code or a JSON error, ends in the "数据请求失败" toast.
	 */
	UiHandler handler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_OrderManager.this == null || Act_OrderManager.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:// 开始连接服务器
				showProgressDialog("正在计算费用信息...");
				return;
			case 500:// 连接服务器成功

				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						Log.d("tag", msg.obj.toString());
						if (code == 0) {
							JSONArray resultList = jo.getJSONArray("feeList");
							ArrayList<CalculateBookingFeeBean> data = JSONHelper
									.parseArrayList(resultList,
											CalculateBookingFeeBean.class);

							// 跳转计算费用结果页面
							if (data != null) {
								Intent intent = new Intent()
										.setClass(
												Act_OrderManager.this,
												Act_CalculateBookingFee.class);
								intent.putParcelableArrayListExtra("data", data);
								startActivity(intent);
							} else {
								ToastUtil.showToast("没有费用信息", 0);
							}
							dissmissProgress();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			ToastUtil.showToast("数据请求失败", 0);
			dissmissProgress();
		}
	};

	/**
	 * Keeps head.isInsurance in step with the checkbox and shows or hides the insurance panel,
	 * which is what uploadData reads.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_bxxx  :
			if(isChecked){
				head.isInsurance = 1;
				ll_baoxianjiazhi.setVisibility(View.VISIBLE);
			} else {
				head.isInsurance = 0;
				ll_baoxianjiazhi.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * 二次提醒是否是高价值物品
	 */
	private void showSubmitDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您选择的货物属于高货值物品，确认加保4万元？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MyUtils.submitOrderOrGetFeeData(Act_OrderManager.this,
										14, commitPOHandler, head);
							}
						}).setNeutralButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	/**
	 * Empties the shared row list and sets it to null, so the next time initDatas runs it reloads
	 * the rows from the database.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (OrderDetailAdapter.list != null) {
			OrderDetailAdapter.list.clear();
			OrderDetailAdapter.list = null;
		}
	}
	
	/** 1为预付，2为到付  */
	private void setPayType(int payType) {
		if (payType == 2) {
			// 到付
			head.payType = 2;
			txt_df.setBackgroundResource(R.drawable.bg_rectangle_orange20);
			txt_df.setTextColor(ContextCompat.getColor(this, R.color.white));
			txt_yf.setBackgroundResource(R.drawable.bg_rectangle_orange_white20);
			txt_yf.setTextColor(ContextCompat.getColor(this, R.color.orange_ff));
			ll_payment_name.setVisibility(View.VISIBLE);
		} else {
			head.payType = 1;
			txt_yf.setBackgroundResource(R.drawable.bg_rectangle_orange20);
			txt_yf.setTextColor(ContextCompat.getColor(this, R.color.white));
			txt_df.setBackgroundResource(R.drawable.bg_rectangle_orange_white20);
			txt_df.setTextColor(ContextCompat.getColor(this, R.color.orange_ff));
			ll_payment_name.setVisibility(View.GONE);
		}
	}
}
