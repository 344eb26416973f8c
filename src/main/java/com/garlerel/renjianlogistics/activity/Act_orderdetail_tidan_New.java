/*
 * Shows one waybill's details and lets the user confirm it, view its fees or open related detail
 * screens. onCreate reads deliveryID and Status from the launching intent, binds the views, labels
 * the action button by status and sends a detail request. getDeliveryDetailHandler parses the
 * reply into head and the static OrderDetailAdapter.list, then initDatas fills the views, partly
 * from local SQLite tables for contacts, goods and package names. Section clicks open other
 * activities with values copied from head; the fee row and the confirm button each send their own
 * request, handled by handler and commitLadingHandler. The static list is shared with other
 * classes and is cleared in onDestroy.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.domain.MessageEntity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.OrderDetailAdapter;
import com.garlerel.renjianlogistics.bean.CalculateBookingFeeBean;
import com.garlerel.renjianlogistics.table.Goods;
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
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运单确认
 */
public class Act_orderdetail_tidan_New extends BaseActivity implements OnClickListener{
	
	/**
	 * Request code checked in onActivityResult; a matching RESULT_OK reply closes this screen.
	 */
	private static final int REQUEST_CANCEL_PONO = 101;
	
	/**
	 * 运单号
	 */
	private TextView mTv_order_number;
	/**
	 * 船期名称
	 */
	private TextView name;
	/**
	 * 提单确认
	 */
	private TextView btn_tdqr;
	/**
	 *  ETD/ETA
	 */
	private TextView time;
	/**
	 * 运单总价
	 */
	private TextView mTv_order_count;
	/**
	 * 箱柜量
	 */
	private TextView mTv_order_xiangliang;
	/**
	 * 起运港
	 */
	private TextView mTv_qyg_name;
	/**
	 * 目的港
	 */
	private TextView mTv_mdg_name;
	/**
	 * 发货人姓名及手机号
	 */
	private TextView txt_fahuoren_name;
	/**
	 * 发货人公司名称
	 */
	private TextView txt_fahuoren_company;
	/**
	 * 发货人详细地址
	 */
	private TextView txt_fahuoren_address;
	/**
	 * 收货人姓名及手机号
	 */
	private TextView mTxt_shouhuoren_name;
	/**
	 * 收货人公司名称
	 */
	private TextView txt_shouhuoren_company;
	/**
	 * 收货人详细地址
	 */
	private TextView mTxt_shouhuoren_address;
	/**
	 * 货物具体信息
	 */
	private TextView txt_goodsinfo;
	/**
	 * 保险
	 */
	private TextView mTxt_bxxx;
	/**
	 * 付款方式
	 */
	private TextView mTxt_pay_type;
	/**
	 * 危险品标识
	 */
	private View img_wei;
	/**
	 * 冷藏标识
	 */
	private View img_leng;
	/**
	 * 订单备注
	 */
	private TextView mTxt_ddbz;
	/**
	 * 运输条款
	 */
	private TextView tv_ystk_name;
	/**
	 * 付款对象
	 */
	private TextView txt_cf_payment;
	/**付款对象*/
	private LinearLayout ll_cf_payment;
	/**起运港运输方式*/
	private TextView start_ys_type;
	/**目的港运输方式*/
	private TextView end_ys_type;
	
	/**
	 * Date pattern used for the ETD/ETA line in initDatas.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Both come from the launching intent in onCreate. deliveryID is sent with the detail request
	 * and shown as the order number, and Status picks the action button's label.
	 */
	String deliveryID,Status;
	
	/**
	 * Starts as an empty POHead so click handlers have an object before the detail reply arrives;
	 * replaced only when that reply parses to a non-null object.
	 */
	POHead head = new POHead();
	
	/**
	 * Local database used by initDatas for the contact, goods and basedata lookups.
	 */
	SQLiteHelper helper;
	
