/*
 * Drives the order edit screen: onCreate loads the clause options and binds the views, then
 * initDatas picks the order head either from the local POHead table (status extra 1) or from
 * Act_ShoppingCar.currentOrder. It loads that head's POBody rows into the static
 * OrderDetailAdapter.list, resolves contacts, port IDs and the clause ID into display names, and
 * fills the form. The address, goods and remark sub-screens return through onActivityResult, which
 * writes their results into head. Saving turns names back into IDs and writes head and the body
 * flags locally; submitting or fee calculation validates head and sends it through
 * MyUtils.submitOrderOrGetFeeData, and the reply arrives in one of two UiHandlers. head and
 * OrderDetailAdapter.list are the shared state, and onDestroy clears the list.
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
 * 订单编辑页面 首次提交或编辑已保存订单时调用此界面 新订单取自Act_ShoppingCar的currentOrder
 */
public class Act_OrderUpdate2 extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private TextView tv_fh_name,tv_fh_address,tv_ystk_name,tv_sh_name,tv_sh_address,tv_qyg_name,tv_mdg_name;
	private TextView txt_goodsinfo,txt_yf,txt_df,txt_yingfubaofei,txt_hw_num,txt_remark,count_all;
	private CheckBox check_bxxx;
	/**
	 * Day-only pattern, used just for the ETD and ETA line of the ship schedule.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private TextView name, time;
	/**
	 * Order header being edited; every form change is written into it, and while the screen is
	 * open fromPort, toPort and clause hold display names rather than IDs until save or uploadData
	 * converts them back.
	 */
	private POHead head;
	private SQLiteHelper helper;
	private LinearLayout ll_goodsinfo, ll_payment_name, ll_name_time, ll_baoxianjiazhi;
	private ImageView img_wei, img_leng;
	/**
	 * Running sum of quantity times price over the POBody rows, built once in initDatas; shown in
	 * the total and sent as the price of the consult message.
	 */
	private double all_momey;
	/**
	 * basedata rows of type 1, loaded in onCreate, feed the clause picker; the clicked index maps
	 * straight back into this list.
	 */
	private ArrayList<BaseData> list_clause;
	/**
	 * Display name of the chosen clause, kept alongside head.clause, which holds either the name
	 * or the ID depending on where it was set.
	 */
	private String str_ystk;
	private TextView start_ys_type, end_ys_type;

	private EditText txt_baoxianphone,txt_payment_name,txt_baoxianjiazhi;

	public static final  int REQUEST_ADDRESS = 1;//启动地址填写页面的请求码
	public static final  int REQUEST_BASEINFO = 2;//启动基本信息页面的请求码
	public static final  int REQUEST_GOODSINFO = 3;//启动货物信息页面的请求码
	public static final  int REQUEST_REMARK = 4;//启动订单备注信息页面的请求码
	
	/**
	 * Contacts for four roles; when set, their contactNO values are copied into head.senderNO,
	 * acceptNO, noteNO and agentNO respectively.
	 */
	private Contact fahuoBean,shouhuoBean,tongzhiBean,dailiBean;
	private String str_goodsName,str_goodsType,packageTypeName; //物品名称，物品类型，包装类型名称
	/**
	 * Parsed from head.temp in initDatas and taken from the goods screen result; a value of 0 is
	 * written back as an empty head.temp.
	 */
	private double goodsTemp;  //温度
	/**
	 * Parses the time strings returned for REQUEST_BASEINFO; the pattern separates hours and
	 * minutes with a hyphen, so a string with a colon there raises ParseException.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
	/**
	 * Order matters: the database helper must exist before the clause query and initDatas run, and
	 * initViews must bind every view before initDatas writes into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_manager);

		ExitApplication.getInstance().addActivity(this);
		initTitleBar("订单详情");

		// This one helper instance backs every query, update and insert made on this screen.
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		list_clause = BaseTable.queryLocalDataBase(this, helper, BaseData.class,
				"select * from basedata where type = 1");
        initViews();
		initDatas();
	}

	/**
	 * Binds the form views and wires listeners; most clicks route to onClick, while the save
	 * button and the insurance value field get their own listeners.
	 */
	private void initViews() {
		 img_wei = (ImageView) findViewById(R.id.img_wei);
		 img_leng=(ImageView) findViewById(R.id.img_leng);
		 tv_fh_name = (TextView) findViewById(R.id.tv_fh_name);
		 txt_payment_name = (EditText) findViewById(R.id.txt_payment_name);
		 tv_fh_address=(TextView) findViewById(R.id.tv_fh_address);
		 name=(TextView) findViewById(R.id.name);
		 time=(TextView) findViewById(R.id.time);
		 ll_payment_name = (LinearLayout) findViewById(R.id.ll_payment_name);
		 ll_goodsinfo =(LinearLayout) findViewById(R.id.ll_goodsinfo);
		 txt_goodsinfo  =(TextView) findViewById(R.id.txt_goodsinfo);
		 ll_name_time=(LinearLayout) findViewById(R.id.ll_name_time);
		 tv_qyg_name = (TextView) findViewById(R.id.tv_qyg_name);
		 tv_mdg_name = (TextView) findViewById(R.id.tv_mdg_name);
		 tv_ystk_name = (TextView) findViewById(R.id.tv_ystk_name);
		 tv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
		 tv_sh_address=(TextView) findViewById(R.id.tv_sh_address);
		 
		txt_hw_num = (TextView) findViewById(R.id.txt_hw_num);
		txt_yingfubaofei = (TextView) findViewById(R.id.txt_yingfubaofei);
		txt_baoxianjiazhi = (EditText) findViewById(R.id.txt_baoxianjiazhi);
		txt_baoxianphone = (EditText) findViewById(R.id.txt_baoxianphone);
		count_all=(TextView) findViewById(R.id.count_all);
		txt_remark=(TextView) findViewById(R.id.txt_remark);
		ll_baoxianjiazhi=(LinearLayout) findViewById(R.id.ll_baoxianjiazhi);
		check_bxxx = (CheckBox) findViewById(R.id.check_bxxx);
		ll_goodsinfo.setOnClickListener(this);
		
		txt_yf = (TextView) findViewById(R.id.txt_yf);
		txt_yf.setOnClickListener(this);
		txt_df = (TextView) findViewById(R.id.txt_df);
		txt_df.setOnClickListener(this);
		
		findViewById(R.id.btn_tjdd).setOnClickListener(this); //提交订单按钮
		findViewById(R.id.txt_count_).setOnClickListener(this);  //计算费用
		 // Saving asks for confirmation first; only the positive button calls save, which persists
		 // locally and then closes the screen.
		 findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Act_OrderUpdate2.this)
				.setTitle("提示").setMessage("确定暂存该订单?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
				                   save();
							}

						}).setNeutralButton("否", null).create().show();
			}
		});
		
		findViewById(R.id.ll_baseinfo).setOnClickListener(this);
		
		findViewById(R.id.ll_goods_details).setOnClickListener(this);//货物明细
		findViewById(R.id.ll_hwxx).setOnClickListener(this);
		findViewById(R.id.ll_ddbz).setOnClickListener(this);
		
		check_bxxx.setOnCheckedChangeListener(this);
		
		// Recomputes the shown insurance fee on each edit: for a declared value above 4 the fee is
		// (value minus 4) times 3, so 10 gives 18; values of 4 or less, empty text or unparsable
		// text all show 0. initDatas repeats this rule for the initial value, so both places must
		// change together.
		txt_baoxianjiazhi.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					double price = Double.parseDouble(txt_baoxianjiazhi.getText().toString().trim());
					if (price > 4) {
						double allPrice =	ArithUtil.mul(ArithUtil.sub(price, 4), 3);
						txt_yingfubaofei.setText(MyUtils.doubleTrans(allPrice));
					}else {
						txt_yingfubaofei.setText("0");
					}
				} catch (Exception e) {
					txt_yingfubaofei.setText("0");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		start_ys_type=(TextView) findViewById(R.id.start_ys_type); //启运运输
		end_ys_type=(TextView) findViewById(R.id.end_ys_type); //到港运输
		start_ys_type.setOnClickListener(this);
		end_ys_type.setOnClickListener(this);
		
		
	}
	/**
	 * 申报运输工具时选择框
	 */
	private void showHangciTypeDialog(final int type) {
		// The picked index is stored as-is in head.startTransTool when type is 1, otherwise in
		// head.endTransTool, and the same index reads the label back from
		// MyUtils.HANGCI_TYPE_LIST_STR, so the stored value is a position in that array.
		new AlertDialog.Builder(this).setTitle("请选择运输类型").setItems(MyUtils.HANGCI_TYPE_LIST_STR,
				new DialogInterface.OnClickListener() {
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
	 * Back always asks first; confirming finishes without saving head, so every unsaved edit is
	 * dropped.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setTitle("确定离开订单页?").setMessage("离开后信息将不保存")
		.setPositiveButton("是",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Act_OrderUpdate2.this.finish();
					}

				}).setNeutralButton("否", null).create().show();
	}
	/**
	 * Loads the order and fills the form. When a head is found, contacts, body rows, ports,
	 * clause, goods and package details are resolved from the local tables before the views are
	 * set; when none is found the screen toasts and finishes.
	 */
	private void initDatas() {
		 Button btn_right1 = (Button) findViewById(R.id.btn_right1);
         btn_right1.setVisibility(View.VISIBLE);
         btn_right1.setText("咨询");
		 // With a localNO extra the chat opens carrying a message card whose price is the current
		 // all_momey and whose description holds that order number; without it the chat opens for
		 // the fixed id passed below.
		 btn_right1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String localNO = getIntent().getStringExtra("localNO");
				if (!TextUtils.isEmpty(localNO)){//跳到带订单信息页面

					String price = "¥" + all_momey;
					String desc = "订单序号：\n" + localNO;
					String title = "";
					String imgUrl="";
					String itemUrl = "";
					MessageEntity message = new MessageEntity(title, price,desc,imgUrl,itemUrl);
					ChatActivity.intentActivity(Act_OrderUpdate2.this,message,0);
				}else {
					ChatActivity.intentActivity(Act_OrderUpdate2.this,0,"kefu001");
				}

			}
		});
		// myStatus also decides what next and save do to the cart and the cached order, so it must
		// be read here before either can run.
		myStatus = getIntent().getIntExtra("status", 0);
		if(myStatus == 1){
			String sqlStr = "select * from POHead where id=" + getIntent().getIntExtra("poheadid", 0);
			ArrayList<POHead> list = BaseTable.queryLocalDataBase(getApplicationContext(), helper, POHead.class, sqlStr);
			if (list != null && !list.isEmpty()) {
				head = list.get(0);
			}
		}else{
			// head is the cart's own object, not a copy, so edits made here also change
			// Act_ShoppingCar.currentOrder.
			head = Act_ShoppingCar.currentOrder;
			head.isInsurance = 1;
			head.insurPrice = 4;
		}
		if (head != null) {
			// Body rows are those whose pid equals head.id; a null result becomes an empty list so
			// the size checks below do not fail, and uploadData later rejects an empty list.
			OrderDetailAdapter.list = BaseTable.queryLocalDataBase(getApplicationContext(), helper, POBody.class,
					"select * from pobody where pid='" + head.id + "'");
			if (OrderDetailAdapter.list == null)
				OrderDetailAdapter.list = new ArrayList<POBody>();
			
			 
			 // For each role, a number already in head is looked up directly; when head has none,
			 // the default contact of that role is taken (contactType 0 for shouhuoBean, 1 for
			 // fahuoBean, 2 for tongzhiBean) and its number written back into head. The agent
			 // contact has no default lookup.
			 if (head.acceptNO != null && !head.acceptNO.isEmpty()) {
					String sqlStr_shouhuo0 = "select * from contact where contactNO='"
							+ head.acceptNO + "'";
					ArrayList<Contact> list_shouhuo0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_shouhuo0);
					if (list_shouhuo0 != null && !list_shouhuo0.isEmpty()) {
						shouhuoBean = list_shouhuo0.get(0);
					}
				} else {
					String sqlStr_shouhuo = "select * from contact"
							+ " where contactType=0 and defalut=1";
					ArrayList<Contact> list_shouhuo = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_shouhuo);
					if (list_shouhuo != null && !list_shouhuo.isEmpty()) {
						shouhuoBean = list_shouhuo.get(0);
						head.acceptNO = shouhuoBean.contactNO;
					}
				}

				if (head.senderNO != null && !head.senderNO.isEmpty()) {
					String sqlStr_fahuo0 = "select * from contact where contactNO='"
							+ head.senderNO + "'";
					ArrayList<Contact> list_fahuo0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_fahuo0);
					if (list_fahuo0 != null && !list_fahuo0.isEmpty()) {
						fahuoBean = list_fahuo0.get(0);
					}
				} else {
					String sqlStr_fahuo = "select * from contact"
							+ " where contactType=1 and defalut=1 ";
					ArrayList<Contact> list_fahuo = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_fahuo);
					if (list_fahuo != null && !list_fahuo.isEmpty()) {
						fahuoBean = list_fahuo.get(0);
						head.senderNO = fahuoBean.contactNO;
					}
				}

				if (head.noteNO != null && !head.noteNO.isEmpty()) {
					String sqlStr_tzhuo0 = "select * from contact where contactNO='"
							+ head.noteNO + "'";
					ArrayList<Contact> list_tz0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_tzhuo0);
					if (list_tz0 != null && !list_tz0.isEmpty()) {
						tongzhiBean = list_tz0.get(0);
					}
				} else {
					String sqlStr_tzhuo = "select * from contact"
							+ " where contactType=2 and defalut=1";
					ArrayList<Contact> list_tz = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_tzhuo);
					if (list_tz != null && !list_tz.isEmpty()) {
						tongzhiBean = list_tz.get(0);
						head.noteNO = tongzhiBean.contactNO;
					}
				}

				if (head.agentNO != null && !head.agentNO.isEmpty()) {
					String sqlStr_dlhuo0 = "select * from contact where contactNO='"
							+ head.agentNO + "'";
					ArrayList<Contact> list_dl0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_dlhuo0);
					if (list_dl0 != null && !list_dl0.isEmpty()) {
						dailiBean = list_dl0.get(0);
					}
				}
				
				 updateAddressMsg();
				 
				 // Port IDs in head are swapped for port names here for display; save and
				 // uploadData reverse this by name. When no row matches, the field keeps its
				 // previous value.
				 Cursor c = helper.queryTheCursor("select portName from portInfo where portID='"+ head.fromPort+"'");
					if (c != null) {
						if (c.moveToFirst()) {
							head.fromPort = c.getString(0);
						}
						c.close();
					}
					c = helper.queryTheCursor("select portName from portInfo where portID='"+ head.toPort+"'");
					if (c != null) {
						if (c.moveToFirst()) {
							head.toPort = c.getString(0);
						}
						c.close();
					}
				// The schedule block shows only when a schedule name exists, and its ETD/ETA line
				// is hidden only when both timestamps are 0.
				if (TextUtils.isEmpty(head.shipSchlName)) {//运输行程
					ll_name_time.setVisibility(View.GONE);
				} else {
					ll_name_time.setVisibility(View.VISIBLE);
					name.setText(head.shipSchlName);
					if (head.ETA == 0 && head.ETD == 0) {//船期时间
						time.setVisibility(View.GONE);
					} else {
						time.setVisibility(View.VISIBLE);
						time.setText("ETD：" + format.format(new Date(head.ETD)) + "  ETA：" + format.format(new Date(head.ETA)));
					}
				}
				
				 // Same swap for the clause: its ID becomes the BaseData name, which also seeds
				 // str_ystk.
				 c = helper.queryTheCursor("select name from BaseData where ID='"+ head.clause+"'");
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
				
				//小计钱
			 int	length = 0;
			 // length counts containers over all rows and all_momey adds quantity times price;
			 // rows (2, 100) and (1, 50) show X3 and 合计:￥250.0.
			 for (int i = 0; i < OrderDetailAdapter.list.size(); i++) {
				POBody detaile = OrderDetailAdapter.list.get(i);
				 length = length + OrderDetailAdapter.list.get(i).quantity;
					all_momey=all_momey+ detaile.quantity*detaile.price;
			}
				txt_hw_num.setText("X" + length);
				
				
				
				if (!TextUtils.isEmpty(str_ystk)) {
					tv_ystk_name.setText(str_ystk);
				}
				
				// Up to three container icons are shown, one per body row in list order; rows
				// beyond the third get no icon.
				ImageView img_hw_hong = (ImageView) findViewById(R.id.img_hw_hong);
				ImageView img_hw_huang = (ImageView) findViewById(R.id.img_hw_lanse);
				ImageView img_hw_lan = (ImageView) findViewById(R.id.img_hw_huangse);
				if (OrderDetailAdapter.list.size() > 0) {
					setDetailImgColor(img_hw_hong, 0);
				}
				if (OrderDetailAdapter.list.size() > 1) {
					setDetailImgColor(img_hw_huang, 1);
				}
				if (OrderDetailAdapter.list.size() > 2) {
					setDetailImgColor(img_hw_lan, 2);
				}
				
				count_all.setText("合计:￥" + all_momey);
				
				
				
				// Fills the goods name and type for the summary; if no goods row matches,
				// str_goodsName stays null and the summary row is hidden further down.
				if (head.goodsNO != null && !head.goodsNO.isEmpty()) {
					String sqlStr_goods = "select goodsID,goodsName,goodsType from goods where goodsID='"
							+ head.goodsNO + "'";
					ArrayList<Goods> list_good = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							Goods.class, sqlStr_goods);
					if (list_good != null && !list_good.isEmpty()) {
						Goods goodsBean = new Goods();
						goodsBean = list_good.get(0);
						head.goodsNO = goodsBean.goodsID;
						str_goodsName = goodsBean.goodsName;
						str_goodsType = goodsBean.goodsType;
					}
				}
				
				// packageTypeName comes from basedata rows of type 2 whose ID matches
				// head.packageType.
				if (head.packageType != null && !head.packageType.isEmpty()) {
					ArrayList<BaseData> list_package = BaseTable.queryLocalDataBase(getApplicationContext(), helper,
							BaseData.class, "select * from basedata where type = 2 and ID='" + head.packageType + "'");
					if (list_package != null && !list_package.isEmpty()) {
						head.packageType = list_package.get(0).ID;
						packageTypeName = list_package.get(0).name;
					}
				}
		
				// Text units are turned into the codes the goods screen receives: the Fahrenheit
				// label becomes "0" and the Celsius label "1"; any other value passes unchanged.
				if (head.tempUnit != null && !head.tempUnit.isEmpty()) {
					if (head.tempUnit.trim().equals("华氏度")) {
						head.tempUnit = "0";
					}else if (head.tempUnit.trim().equals("摄氏度")) {
						head.tempUnit = "1";
					}
				}
				// A null or non-numeric temp leaves goodsTemp as it was, which is 0 on first load.
				try {
					goodsTemp = Double.parseDouble(head.temp);
				} catch (Exception e) {
				}
				
				// Negative tool values leave each label as laid out; other values index
				// MyUtils.HANGCI_TYPE_LIST_STR.
				if(head.startTransTool >= 0){
		            start_ys_type.setText("发货运输：" + MyUtils.HANGCI_TYPE_LIST_STR[head.startTransTool]);
		        }
		        if(head.endTransTool >= 0){
		            end_ys_type.setText("收货运输：" + MyUtils.HANGCI_TYPE_LIST_STR[head.endTransTool]);
		        }
		        
		        // setPayType maps any value other than 2 to 1, so head.payType leaves this point
		        // as 1 or 2.
		        setPayType(head.payType);
		        txt_payment_name.setText(head.paymentObj); //到付付款名
				txt_baoxianjiazhi.setText(MyUtils.doubleTrans(head.insurPrice));
				// The initial fee uses the same rule as the text watcher. A parse failure returns
				// from initDatas at once, leaving the claims phone, insurance switch, remark and
				// goods summary as laid out.
				try {
					double price = Double.parseDouble(txt_baoxianjiazhi.getText().toString().trim());
					if (price > 4) {
						double allPrice =	ArithUtil.mul(ArithUtil.sub(price, 4), 3);
						txt_yingfubaofei.setText(MyUtils.doubleTrans(allPrice));
					}else {
						txt_yingfubaofei.setText("0");
					}
				} catch (Exception e) {
					txt_yingfubaofei.setText("0");
					return;
				}
				//理赔电话
				if (!TextUtils.isEmpty(head.lipeiPhone)) {
					txt_baoxianphone.setText(head.lipeiPhone);  
				}
		       // setChecked fires onCheckedChanged only when the state actually changes; either
		       // way isInsurance and the panel visibility end up matching.
		       if (head.isInsurance == 1) {     //是否投保
		    	   ll_baoxianjiazhi.setVisibility(View.VISIBLE);
                   check_bxxx.setChecked(true);  
		  	   } else if (head.isInsurance == 0) {
		  		   head.isInsurance  = 0;
		  		 check_bxxx.setChecked(false); 
		  		ll_baoxianjiazhi.setVisibility(View.GONE);
		  	   }
		       if (!TextUtils.isEmpty(head.remark)) {
				   txt_remark.setText(head.remark);
			   }

				// Same summary block as in the REQUEST_GOODSINFO branch of onActivityResult; both
				// must be changed together.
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
					
					txt_goodsinfo.setText(str_goodsName+" （"+head.goodsQuantity+"件  共"+	MyUtils.doubleTrans(head.goodsWeight)
							+ "KGS）  "+packageTypeName);
				}
			
		} else {
			// Reached when no POHead row matches the poheadid extra.
			ProjectUtil.showTextToast(getApplicationContext(), "该订单不存在");
			finish();
		}
	}


	
	/**
	 * 设置货物明细图标对应的color
	 */
	private void setDetailImgColor(ImageView img, int i) {
		// Precondition: index i exists in OrderDetailAdapter.list and its boxSize is non-null. A
		// boxSize containing "20" gets the jizhuangxianglanse drawable, anything else the
		// jizhuangxianghuangse one.
		POBody detaile = OrderDetailAdapter.list.get(i);
		img.setVisibility(View.VISIBLE);
		if (detaile.boxSize.contains("20")) {
			img.setImageResource(R.drawable.jizhuangxianglanse);
		} else {
			img.setImageResource(R.drawable.jizhuangxianghuangse);
		}
	}
	
	/**
	 * Re-registers the address click listener on every call and refreshes sender and receiver
	 * text; a null bean leaves its previous text in place. Notify and agent contacts are not shown
	 * here.
	 */
	private void updateAddressMsg(){
		findViewById(R.id.ll_address).setOnClickListener(this);
		if (shouhuoBean != null || fahuoBean != null) {

			if (shouhuoBean != null) {
				tv_sh_name.setText(shouhuoBean.contactName);
				tv_sh_address.setText(shouhuoBean.detailAdd);
			}
			if (fahuoBean != null) {
				tv_fh_name.setText(fahuoBean.contactName);
				tv_fh_address.setText(fahuoBean.detailAdd);
			}
		}
	}
	/**
	 * Receives the submit reply. arg1 100 opens the progress dialog and returns early; 500 carries
	 * the reply text in obj. A reply with resultCode 0 and a PONO goes to next, anything else
	 * toasts resultMessage. Every path except 100 ends by dismissing the progress dialog.
	 */
	UiHandler commitPOHandler = new UiHandler() {

		public void receiverMessage(Message msg) {
			if (Act_OrderUpdate2.this == null
					|| Act_OrderUpdate2.this.isFinishing()) {
				return;
			}
			String resultMessage = null;
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				return;
			case 500:
				if (msg.obj == null) {
					ProjectUtil.showTextToast(getApplicationContext(), "服务器返回数据异常");
				} else {
					try {
						Logger.i("Act_DingdanSet", "msg.obj.toString()============" + msg.obj.toString());
                        JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						resultMessage = jo.getString("resultMessage");
						String PONO = jo.getString("PONO");
						if (code == 0 && PONO != null) {
							next(PONO,resultMessage);
						} else {
							ProjectUtil.showTextToast(getApplicationContext(), resultMessage);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ProjectUtil.showTextToast(getApplicationContext(), resultMessage);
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
	  * Receives the fee reply. With resultCode 0 the feeList array is parsed into
	  * CalculateBookingFeeBean items and shown on Act_CalculateBookingFee; a nonzero code, missing
	  * obj, parse error or any arg1 other than 100 and 500 falls through to the failure toast.
	  */
	 UiHandler handler = new UiHandler() {

	        public void receiverMessage(Message msg) {
	            if (Act_OrderUpdate2.this == null || Act_OrderUpdate2.this.isFinishing()) {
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
	                            Log.d("tag", msg.obj.toString());
	                            if (code == 0) {
	                                JSONArray resultList = jo.getJSONArray("feeList");
	                                ArrayList<CalculateBookingFeeBean> data = JSONHelper.parseArrayList(resultList, CalculateBookingFeeBean.class);
	                                if (data != null) {
	                                    Intent intent = new Intent(Act_OrderUpdate2.this, Act_CalculateBookingFee.class);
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
	     * Read from the status extra in initDatas; 1 marks a saved order loaded from POHead, and
	     * next and save branch on it.
	     */
	    private int myStatus = 0;	
	/**
	 * Runs after a successful submit. A saved order (myStatus 1) has its local POHead row deleted;
	 * for a new order the selected cart items are removed if the cart activity is still alive.
	 * Then the success screen opens with PONO and the server message, and this screen finishes.
	 */
	private void next(String PONO,String resultMessage) {
		if (myStatus == 1) {  //不是本次操作提交出来的缓存订单
			head.deleteLocalDataBase(this, helper);
		}else if(Act_ShoppingCar.instance != null && !Act_ShoppingCar.instance.isFinishing()){
			Act_ShoppingCar.instance.deleteSelectedCar();
		}
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Act_DingCangSuccessful.class);
		intent.putExtra("PONO", PONO);
		intent.putExtra("resultMessage", resultMessage);
		startActivity(intent);
		finish();
	}  
	
	/**
	 * Stores the order locally without the submit checks. An unparsable insurance value resets
	 * insurPrice to 4 and returns without saving; a non-empty phone that fails MyUtils.isMobileNo
	 * toasts and returns. Otherwise ports and clause are turned back into IDs before
	 * insertOrUpdateLocalDataBase, undoing the swap initDatas made.
	 */
	private void save() {
		if (!TextUtils.isEmpty(txt_payment_name.getText().toString().trim())) {
			head.paymentObj =  txt_payment_name.getText().toString().trim();
		}else {
			head.paymentObj =  "";
		}
		if (!TextUtils.isEmpty(txt_baoxianjiazhi.getText().toString().trim())) {
		try {
			head.insurPrice = Double.parseDouble(txt_baoxianjiazhi.getText().toString().trim());
		} catch (Exception e) {
			head.insurPrice = 4;
			return;
		}
	  }
		if (!TextUtils.isEmpty(txt_baoxianphone.getText().toString().trim())) {
			if (!MyUtils.isMobileNo(txt_baoxianphone.getText().toString().trim())) {
	      		ProjectUtil.showTextToast(this, "请填写正确格式的手机号码");
	          return;
	      }else {
	      	head.lipeiPhone = txt_baoxianphone.getText().toString().trim(); 
	  	  }
		}else {
			head.lipeiPhone = ""; //理赔电话
		}
		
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
			// For a new order the picked cart items are removed before the head is written to
			// POHead.
			if(myStatus == 0 && Act_ShoppingCar.instance != null && !Act_ShoppingCar.instance.isFinishing()){
				Act_ShoppingCar.instance.deleteSelectedCar();
			}
			head.insertOrUpdateLocalDataBase(this, helper);
			//修改POBody表里的isSoc和isOW字段
			if(OrderDetailAdapter.list != null){
				for(int i = 0;i<OrderDetailAdapter.list.size();i++){
					POBody body = OrderDetailAdapter.list.get(i);
					if(body != null){
						ContentValues cv = new ContentValues();
						cv.put("isSoc", body.isSoc);
						cv.put("isOW", body.isOW);
						String[] args = {head.id+"", body.shipPriceID};
						helper.update("POBody", cv, "pid=? and shipPriceID=?", args);
					}
				}
			}
			finish();
		}
		/**
		 * Dispatches form clicks. Submit and fee calculation both go through uploadData and differ
		 * only in its type argument.
		 */
		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tjdd://提交订单
		    uploadData(0);
			break;
		case R.id.ll_goods_details://查看货物明细
			Intent intent = new Intent(this, Act_OrderManager_Detail.class);
			startActivity(intent);
			break;
		case R.id.ll_baseinfo://选择运输条款
			// The clause dialog stores the BaseData ID straight into head.clause; save and
			// uploadData later look the clause up by name and, when nothing matches, leave the
			// value unchanged, so this ID passes through.
			if (list_clause != null && !list_clause.isEmpty()) {
				String[] arrays = new String[list_clause.size()];
				for (int i = 0; i < list_clause.size(); i++) {
					arrays[i] = list_clause.get(i).name;
					System.out.println(list_clause.get(i).CHECK + "---"
							+ list_clause.get(i).ID + "---"
							+ list_clause.get(i).name + "---"
							+ list_clause.get(i).parentID);
				}
				new AlertDialog.Builder(Act_OrderUpdate2.this).setTitle("运输条款选择")
						.setItems(arrays, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								BaseData clausetype = list_clause.get(which);
								head.clause = clausetype.ID;
								str_ystk = clausetype.name;
								tv_ystk_name.setText(str_ystk);
							}
						}).create().show();
			}
			break;

			// Passes all four contacts, possibly null, to the address screen; the result comes
			// back under the same keys in onActivityResult.
			case R.id.ll_address: // 编辑地址信息;
			case R.id.txt_add_address: // 进行地址信息填写
			intent = new Intent(this, Act_OrderManager_Address.class);
			intent.putExtra("fahuoBean", fahuoBean);
			intent.putExtra("shouhuoBean", shouhuoBean);
			intent.putExtra("tongzhiBean", tongzhiBean);
			intent.putExtra("dailiBean", dailiBean);
			Act_OrderUpdate2.this.startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.ll_hwxx: // 货物信息1
		case R.id.ll_goodsinfo: // 货物信息1

			// Every extra here has a matching key read in the REQUEST_GOODSINFO branch, so
			// renaming one side breaks the round trip. boxType comes from the first body row only.
			intent = new Intent(this, Act_OrderManager_GoodsInfo.class);
			if(OrderDetailAdapter.list != null && OrderDetailAdapter.list.size() > 0){
				intent.putExtra("boxType", OrderDetailAdapter.list.get(0).boxType);
			}
			intent.putExtra("str_goodsId", head.goodsNO);
			intent.putExtra("str_goodsName", str_goodsName);
			intent.putExtra("str_goodsType", str_goodsType);
			intent.putExtra("goodsNum", head.goodsQuantity);
			intent.putExtra("goodsKgs", head.goodsWeight);
			intent.putExtra("goodsCmb", head.goodsVolume);
			intent.putExtra("packageTypeName", packageTypeName);
			intent.putExtra("packageTypeId", head.packageType);
			intent.putExtra("isDanger", head.isDanger);
			intent.putExtra("goodsIMDG",head.IMDG);
			intent.putExtra("goodsLeibie",head.dangerType);
			intent.putExtra("goodsLhgbh",head.UNNO);
			intent.putExtra("isFrozen",head.isFrozen);
			intent.putExtra("tempUnit",head.tempUnit);
			intent.putExtra("goodsTemp",goodsTemp);
			intent.putExtra("goodsTFD",head.wind);
			intent.putExtra("isPreCool", head.isPreCool);
			intent.putExtra("isPTIOK", head.isPTIOK);
			intent.putExtra("CFTemperatureType",head.temperatureType);
			intent.putExtra("CFGuarantee",head.guarantee);
			intent.putExtra("CFPlugin",head.plugin);
			intent.putExtra("CFPluginType",head.pluginType);
			intent.putExtra("CFCoolRemark",head.coolRemark);

			intent.putExtra("DangerousRemark",head.dangerRemark);
			intent.putExtra("DangerousDesFile", head.dangerExplain);
			intent.putExtra("DangerousDeclarationFile", head.dangerDeclara);
			intent.putExtra("DangerousDesFileLocal",head.dangerousDesFileLocal);
			intent.putExtra("DangerousDeclarationFileLocal",head.dangerousDeclarationFileLocal);
			intent.putExtra("CFGuaranteeLocal",head.guaranteeLocal);
			Act_OrderUpdate2.this.startActivityForResult(intent,REQUEST_GOODSINFO);
			break;

		case R.id.start_ys_type://启运运输
            showHangciTypeDialog(1);
            break;
        case R.id.end_ys_type://到达运输
            showHangciTypeDialog(2);
            break;
		case R.id.txt_yf:  //预付
			setPayType(1);
			break;
		case R.id.txt_df: //到付
			setPayType(2);
			break;
		case R.id.ll_ddbz:
			intent = new Intent(this, Act_OrderManager_Remark.class);
			intent.putExtra("remark", head.remark);
			Act_OrderUpdate2.this.startActivityForResult(intent,REQUEST_REMARK);
			break;
		case R.id.txt_count_:  //计算费用
		    uploadData(1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_ADDRESS:
					if(data != null){
						// All four beans are replaced, null included, but head numbers change only
						// for non-null ones, so a cleared contact keeps its old number in head.
						fahuoBean = (Contact) data.getSerializableExtra("fahuoBean");
						shouhuoBean = (Contact) data.getSerializableExtra("shouhuoBean");
						tongzhiBean = (Contact) data.getSerializableExtra("tongzhiBean");
						dailiBean =  (Contact) data.getSerializableExtra("dailiBean");
						if(fahuoBean != null){
							head.senderNO = fahuoBean.contactNO;
						}
					    if(shouhuoBean != null){
							head.acceptNO = shouhuoBean.contactNO;
						}
						if(tongzhiBean != null){
							head.noteNO = tongzhiBean.contactNO;
						}
						if(dailiBean != null){
							head.agentNO = dailiBean.contactNO;
						}
						updateAddressMsg();
					}
				break;
			case REQUEST_BASEINFO:
				if(data != null){
					head.clause = data.getStringExtra("clauseId");
					
					 str_ystk =data.getStringExtra("str_ystk");
					 tv_ystk_name.setText(str_ystk);
					// Times are parsed with sdf; the first string that fails to parse skips the
					// remaining time fields, while the three flags below are still read.
					try {
						if(!TextUtils.isEmpty(data.getStringExtra("sdtime")))//送达时间
							head.arriveTime = sdf.parse(data.getStringExtra("sdtime")).getTime();
						if(!TextUtils.isEmpty(data.getStringExtra("dgtime")))//到港时间
							head.arrivePortTime = sdf.parse(data.getStringExtra("dgtime")).getTime();
						if(!TextUtils.isEmpty(data.getStringExtra("zhtime")))//装货时间
							head.loadTime = sdf.parse(data.getStringExtra("zhtime")).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					head.changeShip = data.getIntExtra("changeShip",0);//改船
					head.noteDelivery = data.getIntExtra("noteDelivery",0);//通知放货
					head.preNote = data.getIntExtra("preNote",0);//预配通知
				}
				break;
			case REQUEST_GOODSINFO:
				// Each head field is overwritten even when the sub-screen omits its key, taking 0
				// for numbers and null for strings.
				if(data != null){
					head.goodsNO = data.getStringExtra("str_goodsId");
					str_goodsName = data.getStringExtra("str_goodsName");
					str_goodsType = data.getStringExtra("str_goodsType");
					head.goodsQuantity = data.getIntExtra("goodsNum", 0);
					head.goodsWeight = data.getDoubleExtra("goodsKgs", 0);
					head.goodsVolume = data.getDoubleExtra("goodsCmb", 0);
					packageTypeName =data.getStringExtra("packageTypeName");
					head.packageType = data.getStringExtra("packageTypeId");
					head.isDanger = data.getIntExtra("isDanger", 0);            //是否危险品
					head.IMDG = data.getStringExtra("goodsIMDG");               //国际海事危险品运输编号
					head.dangerType = data.getStringExtra("goodsLeibie");       //危险品类别
					head.UNNO = data.getStringExtra("goodsLhgbh");       //UN编号
                    head.isFrozen= data.getIntExtra("isFrozen",0);
					head.tempUnit= data.getStringExtra("tempUnit");
					goodsTemp= data.getDoubleExtra("goodsTemp",0);
					head.temperatureType= data.getStringExtra("CFTemperatureType");
					head.guarantee= data.getStringExtra("CFGuarantee");
					head.plugin= data.getIntExtra("CFPlugin",0);
					head.pluginType= data.getStringExtra("CFPluginType");
					head.coolRemark= data.getStringExtra("CFCoolRemark");
					head.dangerRemark= data.getStringExtra("DangerousRemark");
					head.dangerExplain= data.getStringExtra("DangerousDesFile");
					head.dangerDeclara= data.getStringExtra("DangerousDeclarationFile");
					head.dangerousDesFileLocal=data.getStringExtra("DangerousDesFileLocal");
					head.dangerousDeclarationFileLocal=data.getStringExtra("DangerousDeclarationFileLocal");
					head.guaranteeLocal=data.getStringExtra("CFGuaranteeLocal");
					// A temperature of 0 is stored as an empty head.temp; otherwise the double's
					// text is stored, so -18 becomes "-18.0".
					if(goodsTemp == 0){
						head.temp = "";
					}else{
						head.temp = goodsTemp + "";
					}
					head.wind= data.getDoubleExtra("goodsTFD",0);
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
							
							txt_goodsinfo.setText(str_goodsName+" （"+head.goodsQuantity+"件  共"+	MyUtils.doubleTrans(head.goodsWeight)
									+ "KGS）  "+packageTypeName);
						}
					
				}
				break;
			case REQUEST_REMARK:
				if(data != null){
					// A missing remark extra sets head.remark to null, which uploadData later
					// replaces with an empty string.
					head.remark = data.getStringExtra("remark");
					txt_remark.setText(head.remark);
				}
				break;
			}
		}
	}
	/**
	 * 提交数据   type 0 提交订单  1 计算费用  不保存head 和body信息
	 */
	public void uploadData(int type) {
		// Checks run in order and the first failure toasts and returns: body rows, sender and
		// receiver numbers, goods, package type, payment, insurance fields, ports, clause. Only
		// after all of them pass are ports and clause turned into IDs, null strings blanked and
		// the request sent.
		if (OrderDetailAdapter.list == null || OrderDetailAdapter.list.isEmpty()) {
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
		// A quantity of 0 or less zeroes the weight, and a negative weight is also clamped to 0.
		if(head.goodsQuantity<= 0){
			head.goodsWeight = 0;
		}
		if (head.goodsWeight<= 0) {
			head.goodsWeight = 0;
		}
		if (TextUtils.isEmpty(head.packageType)) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择货物包装类型");
			return;
		}
		

			// The payee text is always read, then kept only for payType 2, where it must be
			// non-empty; prepaid orders send an empty payee.
			head.paymentObj =  txt_payment_name.getText().toString().trim();
		//判断支付方式 1 预付 2 到付
		if (head.payType != 1 && head.payType != 2) {
			ProjectUtil.showTextToast(getApplicationContext(), "请选择支付方式");
			return;
		}else if (head.payType == 2) {
			
				if (TextUtils.isEmpty(head.paymentObj)) {
					ProjectUtil.showTextToast(getApplicationContext(), "请输入到付付款对象");
					return;
				}
				
	    }else {
			head.paymentObj =  "";
		}
		
		// With insurance on, an empty value field keeps the current insurPrice, an unparsable one
		// aborts, and the phone must be present and pass MyUtils.isMobileNo. With insurance off,
		// value and phone are cleared.
		if (head.isInsurance == 1) {     //是否投保了
			if(!TextUtils.isEmpty(txt_baoxianjiazhi.getText().toString().trim())){	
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
			      }
			      	if (!MyUtils.isMobileNo(txt_baoxianphone.getText().toString())) {
			      		ProjectUtil.showTextToast(this, "请填写正确格式的理赔通知电话");
			          return;
			      }else {
			      	head.lipeiPhone = txt_baoxianphone.getText().toString();
			  	  }
		}else {
			head.insurPrice = 0;
			head.lipeiPhone = "";
		}

		Cursor c = null;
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

		// Reverses the name swap from initDatas so head carries IDs when sent; a value with no
		// matching name is sent unchanged.
		c = helper.queryTheCursor("select portID from portInfo where portName='"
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

			// Null strings are replaced by empty ones so each listed field reaches
			// submitOrderOrGetFeeData as text.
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


        // type 0 submits with commitPOHandler, which leads to next on success; any other type
        // requests fees with handler.
        if(type == 0){
        	MyUtils.submitOrderOrGetFeeData(this, 14, commitPOHandler, head);	
        }else{
        	MyUtils.submitOrderOrGetFeeData(this, 64, handler, head);
        }
        
	}

	/**
	 * Clears and nulls the shared static body list so its rows do not outlive this screen.
	 */
	@Override
	protected void onDestroy() {
		if(OrderDetailAdapter.list != null){
			OrderDetailAdapter.list.clear();
			OrderDetailAdapter.list = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Sets head.payType and highlights the matching button; 2 shows the payee field, while every
	 * other value is treated as prepaid (1) and hides it.
	 */
	private void setPayType(int payType) {
        if (payType == 2) {
        	head.payType = 2;
        	txt_df.setBackgroundResource(R.drawable.bg_rectangle_orange20);
      		txt_df.setTextColor(ContextCompat.getColor(this, R.color.white));
      		txt_yf.setBackgroundResource(R.drawable.bg_rectangle_orange_white20);
      		txt_yf.setTextColor(ContextCompat.getColor(this, R.color.orange_ff));
      		ll_payment_name.setVisibility(View.VISIBLE);
        } else{
        	head.payType = 1;
        	txt_yf.setBackgroundResource(R.drawable.bg_rectangle_orange20);
      		txt_yf.setTextColor(ContextCompat.getColor(this, R.color.white));
      		txt_df.setBackgroundResource(R.drawable.bg_rectangle_orange_white20);
      		txt_df.setTextColor(ContextCompat.getColor(this, R.color.orange_ff));
      		ll_payment_name.setVisibility(View.GONE);
        }
    }

	/**
	 * Keeps head.isInsurance in step with the switch; uploadData reads this flag to decide whether
	 * to check or clear the insurance fields.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_bxxx: //投保
			if (isChecked) {
				head.isInsurance = 1;  //投保了
				ll_baoxianjiazhi.setVisibility(View.VISIBLE);
			}else {
				head.isInsurance = 0;
				ll_baoxianjiazhi.setVisibility(View.GONE);
			}
				break;
		}
	}

}
