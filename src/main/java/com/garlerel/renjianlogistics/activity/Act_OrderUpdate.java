/*
 * Loads an existing shipping order from the server, lets the user edit its parties, goods,
 * payment, insurance, clause and transport types, and then either submits it or asks for a fee
 * calculation. onCreate takes the POHead from the intent and calls data. That request's handler
 * stores the order's POBody rows in the static OrderDetailAdapter.list and only then runs
 * initDatas, so initDatas and later clicks expect both head and that list to be filled. The POHead
 * object is the shared state: initDatas swaps some stored IDs for display names, and pickers and
 * onActivityResult write edits into it. uploadData checks it, turns names back into IDs and blanks
 * null strings before sending it.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.hyphenate.chatuidemo.domain.MessageEntity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.OrderDetailAdapter;
import com.garlerel.renjianlogistics.bean.CalculateBookingFeeBean;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.ArithUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单修改
 */
public class Act_OrderUpdate extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult;
	 * REQUEST_REMARK is declared further down with the value 4.
	 */
	public static final int REQUEST_ADDRESS = 1;
	public static final int REQUEST_BASEINFO = 2;
	public static final int REQUEST_GOODSINFO = 3;
	/**
	 * The order being edited, taken from the intent in onCreate; nearly every action on the screen
	 * reads or writes its fields, and uploadData sends this same object.
	 */
	private POHead head;
	/**
	 * Rows of basedata with type 1, loaded once in onCreate and offered as the choices in the
	 * transport-clause dialog; the index picked in that dialog maps straight back into this list.
	 */
	private ArrayList<BaseData> list_clause;

	private TextView name, time, count_all, txt_yingfubaofei, txt_goodsinfo,
			txt_remark;
	private String str_goodsType, str_ystk;
	private TextView txt_hw_num, tv_fh_name, tv_fh_address, tv_ystk_name,
			tv_sh_name, tv_sh_address, tv_qyg_name, tv_mdg_name, txt_add_address;
	private TextView start_ys_type, end_ys_type;
	/**
	 * Sender, receiver, notify and agent contacts shown in the address block and passed to and
	 * from Act_OrderManager_Address; their contactNO values are what head keeps.
	 */
	private Contact fahuoBean, shouhuoBean, tongzhiBean, dailiBean;
	private LinearLayout ll_name_time, ll_goodsinfo, ll_baoxianjiazhi, ll_address,
			ll_payment_name;
	private String str_goodsName, packageTypeName;
	private TextView txt_yf, txt_df;
	private EditText txt_baoxianphone, txt_baoxianjiazhi, txt_payment_name;
	private CheckBox check_bxxx;
	private ImageView img_leng, img_wei;

	private SQLiteHelper helper;
	/**
	 * Set only from the goods-info result; a nonzero value makes a submit go through the
	 * confirmation in showSubmitDialog instead of sending at once.
	 */
	private int precious;

	/**
	 * Turns the ETD and ETA epoch milliseconds into date-only text in initDatas.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Parses the delivery, port-arrival and loading times returned for REQUEST_BASEINFO; its
	 * pattern puts a hyphen between hour and minute, so text with a colon there fails with
	 * ParseException.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_manager);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("订单详情");
		// The database helper and the clause list are ready before initViews and before any dialog
		// can use them; initDatas is not called here but only after the detail request answers.
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		list_clause = BaseTable.queryLocalDataBase(this,helper, BaseData.class, "select * from basedata where type = 1");
		initViews();
		head = (POHead) getIntent().getSerializableExtra("poHead");
		// Without a POHead extra the screen closes at once and no request is sent; otherwise the
		// order's PONO drives the detail request.
		if (head == null) {
			ProjectUtil.showTextToast(getApplicationContext(), "该订单不存在");
			finish();
		} else 
			data(head.PONO);
		
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		img_wei = (ImageView) findViewById(R.id.img_wei);
		img_leng = (ImageView) findViewById(R.id.img_leng);
		tv_fh_name = (TextView) findViewById(R.id.tv_fh_name);
		tv_fh_address = (TextView) findViewById(R.id.tv_fh_address);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		ll_goodsinfo = (LinearLayout) findViewById(R.id.ll_goodsinfo);
		ll_payment_name = (LinearLayout) findViewById(R.id.ll_payment_name);
		txt_goodsinfo = (TextView) findViewById(R.id.txt_goodsinfo);
		ll_name_time = (LinearLayout) findViewById(R.id.ll_name_time);
		tv_qyg_name = (TextView) findViewById(R.id.tv_qyg_name);
		tv_mdg_name = (TextView) findViewById(R.id.tv_mdg_name);
		tv_ystk_name = (TextView) findViewById(R.id.tv_ystk_name);
		txt_add_address = (TextView) findViewById(R.id.txt_add_address);
		tv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
		tv_sh_address = (TextView) findViewById(R.id.tv_sh_address);
		txt_payment_name = (EditText) findViewById(R.id.txt_payment_name);
		txt_hw_num = (TextView) findViewById(R.id.txt_hw_num);
		txt_yingfubaofei = (TextView) findViewById(R.id.txt_yingfubaofei);
		txt_baoxianjiazhi = (EditText) findViewById(R.id.txt_baoxianjiazhi);
		txt_baoxianphone = (EditText) findViewById(R.id.txt_baoxianphone);
		count_all = (TextView) findViewById(R.id.count_all);
		txt_remark = (TextView) findViewById(R.id.txt_remark);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_baoxianjiazhi = (LinearLayout) findViewById(R.id.ll_baoxianjiazhi);
		check_bxxx = (CheckBox) findViewById(R.id.check_bxxx);
		ll_goodsinfo.setOnClickListener(this);
		txt_yf = (TextView) findViewById(R.id.txt_yf);
		txt_yf.setOnClickListener(this);
		txt_df = (TextView) findViewById(R.id.txt_df);
		txt_df.setOnClickListener(this);
		findViewById(R.id.btn_tjdd).setOnClickListener(this);
		// The save button is hidden here, leaving submit and fee calculation as the only ways to
		// send the order.
		findViewById(R.id.btn_save).setVisibility(View.GONE);
		findViewById(R.id.ll_baseinfo).setOnClickListener(this);
		findViewById(R.id.ll_goods_details).setOnClickListener(this);
		findViewById(R.id.ll_hwxx).setOnClickListener(this);
		findViewById(R.id.ll_ddbz).setOnClickListener(this);
		findViewById(R.id.txt_count_).setOnClickListener(this);
		check_bxxx.setOnCheckedChangeListener(this);// 添加check事件监听;

		// Recomputes the payable premium whenever the declared value changes. Only the part above
		// 4 counts, multiplied by 3: a value of 10 gives (10 - 4) × 3 = 18. A value of 4 or less,
		// an empty field or text that does not parse shows 0.
		txt_baoxianjiazhi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					double price = Double.parseDouble(txt_baoxianjiazhi
							.getText().toString().trim());
					if (price > 4)
						// 保险价值超过4的部分乘以3计算应付保费
					{
						double allPrice = ArithUtil.mul(ArithUtil.sub(price, 4),
								3);
						txt_yingfubaofei.setText(MyUtils
								.doubleTrans(allPrice));
					} else
						txt_yingfubaofei.setText("0");
				} catch (Exception e) {
					txt_yingfubaofei.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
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
	
	/** 航次选择弹框 */
	private void showHangciTypeDialog(final int type) {
		// A type of 1 writes the chosen index into head.startTransTool and the start label; any
		// other type writes endTransTool and the end label. The stored value is an index into
		// MyUtils.HANGCI_TYPE_LIST_STR, the same array initDatas uses to show it.
		new AlertDialog.Builder(this).setTitle("请选择运输类型")
				.setItems(MyUtils.HANGCI_TYPE_LIST_STR, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (type == 1) {
							head.startTransTool = which;
							start_ys_type.setText(MyUtils.HANGCI_TYPE_LIST_STR[head.startTransTool]);
						} else {
							head.endTransTool = which;
							end_ys_type.setText(MyUtils.HANGCI_TYPE_LIST_STR[head.endTransTool]);
						}
						dialog.dismiss(); 	
					}
				}).create().show();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		/** 标题栏右边按钮点击事件 */
		Button btn_right1 = (Button) findViewById(R.id.btn_right1);
		// The consult button opens a chat. With a PONO the chat starts with a message built from
		// the order number and the total prefixed by the yuan sign. With an empty PONO it opens a
		// chat with a fixed id and carries no order message.
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setText("咨询");
		btn_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String localNO = head.PONO;
				if (!TextUtils.isEmpty(localNO)) {
					
					String price = "\u00a5" + head.total;
					String desc = "订单序号：\n" + head.PONO;

					String title = "";
					String imgUrl = "";
					String itemUrl = "";

					MessageEntity message = new MessageEntity(title, price,
							desc, imgUrl, itemUrl);
					ChatActivity.intentActivity(Act_OrderUpdate.this, message, 0);

				} else {
					ChatActivity.intentActivity(Act_OrderUpdate.this,0,"kefu001");
				}

			}
		});

		

		// Each party is looked up by the number already on the order. Only when that number is
		// null or empty does the default contact of the matching contactType fill in: 0 for
		// acceptNO, 1 for senderNO, 2 for noteNO. Its contactNO is then written back into head. A
		// lookup that finds no row leaves the bean as it was.
		if (head.acceptNO != null && !head.acceptNO.isEmpty()) {
			String sqlStr_shouhuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.acceptNO) + "'";
			ArrayList<Contact> list_shouhuo0 = BaseTable
					.queryLocalDataBase(this.getApplicationContext(), helper,
							Contact.class, sqlStr_shouhuo0);
			if (list_shouhuo0 != null && !list_shouhuo0.isEmpty()) {
				shouhuoBean = list_shouhuo0.get(0);
			}
		}else {
			String sqlStr_shouhuo = "select * from contact where contactType=0 and defalut=1";
			ArrayList<Contact> list_shouhuo = BaseTable
					.queryLocalDataBase(this.getApplicationContext(), helper,
							Contact.class, sqlStr_shouhuo);
			if (list_shouhuo != null && !list_shouhuo.isEmpty()) {
				shouhuoBean = list_shouhuo.get(0);
				head.acceptNO = shouhuoBean.contactNO ;
			}
		}
		
		if (head.senderNO != null && !head.senderNO.isEmpty()) {
			String sqlStr_fahuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.senderNO) + "'";
			ArrayList<Contact> list_fahuo0 = BaseTable
					.queryLocalDataBase(this.getApplicationContext(), helper,
							Contact.class, sqlStr_fahuo0);
			if (list_fahuo0 != null && !list_fahuo0.isEmpty()) {
				fahuoBean = list_fahuo0.get(0);
			}
		}else {
			String sqlStr_fahuo = "select * from contact where contactType=1 and defalut=1 ";
			ArrayList<Contact> list_fahuo = BaseTable
					.queryLocalDataBase(this.getApplicationContext(), helper,
							Contact.class, sqlStr_fahuo);
			if (list_fahuo != null && !list_fahuo.isEmpty()) {
				fahuoBean = list_fahuo.get(0);
				head.senderNO =  fahuoBean.contactNO;
			}
		}
		
		if (head.noteNO != null && !head.noteNO.isEmpty()) {
			String sqlStr_tzhuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.noteNO) + "'";
			ArrayList<Contact> list_tz0 = BaseTable.queryLocalDataBase(
					this.getApplicationContext(), helper, Contact.class,
					sqlStr_tzhuo0);
			if (list_tz0 != null && !list_tz0.isEmpty()) {
				tongzhiBean = list_tz0.get(0);
			}
		}else {
			String sqlStr_tzhuo = "select * from contact where contactType=2 and defalut=1";
			ArrayList<Contact> list_tz = BaseTable
					.queryLocalDataBase(this.getApplicationContext(), helper,
							Contact.class, sqlStr_tzhuo);
			if (list_tz != null && !list_tz.isEmpty()) {
				tongzhiBean = list_tz.get(0);
				head.noteNO = tongzhiBean.contactNO;
			}
		}
		
		// The agent has no default fallback, so an empty agentNO leaves dailiBean null.
		if (head.agentNO != null && !head.agentNO.isEmpty()) {
			String sqlStr_dlhuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.agentNO) + "'";
			ArrayList<Contact> list_dl0 = BaseTable.queryLocalDataBase(
					this.getApplicationContext(), helper, Contact.class,
					sqlStr_dlhuo0);
			if (list_dl0 != null && !list_dl0.isEmpty()) {
				dailiBean = list_dl0.get(0);
			}
		}
		// Runs after all four lookups so the address block reflects the beans just found.
		updateAddressMsg();

		// Replaces the port IDs on head with their names for display; uploadData looks the names
		// up again to turn them back into IDs before sending. When no row matches, the field keeps
		// what it had.
		Cursor c = helper
				.queryTheCursor("select portName from portInfo where portID='"
						+ escapeSql(head.fromPort) + "'");
		if (c != null) {
			if (c.moveToFirst())
				head.fromPort = c.getString(0);
			c.close();
		}

		c = helper
				.queryTheCursor("select portName from portInfo where portID='"
						+ escapeSql(head.toPort) + "'");
		if (c != null) {
			if (c.moveToFirst())
				head.toPort = c.getString(0);
			c.close();
		}

		if (TextUtils.isEmpty(head.shipSchlName)) {
			ll_name_time.setVisibility(View.GONE);
		} else {
			ll_name_time.setVisibility(View.VISIBLE);
			name.setText(head.shipSchlName);
			// Only when both times are zero is the time line hidden; if just one is zero it is
			// still formatted, as the date of epoch millisecond 0 in the device time zone.
			if (head.ETA == 0 && head.ETD == 0)
				time.setVisibility(View.GONE);
			else {
				time.setVisibility(View.VISIBLE);
				time.setText("ETD：" + format.format(new Date(head.ETD))
						+ "  ETA：" + format.format(new Date(head.ETA)));
			}
		}

		// The clause ID is swapped for its BaseData name in the same way, and str_ystk mirrors it
		// for the label.
		c = helper.queryTheCursor("select name from BaseData where ID='"
				+ escapeSql(head.clause) + "'");
		if (c != null) {
			if (c.moveToFirst())
				head.clause = c.getString(0);
			c.close();
		}
		str_ystk = head.clause;
		if (!TextUtils.isEmpty(head.fromPort))
			tv_qyg_name.setText(head.fromPort);
		if (!TextUtils.isEmpty(head.toPort))
			tv_mdg_name.setText(head.toPort);
		if (!TextUtils.isEmpty(str_ystk))
			tv_ystk_name.setText(str_ystk);

		// 货物明细颜色设置
		int length = 0;
		// Sums quantity over all detail rows for the count label, so rows with quantities 2 and 3
		// show X5.
		for (int i = 0; i < OrderDetailAdapter.list.size(); i++) {
			length += OrderDetailAdapter.list.get(i).quantity;
		}
		txt_hw_num.setText("X" + length);
		
		// One container icon each for the first, second and third detail row; rows past the third
		// get no icon, and missing rows leave their icon as laid out.
		if(OrderDetailAdapter.list.size() > 0 ){
			ImageView img_hw_hong = (ImageView) findViewById(R.id.img_hw_hong);
			setDetailImgColor(img_hw_hong, 0);
		}
		
		
		if(OrderDetailAdapter.list.size() > 1){
			ImageView img_hw_lanse = (ImageView) findViewById(R.id.img_hw_lanse);
			setDetailImgColor(img_hw_lanse, 1);
		}
		
		if(OrderDetailAdapter.list.size() > 2){
			ImageView img_hw_huangse = (ImageView) findViewById(R.id.img_hw_huangse);
			setDetailImgColor(img_hw_huangse, 2);
		}

		count_all.setText("合计:￥" + head.total);

		str_goodsName = head.goodsName;
		str_goodsType = head.goodsType;
		
		// The first matching basedata row of type 2 is used; with no match both values stay as
		// they are. head.packageType keeps the ID, and packageTypeName holds the display text.
		if(head.packageType != null && !head.packageType.isEmpty()) {
			ArrayList<BaseData> list_package = BaseTable.queryLocalDataBase(getApplicationContext(), helper, BaseData.class, "select * from basedata where type = 2 and ID='"+escapeSql(head.packageType)+"'");	
			if (list_package != null && !list_package.isEmpty()) {
				head.packageType = list_package.get(0).ID;
				packageTypeName = list_package.get(0).name;
			}
		}
		
		// Turns a display unit into the code kept on head: 华氏度 becomes "0" and 摄氏度 becomes "1".
		// Any other text, including a code that is already set, passes through unchanged.
		if (head.tempUnit != null && !head.tempUnit.isEmpty()) {

			if (head.tempUnit.trim().equals("华氏度")) {
				head.tempUnit = "0";
			} else if (head.tempUnit.trim().equals("摄氏度")) {
				head.tempUnit = "1";
			}
		}

		// A negative value leaves the label as it is; a value of zero or more indexes the type
		// array directly.
		if(head.startTransTool >= 0)
			start_ys_type.setText(MyUtils.HANGCI_TYPE_LIST_STR[head.startTransTool]);
		if(head.endTransTool >= 0) 
			end_ys_type.setText(MyUtils.HANGCI_TYPE_LIST_STR[head.endTransTool]);

		
		// setPayType rewrites head.payType: any value other than PAY_DAOFU (2) becomes PAY_YUFU
		// (1), and the payee row shows only for 2.
		setPayType(head.payType);///设置支付方式

		txt_payment_name.setText(head.paymentObj);
		// setText on this field also fires the TextWatcher from initViews; the block after it
		// computes the same premium directly with the same above-4, times-3 rule.
		txt_baoxianjiazhi.setText(MyUtils.doubleTrans(head.insurPrice));
		try {
			double price = Double.parseDouble(txt_baoxianjiazhi.getText()
					.toString().trim());
			if (price > 4)
				// 保险价值超过4的部分乘以3计算应付保费
			{
				double allPrice = ArithUtil.mul(ArithUtil.sub(price, 4), 3);
				txt_yingfubaofei.setText(MyUtils.doubleTrans(allPrice));
			} else
				txt_yingfubaofei.setText("0");
		} catch (Exception e) {
			txt_yingfubaofei.setText("0");
		}

		if (!TextUtils.isEmpty(head.lipeiPhone))
			txt_baoxianphone.setText(head.lipeiPhone);

		// Values other than 1 and 0 leave both the check box and the insurance block untouched.
		// When setChecked changes the box's state it also fires onCheckedChanged, which sets
		// head.isInsurance and the block visibility to match.
		if (head.isInsurance == 1)// 保险
		{
			ll_baoxianjiazhi.setVisibility(View.VISIBLE);
			check_bxxx.setChecked(true);
		} else if (head.isInsurance == 0) {
			head.isInsurance = 0;
			check_bxxx.setChecked(false);
			ll_baoxianjiazhi.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(head.remark))
			txt_remark.setText(head.remark);
		
		// The goods summary shows only when a goods name exists; the cold and danger icons show
		// only when isFrozen or isDanger is exactly 1.
		if (TextUtils.isEmpty(str_goodsName))
			ll_goodsinfo.setVisibility(View.GONE);
		else 
		{
			ll_goodsinfo.setVisibility(View.VISIBLE);
			if(head.isFrozen == 1)
				img_leng.setVisibility(View.VISIBLE);
			else
				img_leng.setVisibility(View.GONE);
			
			if(head.isDanger == 1)
				img_wei.setVisibility(View.VISIBLE);
			else 
				img_wei.setVisibility(View.GONE);

			// Builds the summary from name, piece count, formatted weight and package name; a null
			// packageTypeName becomes the text "null" at the end.
			txt_goodsinfo.setText(str_goodsName + " （" + head.goodsQuantity
					+ "件  共" + MyUtils.doubleTrans(head.goodsWeight)
					+ "KGS）  " + packageTypeName);
		}
			
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles every single quote so the value can sit inside a quoted SQL literal; O'Brien
		// becomes O''Brien. String.valueOf turns a null value into the text "null", which is then
		// matched literally.
		return String.valueOf(value).replace("'", "''");
	}


	/**
	 * Builds network task 21 with the user ID and GUID from the shared preferences (empty strings
	 * when absent), this device's ID and the order number, then queues it; the reply arrives in
	 * getPODetailTaskHandler. An exception while building is only printed, so the screen stays
	 * without order details.
	 */
	private void data(String PONO) {
		try {
			HttpTask getPODetailTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(21,
					getPODetailTaskHandler);
			SharedPreferences prefs = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE);
			getPODetailTask.addParam("userID", prefs.getString(BaseConfig.userID, ""));
			getPODetailTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getPODetailTask.addParam("userGUID", prefs.getString(BaseConfig.userGUID, ""));
			getPODetailTask.addParam("PONO", PONO);
			getPODetailTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getPODetailTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the detail reply; the screen is filled only from here. An arg1 of 100 shows the
	 * progress dialog and returns without dismissing it, while 500 carries the reply text in
	 * msg.obj.
	 */
	UiHandler getPODetailTaskHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_OrderUpdate.this == null
					|| Act_OrderUpdate.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				return;
			case 500:
				if (msg.obj != null) {
					try {
						// Only a resultCode of 0 with a POBody array that parses replaces the
						// static detail list and runs initDatas. Any other code or a JSON error
						// leaves the screen unfilled and just dismisses the progress dialog.
						JSONObject jo = new JSONObject(msg.obj.toString());
						if (jo.getInt("resultCode") == 0) {
							JSONArray ja2 = jo.getJSONArray("POBody");
							Logger.i("wjp", ja2.toString());
							ArrayList<POBody> list = JSONHelper.parseArrayList(ja2,POBody.class);
							if (list != null) {
								//接口数据缓存至静态变量
								OrderDetailAdapter.list = list;
								initDatas();
							} 
						}
						dissmissProgress();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			dissmissProgress();
		}
	};

	/**
	 * Shows the icon for detail row i and picks the colour by box size: any boxSize containing
	 * "20" gets the blue drawable, everything else the yellow one. Callers pass only indexes below
	 * the list size.
	 */
	private void setDetailImgColor(ImageView img, int i) {
		POBody detaile = OrderDetailAdapter.list.get(i);
		img.setVisibility(View.VISIBLE);
		if (detaile.boxSize.contains("20"))
			img.setImageResource(R.drawable.jizhuangxianglanse);
		else
			img.setImageResource(R.drawable.jizhuangxianghuangse);
	}

	/**
	 * 更新收、发货人信息
	 */
	private void updateAddressMsg() {
		// The add-address prompt shows only when neither receiver nor sender is known. Once either
		// exists the address block shows instead, and a missing one keeps whatever text its views
		// already held.
		txt_add_address.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		if (shouhuoBean == null && fahuoBean == null) {
			txt_add_address.setVisibility(View.VISIBLE);
			ll_address.setVisibility(View.GONE);
		} else {
			if (shouhuoBean != null) {
				tv_sh_name.setText(shouhuoBean.company);
				tv_sh_address.setText(shouhuoBean.detailAdd);
			}
			if (fahuoBean != null) {
				tv_fh_name.setText(fahuoBean.company);
				tv_fh_address.setText(fahuoBean.detailAdd);
			}
			ll_address.setVisibility(View.VISIBLE);
			txt_add_address.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the success screen with the order number and the server message, then closes this
	 * screen so Back does not return to the edited order.
	 */
	private void next(String PONO, String resultMessage){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Act_DingCangSuccessful.class);
		intent.putExtra("PONO", PONO);
		intent.putExtra("resultMessage", resultMessage);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 提交订单 */
		case R.id.btn_tjdd:
			// Mode 0 of uploadData is a real submit; txt_count_ below uses mode 1 for a fee
			// calculation with the same checks.
			uploadData(0);
			break;

		case R.id.ll_goods_details:// 货物明细
			Intent intent = new Intent(this, Act_OrderManager_Detail.class);
			startActivity(intent);
			break;
			
		case R.id.ll_baseinfo:// 基本信息
			/** 运输条款选择 */
			if (list_clause != null && !list_clause.isEmpty()) {
				// Lists the clause names in the same order as list_clause so the dialog index
				// picks the matching row. Choosing one stores its ID on head and its name on the
				// label; with an empty list the tap does nothing.
				String[] arrays = new String[list_clause.size()];
				for (int i = 0; i < list_clause.size(); i++) {
					arrays[i] = list_clause.get(i).name;
					System.out.println(list_clause.get(i).CHECK + "---"
							+ list_clause.get(i).ID + "---" + list_clause.get(i).name
							+ "---" + list_clause.get(i).parentID);
				}
				new AlertDialog.Builder(this).setTitle("运输条款选择")
						.setItems(arrays, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								BaseData clausetype = list_clause.get(which);
								head.clause = clausetype.ID;
								str_ystk = clausetype.name;
								tv_ystk_name.setText(str_ystk);
							}
						}).create().show();

			}

			break;

		case R.id.ll_address:// 有收发货人信息才起作用
		case R.id.txt_add_address:// 无收发货人信息才起作用
			// 收发货人信息
			Intent intent1 = new Intent(this, Act_OrderManager_Address.class);
			// Both address views open the same editor with the four current beans; a null bean is
			// passed as a null extra.
			intent1.putExtra("fahuoBean", fahuoBean);
			intent1.putExtra("shouhuoBean", shouhuoBean);
			intent1.putExtra("tongzhiBean", tongzhiBean);
			intent1.putExtra("dailiBean", dailiBean);
			startActivityForResult(intent1, REQUEST_ADDRESS);
			break;

		
		case R.id.ll_hwxx:// 货物信息、货品设置
		case R.id.ll_goodsinfo:
			
			// Hands out the current goods state under the same keys onActivityResult reads back
			// for REQUEST_GOODSINFO, so a renamed key must change on both sides. boxType comes
			// from the first detail row only.
			Intent intent3 = new Intent(this,Act_OrderManager_GoodsInfo.class);
			if(OrderDetailAdapter.list != null && OrderDetailAdapter.list.size() > 0)
				intent3.putExtra("boxType", OrderDetailAdapter.list.get(0).boxType);//集装箱
			intent3.putExtra("str_goodsId", head.goodsNO);
			intent3.putExtra("str_goodsName", str_goodsName);//名字
			intent3.putExtra("str_goodsType", str_goodsType);
			intent3.putExtra("precious", precious);//值钱
			
			intent3.putExtra("goodsNum", head.goodsQuantity);//数量
			intent3.putExtra("goodsKgs", head.goodsWeight); //重量
			intent3.putExtra("goodsCmb", head.goodsVolume);//体积
			intent3.putExtra("packageTypeName", packageTypeName);//包装类型
			intent3.putExtra("packageTypeId", head.packageType);//包装类型
			intent3.putExtra("isDanger", head.isDanger);//危险
			intent3.putExtra("goodsIMDG", head.IMDG);//IMDG
			intent3.putExtra("goodsLeibie", head.dangerType);//危险物品类别
			intent3.putExtra("goodsLhgbh", head.UNNO);//联合国编号
			//冷藏类型
			intent3.putExtra("isFrozen", head.isFrozen);//冷藏
			intent3.putExtra("tempUnit", head.tempUnit);
			intent3.putExtra("goodsTemp", head.temp);
			intent3.putExtra("goodsTFD", head.wind);
			intent3.putExtra("isPreCool", head.isPreCool);//预冷
			intent3.putExtra("isPTIOK", head.isPTIOK);//PTI
			
			intent3.putExtra("CFTemperatureType", head.temperatureType);//冷藏温度类型
			intent3.putExtra("CFGuarantee", head.guarantee);//冷藏品保函
			intent3.putExtra("CFPlugin", head.plugin);//允许带电源插
			intent3.putExtra("CFPluginType", head.pluginType);//插口类型
			intent3.putExtra("CFCoolRemark", head.coolRemark);//备注
			intent3.putExtra("DangerousRemark", head.dangerRemark);//备注
			
			intent3.putExtra("DangerousDesFile", head.dangerExplain);//危险物品说明书
			intent3.putExtra("DangerousDeclarationFile", head.dangerDeclara);//危险物品货物申报单
			intent3.putExtra("DangerousDesFileLocal", head.dangerousDesFileLocal);//危险物品说明书urlLocal
			intent3.putExtra("DangerousDeclarationFileLocal", head.dangerousDeclarationFileLocal);//危险物品货物申报单urlLocal
			intent3.putExtra("CFGuaranteeLocal", head.guaranteeLocal);//冷藏品保函urlLocal
			
			startActivityForResult(intent3, REQUEST_GOODSINFO);
			break;
		case R.id.start_ys_type:
			showHangciTypeDialog(1);
			break;
		case R.id.end_ys_type:
			showHangciTypeDialog(2);
			break;
		case R.id.txt_yf:
			// Tapping either payment text re-runs setPayType, which restyles both buttons and
			// shows or hides the payee row.
			setPayType(PAY_YUFU);
			break;

		case R.id.txt_df:
			setPayType(PAY_DAOFU);
			break;

		case R.id.ll_ddbz:// 订单备注
			Intent intent4 = new Intent(this, Act_OrderManager_Remark.class);
			intent4.putExtra("remark", head.remark);
			startActivityForResult(intent4, REQUEST_REMARK);
			break;

		case R.id.txt_count_:// 计算费用
			uploadData(1);
			break;
		}
	}

	public static final int REQUEST_REMARK = 4;
	
	/**  支付方式， 预付  */
	private static final int PAY_YUFU = 1;
	/**  支付方式， 到付  */
	private static final int PAY_DAOFU = 2;

	@Override
	/** * 处理页面跳转数据的请求 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case REQUEST_ADDRESS:
				if (data != null) {
					fahuoBean = (Contact) data.getSerializableExtra("fahuoBean");
					shouhuoBean = (Contact) data.getSerializableExtra("shouhuoBean");
					tongzhiBean = (Contact) data.getSerializableExtra("tongzhiBean");
					dailiBean = (Contact) data.getSerializableExtra("dailiBean");
					// Numbers are copied only from non-null beans, so a party cleared in the
					// editor keeps its old number on head while its bean becomes null.
					if (fahuoBean != null)
						head.senderNO = fahuoBean.contactNO;
					if (shouhuoBean != null)
						head.acceptNO = shouhuoBean.contactNO;
					if (tongzhiBean != null)
						head.noteNO = tongzhiBean.contactNO;
					if (dailiBean != null)
						head.agentNO = dailiBean.contactNO;

					updateAddressMsg();//收发货人信息
				}
				break;

			case REQUEST_BASEINFO:
				if (data != null) {
					head.clause = data.getStringExtra("clauseId");// 运输条款ID
					str_ystk = data.getStringExtra("str_ystk");
					tv_ystk_name.setText(str_ystk);
					// The three times are parsed in turn; a ParseException on one skips those
					// after it, but the clause and the three flags below are still applied.
					try {
						// 送货时间
						if (!TextUtils.isEmpty(data.getStringExtra("sdtime")))
							head.arriveTime = sdf.parse(data.getStringExtra("sdtime")).getTime();
						// 到港时间
						if (!TextUtils.isEmpty(data.getStringExtra("dgtime")))
							head.arrivePortTime = sdf.parse(data.getStringExtra("dgtime")).getTime();
						// 装货时间
						if (!TextUtils.isEmpty(data.getStringExtra("zhtime")))
							head.loadTime = sdf.parse(data.getStringExtra("zhtime")).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					head.changeShip = data.getIntExtra("changeShip", 0);// 是否要转船
																		// 0不转船
																		// 1转船
					head.noteDelivery = data.getIntExtra("noteDelivery", 0);// 是否通知送货
																			// 0不通知
																			// 1通知
					head.preNote = data.getIntExtra("preNote", 0);// 是否提前通知 0不通知
																	// 1通知
				}
				break;

			case REQUEST_GOODSINFO:
				if (data != null){
					head.goodsNO = data.getStringExtra("str_goodsId"); //上传后台，保存货品ID
					str_goodsName = data.getStringExtra("str_goodsName");//显示给用户的名字
					str_goodsType = data.getStringExtra("str_goodsType");//上传后台，保存货品类型
					head.goodsQuantity = data.getIntExtra("goodsNum", 0);//上传后台，保存货品数量
					head.goodsWeight = data.getDoubleExtra("goodsKgs", 0);//上传后台，保存货品重量
					head.goodsVolume = data.getDoubleExtra("goodsCmb", 0);//上传后台，保存货品体积
					packageTypeName = data.getStringExtra("packageTypeName");//显示给用户的包装名字
					head.packageType = data.getStringExtra("packageTypeId"); //上传后台，保存包装ID
					head.isDanger = data.getIntExtra("isDanger", 0);//上传后台，保存是否是危险品
					head.IMDG = data.getStringExtra("goodsIMDG");
					head.dangerType = data.getStringExtra("goodsLeibie");
					head.UNNO = data.getStringExtra("goodsLhgbh");
					head.isFrozen = data.getIntExtra("isFrozen", 0);
					head.tempUnit = data.getStringExtra("tempUnit");
					precious = data.getIntExtra("precious", 0);
					head.temp = data.getStringExtra("goodsTemp");
					// The -11111.11111 default marks a missing wind value; uploadData rejects a
					// frozen order while wind still equals it.
					head.wind = data.getDoubleExtra("goodsTFD", -11111.11111);
					head.isPreCool = data.getIntExtra("isPreCool", 0);
					head.isPTIOK = data.getIntExtra("isPTIOK", 0);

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


					// Redraws the goods summary with the same rules initDatas uses, now from the
					// values just returned.
					if (TextUtils.isEmpty(str_goodsName))
						ll_goodsinfo.setVisibility(View.GONE);
					else {
						ll_goodsinfo.setVisibility(View.VISIBLE);
						if (head.isFrozen == 1)
							img_leng.setVisibility(View.VISIBLE);
						else
							img_leng.setVisibility(View.GONE);

						if (head.isDanger == 1)
							img_wei.setVisibility(View.VISIBLE);
						else
							img_wei.setVisibility(View.GONE);

						txt_goodsinfo.setText(str_goodsName + " （"
								+ head.goodsQuantity + "件  共"
								+ MyUtils.doubleTrans(head.goodsWeight) + "KGS）  "
								+ packageTypeName);
					}
				}
				break;
			case REQUEST_REMARK:
				if (data != null) {
					head.remark = data.getStringExtra("remark");
					txt_remark.setText(head.remark);
				}
				break;
			default:
				break;
			}
	}

	/**
	 * @param type
	 *            0:提交 1:计算费用
	 */
	public void uploadData(final int type) {
		// 判断货物明细
		if (OrderDetailAdapter.list == null || OrderDetailAdapter.list.isEmpty()) {
			// The detail rows must have loaded. This and each later check shows a toast and
			// returns at the first failure, so nothing is sent until every check passes.
			ProjectUtil.showTextToast(this, "订单错误");
			return;
		}

		// 关于收发货人
		if (TextUtils.isEmpty(head.acceptNO) || TextUtils.isEmpty(head.senderNO)) {
			ProjectUtil.showTextToast(this, "请选择收发货人信息");
			return;
		}
		
		// 判断货物名称
		if (TextUtils.isEmpty(head.goodsNO)) {
			ProjectUtil.showTextToast(this, "请选择货物名称");
			return;
		}

		// 判断货品、货物件数
		if (head.goodsQuantity <= 0) {
			head.goodsWeight = 0;
		}

		// 判断货物重量
		if (head.goodsWeight <= 0) {
			head.goodsWeight = 0;
		}

		// 判断包装
		if (TextUtils.isEmpty(head.packageType)) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择货物包装类型");
			return;
		}

		// The payee is read from the field on every attempt; for a prepaid order it is then
		// blanked, so only a collect order sends one.
		head.paymentObj = txt_payment_name.getText().toString().trim();
		if (head.payType != PAY_YUFU && head.payType != PAY_DAOFU) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择支付方式");
			return;
		}
		if (head.payType == PAY_DAOFU) {
			if (TextUtils.isEmpty(head.paymentObj)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请输入到付付款对象");
				return;
			}
		} else {
			head.paymentObj = "";
		}

		// With insurance on, an empty value field keeps the previous insurPrice, and only text
		// that fails to parse stops the submit. The claim phone must be present and pass
		// MyUtils.isMobileNo before it is stored on head.
		if (head.isInsurance == 1){
			if (!TextUtils.isEmpty(txt_baoxianjiazhi.getText().toString().trim())) {
				try {
					head.insurPrice = Double.parseDouble(txt_baoxianjiazhi.getText().toString().trim());
				} catch (Exception e) {
					ProjectUtil.showTextToast(this, "请填写正确格式的保险申明价值");
					return;
				}
			}
			if (TextUtils.isEmpty(txt_baoxianphone.getText().toString())) {
				ProjectUtil.showTextToast(this, "请填写理赔通知电话");
				return;
			}else{
				if (!MyUtils.isMobileNo(txt_baoxianphone.getText().toString())) {
					ProjectUtil.showTextToast(this, "请填写正确格式的理赔通知电话");
					return;
				} else {
					head.lipeiPhone = txt_baoxianphone.getText().toString();
				}
			}
		} else {
			// With insurance off the value becomes 0, so the 液袋 check below rejects that package
			// type unless insurance is on with a value of at least 5.
			head.insurPrice = 0;
			head.lipeiPhone = "";
		}

		// 包装类型为“液袋”的货物，保额最低5万
		if ("液袋".equals(packageTypeName) && head.insurPrice < 5) {
			ProjectUtil.showTextToast(getApplicationContext(),
					"液袋包装类型保险申明价值（万元）不能小于5万！");
			return;
		}

		// 判断出发港
		if (head.fromPort == null) {
			// Only null stops here; an empty port name still passes to the lookup below.
			ProjectUtil.showTextToast(getApplicationContext(), "出发港口不存在");
			return;
		}
		// 判断目的港
		if (head.toPort == null) {
			ProjectUtil.showTextToast(getApplicationContext(), "目的港口不存在");
			return;
		}

		// 判断运输条款
		if (TextUtils.isEmpty(head.clause)) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择运输条款");
			return;
		}
		
		// 如果是危险品
		if (head.isDanger == 1) {
			// A dangerous order needs IMDG, class, UN number and both uploaded documents, checked
			// in that order.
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

		// 如果是冷藏
		if (head.isFrozen == 1) {
			// A frozen order needs temperature type, unit, temperature, wind, a plug type when
			// plugin is 1, and the guarantee file.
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

		// 将港口、运输条款名称转换为对应的ID
		Cursor c = helper
				.queryTheCursor("select portID from portInfo where portName='"
						+ escapeSql(head.fromPort) + "'");
		// Port and clause names go back to IDs here, only after every check has passed. When no
		// row matches, the value is sent unchanged, as happens when the clause already holds an ID
		// that is not also a name.
		if (c != null) {
			if (c.moveToFirst())
				head.fromPort = c.getString(0);
			c.close();
		}

		c = helper
				.queryTheCursor("select portID from portInfo where portName='"
						+ escapeSql(head.toPort) + "'");
		if (c != null) {
			if (c.moveToFirst())
				head.toPort = c.getString(0);
			c.close();
		}

		c = helper
				.queryTheCursor("select ID from BaseData where name='" + escapeSql(head.clause) + "'");
		if (c != null) {
			if (c.moveToFirst())
				head.clause = c.getString(0);
			c.close();
		}

		System.out.println("head.fromPort = " + head.fromPort);
		System.out.println("head.toPort = " + head.toPort);
		System.out.println("head.clause = " + head.clause);

		// Each listed string field goes from null to an empty string before the order is sent.
		if(head.adminId == null)
			head.adminId = "";
		if(head.agentNO == null)
			head.agentNO = "";
		if(head.billNO == null)
			head.billNO = "";
		if(head.boxQty == null)
			head.boxQty = "";
		if(head.customerId == null)
			head.customerId = "";
		if(head.dangerType == null)
			head.dangerType = "";
		if(head.goodsName == null)
			head.goodsName = "";
		if(head.goodsType == null)
			head.goodsType = "";
		if(head.IMDG == null)
			head.IMDG = "";
		if(head.noteNO == null)
			head.noteNO = "";
		if(head.PONO == null)
			head.PONO = "";
		if(head.remark == null)
			head.remark = "";
		if(head.shipLine == null)
			head.shipLine = "";
		if(head.lineID == null)
			head.lineID = "";
		if(head.shipName == null)
			head.shipName = "";
		if(head.shipPriceID == null)
			head.shipPriceID = "";
		if(head.flowpath == null)
			head.flowpath = "";
		if(head.shipSchlID == null)
			head.shipSchlID = "";
		if(head.shipSchlName == null)
			head.shipSchlName = "";
		if(head.status == null)
			head.status = "";
		if(head.temp == null)
			head.temp = "";
		if(head.tempUnit == null)
			head.tempUnit = "";
		if(head.UNIQUE == null)
			head.UNIQUE = "";
		if(head.UNNO == null)
			head.UNNO = "";
		if(head.voyage == null)
			head.voyage = "";
		if(head.voyage == null)
			head.voyage = "";
		if(head.coolRemark == null)
			head.coolRemark = "";
		if(head.guarantee == null)
			head.guarantee = "";
		if(head.paymentObj == null)
			head.paymentObj = "";
		if(head.dangerDeclara == null)
			head.dangerDeclara = "";
		if(head.dangerExplain == null)
			head.dangerExplain = "";
		if(head.dangerRemark == null)
			head.dangerRemark = "";

		// Task 14 with commitPOHandler submits and task 64 with handler asks for fees. A nonzero
		// precious sends a submit through the confirmation dialog first, while the fee request
		// never asks.
		if (type == 0) {
			if (precious == 0) {
				MyUtils.submitOrderOrGetFeeData(this, 14, commitPOHandler,head);
			} else {
				showSubmitDialog();
			}
		} else {
			MyUtils.submitOrderOrGetFeeData(this, 64, handler,head);
		}

	}

	/**
	 * Handles the submit reply. resultCode 0 with a non-null PONO opens the success screen; any
	 * other code shows the server's resultMessage. A JSON error shows whatever message was read
	 * before it, which may be null.
	 */
	UiHandler commitPOHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_OrderUpdate.this == null
					|| Act_OrderUpdate.this.isFinishing()) {
				return;
			}
			String resultMessage = null ;
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				return;

			case 500:
				if (msg.obj == null) {
					ProjectUtil.showTextToast(getApplicationContext(), "服务器返回数据异常");
					break;
				}
				try {
					Logger.i("Act_DingdanSet",
							"msg.obj.toString()============" + msg.obj.toString());
					JSONObject jo = new JSONObject(msg.obj.toString());
					int code = jo.getInt("resultCode");
					resultMessage = jo.getString("resultMessage");
					String PONO = head.PONO;
					if (code == 0 && PONO != null){
						next(PONO,resultMessage);
					} else {
						ProjectUtil.showTextToast(getApplicationContext(),resultMessage);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ProjectUtil.showTextToast(getApplicationContext(),resultMessage);
				}
				break;

			default:
				break;
			}

			dissmissProgress();
		}
	};

	/**
	 * Handles the fee reply. resultCode 0 with a feeList that parses opens Act_CalculateBookingFee
	 * with the parsed list, and if parsing gives null it shows a no-fee toast instead. Both of
	 * those paths return early; every other outcome, including 500 with no body, ends in the
	 * request-failed toast.
	 */
	UiHandler handler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_OrderUpdate.this == null
					|| Act_OrderUpdate.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				showProgressDialog("正在计算费用信息...");
				return;

			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						//json 解析费用明细
						Log.d("tag", msg.obj.toString());

						if (code == 0) {
							JSONArray resultList = jo.getJSONArray("feeList");
							ArrayList<CalculateBookingFeeBean> data = JSONHelper
									.parseArrayList(resultList,
											CalculateBookingFeeBean.class);
							if (data != null) {
								Intent intent = new Intent(Act_OrderUpdate.this,
										Act_CalculateBookingFee.class);
								intent.putParcelableArrayListExtra("data", data);
								startActivity(intent);

							} else {
								ToastUtil.showToast("没有费用信息",
										Toast.LENGTH_SHORT);

							}
							dissmissProgress();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}

			ToastUtil.showToast("数据请求失败", Toast.LENGTH_SHORT);
			dissmissProgress();
		}
	};

	/**
	 * Only the confirm button sends the order, using the same task 14 and handler as a direct
	 * submit; the other button just closes the dialog and nothing is sent.
	 */
	private void showSubmitDialog(){
		new AlertDialog.Builder(this).setTitle("提示")
		.setMessage("您选择的货物属于高货值物品，确认加保4万元？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MyUtils.submitOrderOrGetFeeData(Act_OrderUpdate.this, 14, commitPOHandler,head) ;
			}
		}).setNeutralButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
		
	}


	/**
	 * 设置支付方式
	 * @param payType
	 */
	private void setPayType(int payType){
		// Highlights the chosen button and greys the other. The payee row is visible only for
		// collect, which matches uploadData requiring a payee only when payType is 2.
		if (payType == PAY_DAOFU) {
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

	/**
	 * The insurance check box keeps head.isInsurance at 1 or 0 and shows the value and phone block
	 * only while checked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		/** 保险选择监听 */
		case R.id.check_bxxx:
			if (isChecked) {
				head.isInsurance = 1;
				ll_baoxianjiazhi.setVisibility(View.VISIBLE);
			} else {
				head.isInsurance = 0;
				ll_baoxianjiazhi.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears the shared detail list in place before dropping the reference, so any other holder of
	 * that same list object also sees it empty.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(OrderDetailAdapter.list != null){
			OrderDetailAdapter.list.clear();
			OrderDetailAdapter.list = null;
		}
	}
}