	/**
	 * Receives the detail request's progress and reply: arg1 100 shows the progress dialog, 500
	 * carries the response text in obj, and any other value only dismisses the dialog.
	 */
	UiHandler getDeliveryDetailHandler = new UiHandler() {
		
		@Override
		public void receiverMessage(Message msg) {
			// Drops messages that arrive after the activity has started finishing, so views are
			// not touched on a closing screen.
			if(Act_orderdetail_tidan_New.this == null || Act_orderdetail_tidan_New.this.isFinishing()){
				return;
			}
			
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				break;
			case 500:
				if(msg.obj == null){
					ProjectUtil.showTextToast(getApplicationContext(),
							"获取账单失败");
				}else {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						Logger.i("orderdetail", "收到的数据============" + msg.obj.toString());
						
						// A resultCode of 0 is the only value treated as success. Any other code
						// still reaches showConsultButton, but head keeps its previous value.
						int code = jo.getInt("resultCode");
						// The value is discarded, but getString throws if the key is absent, which
						// jumps to the catch and skips showConsultButton.
						jo.getString("resultMessage");
						
						if(code == 0){
							JSONObject ja2 = jo.getJSONObject("pobean");
							
							POHead data = JSONHelper.parseObject(ja2, POHead.class);
							
							JSONArray feeList = jo.getJSONArray("feeList");
							
							// Stored in the adapter's static field, where initDatas, the consult
							// button and onDestroy all read it.
							OrderDetailAdapter.list = JSONHelper.parseArrayList(feeList, POBody.class);
							
							// initDatas runs only after head is replaced, so the views are never
							// filled from the empty initial POHead.
							if(data != null){
								head = data;
								initDatas();
							}
						}
						showConsultButton();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// Reached on every 500 path, including parse failures, so the dialog does not stay
				// open.
				dissmissProgress();
				break;
				
				default:
					dissmissProgress();
					break;
			
			
			}
		
		};
	};
	/**
	 * Filled by the goods lookup in initDatas and passed to the goods-info screen.
	 */
	private String goodsType="";
	/**
	 * Package name from the basedata lookup. initDatas declares a local of the same name, so it
	 * writes this field through this.packageType.
	 */
	private String packageType="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with ExitApplication's shared instance.
		setContentView(R.layout.act_didanqueren_detail_new);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("运单详情");
		helper = SQLiteHelper.getInstance(this, BaseConfig.DBNAME,
				BaseConfig.DBVERSON);
		deliveryID=getIntent().getStringExtra("deliveryID");
		Status=getIntent().getStringExtra("Status");
		// Must run before the Status checks below, because they set text on btn_tdqr, which
		// initViews assigns.
		initViews();
		
		// "待确认" labels the button for confirmation (handled by commitSure in onClick). "已确认" and
		// "接受变更" give the modify label, and any other status hides the whole button row.
		if(Status.equals("待确认")){
			btn_tdqr.setText("运单确认");
		}else if(Status.equals("已确认") || Status.equals("接受变更")){
			btn_tdqr.setText("运单修改");
		}
		else{
			findViewById(R.id.rel_order).setVisibility(View.GONE);
		}
		
		// Each flag is an int extra defaulting to 0; only 1 shows the matching icon.
		if(getIntent().getIntExtra("isMonitor", 0)==1){
			findViewById(R.id.img_jian).setVisibility(View.VISIBLE);
		}
		if(getIntent().getIntExtra("isFinance", 0)==1){
			findViewById(R.id.img_jin).setVisibility(View.VISIBLE);
		}
		
		// Sends the detail request last, after the views exist, so the handler's reply can fill
		// them.
		data();
	}
	
	/**
	 * Builds task 18 with the stored user ID, GUID, device ID and deliveryID, and queues it on
	 * SortNetWork. The reply goes to getDeliveryDetailHandler; missing preferences are sent as
	 * empty strings.
	 */
	private void data() {
		try {
			HttpTask getPODetailTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(
					18, getDeliveryDetailHandler);

			getPODetailTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			getPODetailTask.addParam("deviceID", SortNetWork4Util.getPhoneID(this));
			getPODetailTask.addParam("deliveryID", deliveryID);
			getPODetailTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			// Marks the task with the library's single-task flag, as the other two requests in
			// this class also do.
			getPODetailTask.setSingleTaskFlag(true);
			
			SortNetWork.addNetTask(getPODetailTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the title bar's right button as a consult button once the detail reply has been
	 * parsed.
	 */
	private void showConsultButton() {
		Button btn_right1=(Button)findViewById(R.id.btn_right1);
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setText("咨询");
		btn_right1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// With fee data it sends a message card whose price is the raw sum of fee prices,
				// e.g. 100 and 250.5 give "¥350.5". Without fee data it opens a plain chat with
				// "kefu001".
				if(head!=null && OrderDetailAdapter.list!=null){
					String title = "";//文字名称
					double totalPrice=0;
					for(int i=0;i<OrderDetailAdapter.list.size();i++){
						totalPrice=totalPrice+OrderDetailAdapter.list.get(i).price;
					}
					String price = "¥"+totalPrice;//文字价格
					String desc = "运单编号：\n"+deliveryID;//文字描述
					String imgUrl = "";//图片地址
					String itemUrl = "";//跳转地址

					MessageEntity message = new MessageEntity(title, price, desc, imgUrl, itemUrl);
					
					ChatActivity.intentActivity(Act_orderdetail_tidan_New.this, message, 0);
				}else{
					ChatActivity.intentActivity(Act_orderdetail_tidan_New.this, 0, "kefu001");
				}
			}});
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		mTv_order_number = (TextView) this.findViewById(R.id.tv_order_number);
		name = (TextView) this.findViewById(R.id.name);
		time = (TextView) this.findViewById(R.id.time);
		mTv_order_count = (TextView) this.findViewById(R.id.tv_order_count);
		mTv_order_xiangliang = (TextView) this.findViewById(R.id.tv_order_xiangliang);
		mTv_qyg_name = (TextView) this.findViewById(R.id.tv_qyg_name);
		mTv_mdg_name = (TextView) this.findViewById(R.id.tv_mdg_name);
		mTxt_shouhuoren_name = (TextView) this.findViewById(R.id.txt_shouhuoren_name);
		txt_fahuoren_address = (TextView) this.findViewById(R.id.txt_fahuoren_address);
		txt_fahuoren_name = (TextView) this.findViewById(R.id.txt_fahuoren_name);
		mTxt_shouhuoren_address = (TextView) this.findViewById(R.id.txt_shouhuoren_address);
		txt_goodsinfo = (TextView) this.findViewById(R.id.txt_goodsinfo);
		
		txt_fahuoren_company = (TextView) this.findViewById(R.id.txt_fahuoren_company);
		txt_shouhuoren_company = (TextView) this.findViewById(R.id.txt_shouhuoren_company);
		
		img_wei = findViewById(R.id.img_wei);
		img_leng = findViewById(R.id.img_leng);
		mTxt_pay_type = (TextView) this.findViewById(R.id.txt_pay_type);
		mTxt_pay_type = (TextView) this.findViewById(R.id.txt_pay_type);
		mTxt_bxxx = (TextView) this.findViewById(R.id.txt_bxxx);
		mTxt_ddbz = (TextView) this.findViewById(R.id.txt_ddbz);
		btn_tdqr= (TextView) this.findViewById(R.id.btn_tdqr);
		tv_ystk_name= (TextView) this.findViewById(R.id.tv_ystk_name);
		txt_cf_payment = (TextView) this.findViewById(R.id.txt_cf_payment);
		ll_cf_payment = (LinearLayout)this.findViewById(R.id.ll_cf_payment);
		start_ys_type= (TextView) this.findViewById(R.id.start_ys_type);
		end_ys_type= (TextView) this.findViewById(R.id.end_ys_type);
		
		// The section rows below all share this activity's onClick, which dispatches on the view
		// ID.
		btn_tdqr.setOnClickListener(this);
		//运单详情
		findViewById(R.id.ll_goods_details).setOnClickListener(this);
		//基本信息
		findViewById(R.id.ll_baseinfo).setOnClickListener(this);
		//收发货人
		findViewById(R.id.ll_address).setOnClickListener(this);
		//货物信息
		findViewById(R.id.ll_hwxx).setOnClickListener(this);
		
		findViewById(R.id.ll_goods_details).setOnClickListener(this);//展开运单详情
		findViewById(R.id.ll_goodsinfo).setOnClickListener(this);
		findViewById(R.id.ll_fee).setOnClickListener(this);//计费
	}

	//给视图赋值
	@SuppressWarnings("deprecation")
	private void initDatas() {
		// Fills every view from head. Contact, goods and package details come from local SQLite
		// tables keyed by numbers in head rather than from the network reply.
		if (head != null) {
			mTv_order_number.setText(deliveryID);
			// head.total is shown first and is replaced whenever the fee list has entries. For
			// example, prices 120 and 80 show the sum 200, formatted by doubleTrans.
			mTv_order_count.setText("¥"+MyUtils.doubleTrans(head.total));
			if(OrderDetailAdapter.list != null && OrderDetailAdapter.list.size() > 0){
				double totalPrice=0;
				for(int i=0;i<OrderDetailAdapter.list.size();i++){
					totalPrice=totalPrice+OrderDetailAdapter.list.get(i).price;
				}
				mTv_order_count.setText("¥"+MyUtils.doubleTrans(totalPrice));
			}
			
			mTv_order_xiangliang.setText(head.boxQty);
			mTv_qyg_name.setText(head.fromPort);
			mTv_mdg_name.setText(head.toPort);
			tv_ystk_name.setText(head.clause);
			// With no ship schedule name the whole name/time row is hidden. With a name, the times
			// are hidden only when both ETA and ETD are 0.
			if(TextUtils.isEmpty(head.shipSchlName)){
				findViewById(R.id.ll_name_time).setVisibility(View.GONE);
			}else {
				findViewById(R.id.ll_name_time).setVisibility(View.VISIBLE);
				name.setText(head.shipSchlName);
				//在时间是0的情况下隐藏
				if(head.ETA == 0 && head.ETD == 0){
					time.setVisibility(View.GONE);
				}else {
					time.setVisibility(View.VISIBLE);
					// Both values are taken as millisecond timestamps. If only one is non-zero,
					// the other still prints as the epoch date.
					time.setText("ETD："
							+ format.format(new Date(head.ETD))
							+ "  ETA："
							+ format.format(new Date(head.ETA)));
				}
			}
			// One query fetches sender (type 1), receiver (type 0), agent (type 3) and notify
			// (type 2) contacts, with each number escaped by sqlValue.
			String sqlStr1 = "select contactNO,contactName,contactTel,detailAdd,company from contact where (contactNO='"
					+ sqlValue(head.senderNO) + "' and contactType = 1) "
					+ "or (contactNO='" + sqlValue(head.acceptNO) + "' and contactType = 0) "
							+ "or (contactNO ='" + sqlValue(head.agentNO) + "' and contactType = 3)"
									+ "or (contactNO ='" + sqlValue(head.noteNO) + "' and contactType = 2)";
			Cursor c1 = helper.queryTheCursor(sqlStr1);
			c1.move(-1);
			if (c1 != null) {
				while (c1.moveToNext()) {
					// Only sender and receiver rows fill views; agent and notify rows are read and
					// skipped. If senderNO equals acceptNO, the sender branch takes the row.
					if (c1.getString(0).equals(head.senderNO)) {
						StringBuffer sb = new StringBuffer();

						if (!TextUtils.isEmpty(c1.getString(1))) {
							sb.append(c1.getString(1));
						}

						if (!TextUtils.isEmpty(c1.getString(2))) {
							// Builds "name （tel）"; either part is left out when empty. The address
							// view is set only when non-empty, while the company is always set.
							sb.append(" （" + c1.getString(2) + "）");
						}
						if (!TextUtils.isEmpty(c1.getString(3))){
							txt_fahuoren_address.setText(c1.getString(3));
						}
						txt_fahuoren_name.setText(sb.toString());
						txt_fahuoren_company.setText(c1.getString(4));
						
					} else if (c1.getString(0).equals(head.acceptNO)) {

						StringBuffer sb = new StringBuffer();

						if (!TextUtils.isEmpty(c1.getString(1))) {
							sb.append(c1.getString(1));
						}

						if (!TextUtils.isEmpty(c1.getString(2))) {
							sb.append(" （" + c1.getString(2) + "）");
						}
						if (!TextUtils.isEmpty(c1.getString(3))){
							mTxt_shouhuoren_address.setText(c1.getString(3));
						}
						mTxt_shouhuoren_name.setText(sb.toString());
						txt_shouhuoren_company.setText(c1.getString(4));
						
					} 
				}
				c1.close();
			}
			// A negative transport value leaves its view unchanged. Otherwise the value is used as
			// an index into MyUtils.HANGCI_TYPE_LIST_STR.
			if(head.startTransTool >= 0){
				start_ys_type.setText("起始港："+MyUtils.HANGCI_TYPE_LIST_STR[head.startTransTool]);
			}
			if(head.endTransTool >= 0){
				end_ys_type.setText("目的港："+MyUtils.HANGCI_TYPE_LIST_STR[head.endTransTool]);
			}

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
			
            // payType 2 is shown as "到付" (pay on arrival), and only then is the payee row shown,
            // provided paymentObj is non-empty. 1 is shown as "预付" (prepaid), and any other value
            // as "未知" (unknown).
            if(head.payType==2){
            	mTxt_pay_type.setText("到付");
            	//付款给谁名称
            	if(!TextUtils.isEmpty(head.paymentObj)){
            		txt_cf_payment.setText(head.paymentObj);
            		ll_cf_payment.setVisibility(View.VISIBLE);
            	}
            }else if(head.payType==1){
            	mTxt_pay_type.setText("预付");
            }else{
            	mTxt_pay_type.setText("未知");
            }
            
			if(!TextUtils.isEmpty(head.remark)){
				mTxt_ddbz.setText(head.remark);
            	
            }
			// The insured amount is shown in 万元. The payable fee is (insurPrice − 4) × 3 via
			// ArithUtil, e.g. 10 gives 18; values of 4 or less give "0".
			if(head.isInsurance==1){
				mTxt_bxxx.setText("保险价值"+MyUtils.doubleTrans(head.insurPrice)+"万元");
				try {
					if(head.insurPrice>4){
						double allPrice=ArithUtil.mul(ArithUtil.sub(head.insurPrice, 4),3);
						((TextView) this.findViewById(R.id.txt_yingfubaofei)).setText(MyUtils.doubleTrans(allPrice));
					}else{
						((TextView) this.findViewById(R.id.txt_yingfubaofei)).setText("0");
					}
				} catch (Exception e) {
					((TextView) this.findViewById(R.id.txt_yingfubaofei)).setText("0");
					// If the arithmetic throws, the fee shows "0" and initDatas stops here,
					// skipping the claim phone, goods and package steps.
					return;
				}
			}
			// Also skips the literal text "null", so that string is never displayed as a phone
			// number.
			if(!TextUtils.isEmpty(head.lipeiPhone)&&!"null".equals(head.lipeiPhone)){
				((TextView) this.findViewById(R.id.txt_baoxianphone)).setText(head.lipeiPhone);
			}
			if(!TextUtils.isEmpty(head.goodsNO)){
				String sqlStr_goods = "select goodsID,goodsName,goodsType from goods where goodsID='"
						+ sqlValue(head.goodsNO)
						+ "'";
				ArrayList<Goods> list_good = BaseTable
						.queryLocalDataBase(getApplicationContext(),helper, Goods.class,
								sqlStr_goods);
				// Only the first matching goods row is used, and only its goodsType is kept, for
				// the goods-info screen.
				if (list_good != null && !list_good
						.isEmpty()) {
					Goods goodsBean = new Goods();
					goodsBean = list_good.get(0);
					goodsType=goodsBean.goodsType;
				}
			}
			
			// This local String holds the SQL text and hides the field of the same name, which is
			// why the loop writes this.packageType.
			String packageType = "select name from basedata where type = 2 and ID='"
					+ sqlValue(head.packageType) + "'";
			Cursor c = helper.queryTheCursor(packageType);
			if(c!=null){
				// If several rows match, the last non-empty name wins. With no match the field
				// keeps its earlier value, starting from "".
				while(c.moveToNext()){
					if(!TextUtils.isEmpty(c.getString(0))){
						this.packageType = c.getString(0);
					}
				}
				c.close();
			}
			
			// Builds e.g. "Steel （5件  共1200KGS）  Carton": name, piece count, weight formatted by
			// doubleTrans, then the package name.
			txt_goodsinfo.setText(head.goodsName + " （" 
					+ head.goodsQuantity + "件  " + "共"+MyUtils.doubleTrans(head.goodsWeight) + "KGS）  "
							+ this.packageType);
		}
	}

	// 转义SQL字符串中的单引号
	private static String sqlValue(Object value) {
		// Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil. Null becomes the text "null" through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_tdqr:
			// Decides by the button label set in onCreate: the confirm label sends commitSure; any
			// other label opens Act_zhengzaijianshe.
			if (btn_tdqr.getText().equals("运单确认")) {
				commitSure();
				
			} else {
				intent = new Intent();
				intent.setClass(getApplicationContext(), Act_zhengzaijianshe.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_goods_details:
			intent=new Intent(this,Act_OrderManager_Detail.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.ll_address:
			//收发货人详情
			intent = new Intent(this, Act_orderdetail_Address.class);
			// Passes only the contact numbers; the address screen receives no contact details
			// through the intent.
			intent.putExtra("senderNO", head.senderNO);
			intent.putExtra("acceptNO", head.acceptNO);
			intent.putExtra("agentNO", head.agentNO);
			intent.putExtra("noteNO", head.noteNO);
			startActivity(intent);
			break;
		case R.id.ll_hwxx:
		// Both rows open the same goods screen. goodsType and packageType come from the fields
		// filled in initDatas, so before the detail reply they are still "".
		case R.id.ll_goodsinfo:
			intent = new Intent(this, Act_orderdetail_GoodsInfo.class);
			intent.putExtra("goodsName", head.goodsName);
			intent.putExtra("goodsType", goodsType);
			intent.putExtra("goodsNumber", head.goodsQuantity);
			intent.putExtra("goodsKGS", head.goodsWeight);
			intent.putExtra("goodsCMB", head.goodsVolume);
			intent.putExtra("goodsPack", packageType);
			intent.putExtra("isDanger", head.isDanger);//是否是危险品
			intent.putExtra("goodsImdg", head.IMDG);//危险品编号
			intent.putExtra("goodsLeibie", head.dangerType);//危险品类别
			intent.putExtra("goodsLhgbh", head.UNNO);//联合国编号
			intent.putExtra("isCold", head.isFrozen);//是否是冷藏品
			intent.putExtra("tempUnit", head.tempUnit);
			intent.putExtra("temp", head.temp);//温度
			intent.putExtra("tfd", head.wind);//风速
			intent.putExtra("isPreCool", head.isPreCool);//是否预冷
			intent.putExtra("isPtiok", head.isPTIOK);//是否是pti
			intent.putExtra("CFTemperatureType", head.temperatureType);//要求的温度类型
			intent.putExtra("CFGuarantee", head.guarantee );
			intent.putExtra("CFPlugin", head.plugin);
			intent.putExtra("CFPluginType", head.pluginType);
			intent.putExtra("CFCoolRemark", head.coolRemark);
			intent.putExtra("DangerousRemark", head.dangerRemark);
			intent.putExtra("DangerousDesFile", head.dangerExplain);
			intent.putExtra("DangerousDeclarationFile", head.dangerDeclara);
			startActivity(intent);
			break;
		case R.id.ll_fee:
			// Requests the fee breakdown by head.PONO. Before the detail reply arrives this is
			// whatever the empty POHead holds.
			getFeeData(head.PONO);
			break;

		default:
			break;
		}
	}
	
	//计费
	UiHandler handler = new UiHandler() {
		
		@Override
		public void receiverMessage(Message msg) {
			if (Act_orderdetail_tidan_New.this == null || Act_orderdetail_tidan_New.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				showProgressDialog("正在获取费用信息...");
				break;
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						Log.d("tag", msg.obj.toString());
						if (code == 0) {

							JSONArray resultList = jo.getJSONArray("feeList");
							ArrayList<CalculateBookingFeeBean> data = JSONHelper.parseArrayList(resultList,CalculateBookingFeeBean.class);

							// Only a null list shows the "no fee information" toast; an empty list
							// still opens the fee screen.
							if (data != null) {
								Intent intent = new Intent(Act_orderdetail_tidan_New.this,Act_CalculateBookingFee.class);
								intent.putParcelableArrayListExtra("data",data);
								startActivity(intent);
							} else {
								ToastUtil.showToast("没有费用信息",Toast.LENGTH_SHORT);
							}

							dissmissProgress();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			default:
				ToastUtil.showToast("数据请求失败", Toast.LENGTH_SHORT);
				dissmissProgress();
				break;
			}
		};
	};
	
	/**
	 * Builds task 65 with the stored user ID, GUID, device ID and PONO; the reply goes to handler.
	 */
	private void getFeeData(String PONO) {
		try {
			HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(65, handler);

			getPOListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getPOListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			getPOListTask.addParam("PONO",PONO);
			
			getPOListTask.setSingleTaskFlag(true);

			SortNetWork.addNetTask(getPOListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 运单确认
	 */
	UiHandler commitLadingHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_orderdetail_tidan_New.this == null || Act_orderdetail_tidan_New.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				break;

			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						String msg_Result = jo.getString("resultMessage");
						if (code == 0) {
							ProjectUtil.showTextToast(getApplicationContext(), msg_Result);
							finish();
						}else {
							ProjectUtil.showTextToast(getApplicationContext(), msg_Result);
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
		}
	};
	
	/**
	 * Builds task 19 with the delivery ID read again from the intent instead of the deliveryID
	 * field; the reply goes to commitLadingHandler.
	 */
	private void commitSure() {
		try {
			// 提交运单确认
			HttpTask commitLadingTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(19, commitLadingHandler);
			
			commitLadingTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			commitLadingTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			commitLadingTask.addParam("deliveryID", getIntent().getStringExtra("deliveryID"));
			commitLadingTask.addParam("userGUID",
					getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			commitLadingTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(commitLadingTask);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and nulls the shared static fee list so the next screen that reads it does not
		// see this waybill's fees.
		if(OrderDetailAdapter.list != null){
			OrderDetailAdapter.list.clear();
			OrderDetailAdapter.list = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply carrying REQUEST_CANCEL_PONO closes this screen; every result is
		// still passed on to the superclass.
		if(requestCode == REQUEST_CANCEL_PONO && resultCode == RESULT_OK){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
