/*
 * Edits an existing shipping order: it fills a form from the POHead passed in the Intent and from
 * the local SQLite tables, fetches the order's container lines from the server, and submits the
 * edited order. initview builds five accordion sections and wires their listeners, and the
 * listeners write straight into the shared headBean. At the end of initview, data() starts the
 * detail request, and getPODetailTaskHandler passes the returned POBody list to addCountInfoView.
 * uploadData validates headBean, maps port and clause names to IDs, and posts headBean with
 * detailList; commitPOHandler then opens the success screen on resultCode 0. Contact pickers
 * return through onActivityResult, keyed by the DIZHI request codes.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.net.UploadPODataListenner;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.AccordionView;
import com.garlerel.renjianlogistics.view.Dialog_GoodsChoise_Up;
import com.garlerel.renjianlogistics.view.FontUtils;
import com.garlerel.renjianlogistics.view.MyDateTimePickerDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-edit screen; headBean and detailList hold the whole editable order, and every form control
 * writes into them immediately rather than at submit time.
 */
public class Act_DdUpdate extends BaseActivity{
	
	/**
	 * These four values are the request codes for startActivityForResult and are matched again in
	 * onActivityResult; the contactType extra sent to Act_ChoseConsignee is one lower (0 to 3).
	 */
	public static int DIZHI1 = 1; // 收货人 
	public static int DIZHI2 = 2; // 发货人
	public static int DIZHI3 = 3; // 通知人
	public static int DIZHI4 = 4; // 代理人
	
	/**
	 * view1 to view5 are the inflated section bodies; listeners and onActivityResult look up child
	 * views through them after initview has run.
	 */
	View view1, view2, view3, view4, view5;
	private LinearLayout container;
	ProgressBar probar;
	EditText goods_number, goods_kgs, goods_cmb, txt_goods_lhgbh, txt_goods_leibie, txt_tfd,
	txt_goods_imdg, txt_temp, txt_remark, txt_baoxian_jiazhi; 
	/**
	 * Created in onCreate before initview, because initview queries contact, goods, BaseData and
	 * portInfo tables through it.
	 */
	SQLiteHelper helper ;
	String shipPriceID,Pono;
	
	// 屏幕宽度
	private int screenWidth = 0;
	/**
	 * Set from the default display in onCreate and used only to size the goods-choice dialog to
	 * 92% of the screen.
	 */
	private int screenHeight = 0;

	private View view7;
	/**
	 * Parses and formats the Chinese date-time labels; the picker callbacks build text in this
	 * same pattern so that it can be parsed back into epoch milliseconds.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
	
	// 展示数据系列
	POHead headBean = new POHead();
	/**
	 * Filled from the server response in addCountInfoView; until that arrives it stays empty, and
	 * uploadData refuses to submit.
	 */
	ArrayList<POBody> detailList = new ArrayList<POBody>();
	
	/**
	 * 提交订单handler
	 */
	UiHandler commitPOHandler = new UiHandler(){
		// Handles the submit response: arg1 100 means the request started, and arg1 500 carries
		// the JSON reply in msg.obj.
		public void receiverMessage(Message msg) {
			if (Act_DdUpdate.this == null
					|| Act_DdUpdate.this.isFinishing()) {
				return;
			}
			// resultMessage is read up front so that the server's message is toasted for any reply
			// that carries one, whatever its arg1.
			String resultMessage = null;
			if (msg.obj != null) {
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					resultMessage = jo.getString("resultMessage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			switch (msg.arg1) {

			case 100:
				probar.setVisibility(View.VISIBLE);
				break;
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						resultMessage = jo.getString("resultMessage");
						// A resultCode of 0 means the server accepted the edit. getString("PONO")
						// throws JSONException when the key is absent, and in that case next() is
						// skipped.
						if (code == 0) {
							jo.getString("PONO");
							next();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			// The toast shows whatever text the server returned, whether the request succeeded or
			// failed.
			if (resultMessage != null) {
				ProjectUtil.showTextToast(getApplicationContext(),
						resultMessage);

			}
			probar.setVisibility(View.GONE);
		}

	};
	/**
	 * 获取订单明细接口Handler
	 */
	UiHandler getPODetailTaskHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Receives the order-detail reply; its JSON is expected to hold resultCode and a
			// POBody array.
			if (Act_DdUpdate.this == null
					|| Act_DdUpdate.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			// Returning here skips the final setVisibility(GONE), so the progress bar stays
			// visible until the 500 reply arrives.
			case 100:
				probar.setVisibility(View.VISIBLE);
				return;
			case 500:
				if (msg.obj != null) {

					// 数据得到返回。进行分析页面刷新
					try {

						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						jo.getString("resultMessage");
						// 得到所有的数量信息
						if (code == 0) {
							JSONArray ja2 = jo.getJSONArray("POBody");
							Logger.i("wjp", ja2.toString());
							// Converts each JSON object into a POBody; a parse failure lands in
							// the catch below, and no rows are drawn.
							ArrayList<POBody> list =   JSONHelper.parseArrayList(ja2, POBody.class);
							if(list != null){
								addCountInfoView(list);
							}
						}
						probar.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

			probar.setVisibility(View.GONE);

		}

	};
	
	/**
	 * Created lazily on the first tap on the goods-name row and then reused, so later taps only
	 * show it again.
	 */
	Dialog_GoodsChoise_Up shengDialog ;
	/**
	 * This class only reads goodID, goodName and goodsType, in the goods dialog callback, which
	 * copies goodID into headBean.goodsNO.
	 */
	public String goodID; 
	public String goodName; 
	public String goodsType;
	public int initType; 
	
	/**
	 * Order matters here: helper must exist before initview runs its local queries, and initview
	 * must run before the submit button can reach uploadData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ddupdate);
		ExitApplication.getInstance().addActivity(this);
		this.initTitleBar("订单修改");
		
		
		Display hosDis = getWindowManager().getDefaultDisplay();
		screenWidth = hosDis.getWidth();
		screenHeight = hosDis.getHeight();
		
		probar               = (ProgressBar) findViewById(R.id.probar);
		helper            = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		initview();
		
		((Button) findViewById(R.id.btn_tjdd)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				uploadData();
			}
			
		});
	}
	
	// 转义单引号，用于拼接到SQL字符串常量中
	private static String escapeSql(String value) {
		// Doubles each single quote so that the value can sit inside a quoted SQL literal; for
		// example O'Hare becomes O''Hare. A null becomes the four letters "null", because
		// String.valueOf is used.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Validates headBean in a fixed order and stops at the first failure with a toast. It converts
	 * port and clause names to IDs through the local DB, replaces null strings with "", and queues
	 * the upload task with the head and body as JSON.
	 */
	public void uploadData(){
		// detailList is only filled once the detail request has answered, so tapping submit before
		// that hits this branch.
		if(detailList == null || detailList.isEmpty()){
			ProjectUtil.showTextToast(getApplicationContext(), "订单错误");
			return;	
		}
		
		if(headBean.acceptNO == null || headBean.senderNO == null){
			ProjectUtil.showTextToast(getApplicationContext(), "请选择收发货人信息");
			return;	
		}
		
		if(headBean.goodsNO == null){
			ProjectUtil.showTextToast(getApplicationContext(), "请选择货物名称");
			return;	
		}
		
		// A non-numeric quantity aborts the submit. An empty field keeps the quantity that was
		// loaded from the Intent.
		try{
			if(goods_number.getText().toString().trim() != null && !"".equals(goods_number.getText().toString().trim()))
				headBean.goodsQuantity = Integer.parseInt(goods_number.getText().toString().trim());
		}catch(Exception e){
			ProjectUtil.showTextToast(getApplicationContext(), "请填写正确格式货物数量");
			return;	
		}
		
		if(headBean.packageType == null || "".equals(headBean.packageType)){
			ProjectUtil.showTextToast(getApplicationContext(), "请选择货物包装类型");
			return;	
		}
		
		// Weight and volume parse errors are only logged, so the previous headBean value is
		// submitted unchanged.
		try{
			if(goods_kgs.getText().toString().trim() != null && !"".equals(goods_kgs.getText().toString().trim()))
				headBean.goodsWeight = Double.parseDouble(goods_kgs.getText().toString().trim());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			if(goods_cmb.getText().toString().trim() != null && !"".equals(goods_cmb.getText().toString().trim()))
				headBean.goodsVolume = Double.parseDouble(goods_cmb.getText().toString().trim());
		}catch(Exception e){	
			e.printStackTrace();
		}
		
		// No emptiness check here: an empty box throws NumberFormatException, which is caught, and
		// insurPrice keeps its earlier value; wind below behaves the same way.
		try{
			headBean.insurPrice = Double.parseDouble(txt_baoxian_jiazhi.getText().toString().trim());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			headBean.wind = Double.parseDouble(txt_tfd.getText().toString().trim());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Only 1 and 2 are valid; they are the values the rad_yufu and rad_daofu radio buttons
		// write.
		if(headBean.payType != 1&&headBean.payType != 2){
			ProjectUtil.showTextToast(getApplicationContext(), "请选择支付方式");
			return;	
		}
		// Free-text fields are copied as typed, so clearing a box submits an empty string rather
		// than the old value.
		headBean.temp   = txt_temp.getText().toString().trim();
		headBean.IMDG   = txt_goods_imdg.getText().toString().trim();
		headBean.remark = txt_remark.getText().toString().trim();
		headBean.dangerType = txt_goods_leibie.getText().toString().trim();
		headBean.UNNO  = txt_goods_lhgbh.getText().toString().trim();
	
		
		// fromPort holds a port name when loaded; a match replaces it with portID. With no match
		// it keeps its old text, and only a null stays null and triggers the toast below.
		Cursor c = helper.queryTheCursor("select portID from portInfo where portName='"
				+ escapeSql(headBean.fromPort) + "'");
		
		if (c != null) {

			if (c.moveToFirst()) {
				headBean.fromPort = c.getString(0);
			}
			c.close();
		}
		
		if(headBean.fromPort == null){
			ProjectUtil.showTextToast(getApplicationContext(), "出发港口不存在");
			return;	
		}
		
		c = helper.queryTheCursor("select portID from portInfo where portName='"
				+ escapeSql(headBean.toPort) + "'");
		
		if (c != null) {

			if (c.moveToFirst()) {
				headBean.toPort = c.getString(0);
			}
			c.close();
		}
		
		if(headBean.toPort == null){
			ProjectUtil.showTextToast(getApplicationContext(), "目的港口不存在");
			return;	
		}
		

		
		// Same name-to-ID mapping for the transport clause. If the dialog has already stored a
		// BaseData ID, this name lookup finds nothing and the ID is kept.
		c = helper.queryTheCursor("select ID from BaseData where name='"
				+ escapeSql(headBean.clause) + "'");
		
		if (c != null) {

			if (c.moveToFirst()) {
				headBean.clause = c.getString(0);
			}
			c.close();
		}
		
		if(headBean.clause == null){
			ProjectUtil.showTextToast(getApplicationContext(), "运输条款错误");
			return;	
		}
		// Each null string field becomes "", so the serialized POHead sends empty strings instead
		// of nulls for these keys.
		if (headBean.adminId==null) {
			headBean.adminId="";
		}
		if (headBean.agentNO==null) {
			headBean.agentNO="";
		}if (headBean.billNO==null) {
			headBean.billNO="";
		}if (headBean.boxQty==null) {
			headBean.boxQty="";
		}if (headBean.customerId==null) {
			headBean.customerId="";
		}if (headBean.dangerType==null) {
			headBean.dangerType="";
		}if (headBean.goodsName==null) {
			headBean.goodsName="";
		}if (headBean.goodsType==null) {
			headBean.goodsType="";
		}if (headBean.IMDG==null) {
			headBean.IMDG="";
		}if (headBean.noteNO==null) {
			headBean.noteNO="";
		}if (headBean.PONO==null) {
			headBean.PONO="";
		}if (headBean.remark==null) {
			headBean.remark="";
		}if (headBean.shipLine==null) {
			headBean.shipLine="";
		}if (headBean.shipName==null) {
			headBean.shipName="";
		}if (headBean.shipPriceID==null) {
			headBean.shipPriceID="";
		}if (headBean.shipSchlID==null) {
			headBean.shipSchlID="";
		}if (headBean.shipSchlName==null) {
			headBean.shipSchlName="";
		}if (headBean.status==null) {
			headBean.status="";
		}if (headBean.temp==null) {
			headBean.temp="";
		}if (headBean.tempUnit==null) {
			headBean.tempUnit="";
		}if (headBean.UNIQUE==null) {
			headBean.UNIQUE="";
		}if (headBean.UNNO==null) {
			headBean.UNNO="";
		}if (headBean.voyage==null) {
			headBean.voyage="";
		}
		if (headBean.voyage==null) {
			headBean.voyage="";
		}	
		
		try {

			// Task type 14 is produced with commitPOHandler, so progress and the result arrive in
			// that handler on the UI thread.
			HttpTask uploadTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
							14, commitPOHandler);
			UploadPODataListenner ls = (UploadPODataListenner) uploadTask
					.getStateChangeListenner();
		
			ls.setContext(getApplicationContext());

			// The user ID and GUID come from the app's private preferences and default to "" when
			// missing.
			uploadTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
					.getString(BaseConfig.userID, ""));
			uploadTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			uploadTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
					.getString(BaseConfig.userGUID, ""));
		

			// headBean and detailList go up as JSON strings, carrying every change the listeners
			// and the quantity buttons made.
			uploadTask.addParam("POHead", JSONHelper.toJSONString(headBean));
			uploadTask.addParam("POBody",
					JSONHelper.toJSONString(detailList));
			uploadTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(uploadTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the five accordion sections from headBean, resolves stored contact, goods and package
	 * IDs into display text through the local DB, attaches listeners that write back into
	 * headBean, and finally requests the order's container lines.
	 */
	private void initview() {

		// With no "poHead" extra the default empty POHead stays, and each fill-in step below is
		// skipped by its null or zero check.
		if(getIntent().getSerializableExtra("poHead")!=null){
			headBean = (POHead)getIntent().getSerializableExtra("poHead");
		}
		
		if(headBean.PONO != null && !headBean.PONO.isEmpty()){
			TextView txt_pono = (TextView)findViewById(R.id.txt_pono);
			txt_pono.setText("订单编号:"+headBean.PONO);
		}
		
		if((headBean.total +"")!=null && !(headBean.total +"").isEmpty()){
			TextView txt_money = (TextView)findViewById(R.id.txt_money);
			txt_money.setText("订单总费用:"+headBean.total);
		}
		if(headBean.boxQty != null && !headBean.boxQty.isEmpty()){
			TextView txt_ddnumber = (TextView)findViewById(R.id.txt_ddnumber);
			txt_ddnumber.setText("订单箱量"+headBean.boxQty);
		}

		LayoutInflater Inflater = LayoutInflater.from(getApplicationContext());
		String sqlStr = "";

		AccordionView v = (AccordionView) findViewById(R.id.accordion_view_up);
		LinearLayout l = (LinearLayout) v.findViewById(R.id.lay_contact_info);

		// Contact section: each of the four rows opens the contact chooser with its own
		// contactType and request code, and each stored contact number is resolved to its name,
		// phone and address for display.
		view1 = Inflater.inflate(R.layout.item_tjdd_contact, null);
		FontUtils.setCustomFont(view1, getAssets());
		
		((RelativeLayout)view1.findViewById(R.id.rel_fahuo)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("contactType", 1); // 联系人类型，0收货人，1发货人，2通知人，3代理人
				intent.setClass(getApplicationContext(), Act_ChoseConsignee.class);
				startActivityForResult(intent, DIZHI2);
			}
		});
		
		// Only the first matching contact is used; with no match the row keeps its layout defaults
		// and senderNO is left as it was.
		if(headBean.senderNO != null && !headBean.senderNO.isEmpty()){
			String sqlStr_fahuo0 = "select * from contact where contactNO='"+escapeSql(headBean.senderNO)+"'";
			ArrayList<Contact> list_fahuo0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper, Contact.class, sqlStr_fahuo0);
			if (list_fahuo0 != null && !list_fahuo0.isEmpty()) {
				Contact fahuoBean0 = new Contact();
				fahuoBean0 = list_fahuo0.get(0);
				headBean.senderNO = fahuoBean0.contactNO;
				((TextView) view1.findViewById(R.id.tv_fh_name))
						.setText("发货人:" + fahuoBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_fh_tel))
						.setText(fahuoBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_fh_address))
						.setText("发货地址:" +  fahuoBean0.detailAdd);
			}	
		}	
		
		((RelativeLayout)view1.findViewById(R.id.rel_shouhuo)).setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.putExtra("contactType", 0); // 联系人类型，0收货人，1发货人，2通知人，3代理人
			intent.setClass(getApplicationContext(), Act_ChoseConsignee.class);
			startActivityForResult(intent, DIZHI1);
		}
		});
		
		
		if(headBean.acceptNO != null && !headBean.acceptNO.isEmpty()){
			sqlStr = "select * from contact where contactNO='"+escapeSql(headBean.acceptNO)+"'";
			ArrayList<Contact> list_shouhuo0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper, Contact.class, sqlStr);
			if (list_shouhuo0 != null && !list_shouhuo0.isEmpty()) {
				Contact shouhuoBean0 = new Contact();
				shouhuoBean0 = list_shouhuo0.get(0);
				headBean.acceptNO = shouhuoBean0.contactNO;
				((TextView) view1.findViewById(R.id.tv_sh_name))
						.setText("收货人:" + shouhuoBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_sh_tel))
						.setText(shouhuoBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_sh_address))
						.setText("收货地址:" +  shouhuoBean0.detailAdd);
			}
		}	
		
		((RelativeLayout)view1.findViewById(R.id.rel_tongzhi)).setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.putExtra("contactType", 2); // 联系人类型，0收货人，1发货人，2通知人，3代理人
			intent.setClass(getApplicationContext(), Act_ChoseConsignee.class);
			startActivityForResult(intent, DIZHI3);
		}
		});
		
		if(headBean.noteNO != null && !headBean.noteNO.isEmpty()){
			String sqlStr_tzhuo0 = "select * from contact where contactNO='"+escapeSql(headBean.noteNO)+"'";
			ArrayList<Contact> list_tz0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper, Contact.class, sqlStr_tzhuo0);
			if (list_tz0 != null && !list_tz0.isEmpty()) {
				Contact tzBean0 = new Contact();
				tzBean0 = list_tz0.get(0);
				headBean.noteNO = tzBean0.contactNO;
				((TextView) view1.findViewById(R.id.tv_tz_name))
						.setText("通知人:" + tzBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_tz_tel))
						.setText(tzBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_tz_address))
						.setText("通知地址:" +  tzBean0.detailAdd);
			}
		}	
		
		((RelativeLayout)view1.findViewById(R.id.rel_daili)).setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.putExtra("contactType", 3); // 联系人类型，0收货人，1发货人，2通知人，3代理人
			intent.setClass(getApplicationContext(), Act_ChoseConsignee.class);
			startActivityForResult(intent, DIZHI4);
		}
		});
		
		if(headBean.agentNO != null && !headBean.agentNO.isEmpty()){
			String sqlStr_dlhuo0 = "select * from contact where contactNO='"+escapeSql(headBean.agentNO)+"'";
			ArrayList<Contact> list_dl0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper, Contact.class, sqlStr_dlhuo0);
			if (list_dl0 != null && !list_dl0.isEmpty()) {
				Contact dlBean0 = new Contact();
				dlBean0 = list_dl0.get(0);
				headBean.agentNO = dlBean0.contactNO;
				((TextView) view1.findViewById(R.id.tv_dl_name))
						.setText("代理人:" + dlBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_dl_tel))
						.setText(dlBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_dl_address))
						.setText("代理地址:" +  dlBean0.detailAdd);
			}
		}	
		
		// Each section body is inflated detached (null parent) and then added to its accordion
		// slot explicitly.
		l.addView(view1);

		LinearLayout ll = (LinearLayout) v
				.findViewById(R.id.lay_base_info);
		view2 = Inflater.inflate(R.layout.item_tjdd_baseinfo, null);
		FontUtils.setCustomFont(view2, getAssets());
		
		// These fields show whatever headBean already holds, which are names here; uploadData
		// later converts ports and clause to IDs.
		if(headBean.fromPort != null && !headBean.fromPort.isEmpty())
			((TextView)view2.findViewById(R.id.txt_fromport)).setText(headBean.fromPort);
		if(headBean.PONO != null && !headBean.PONO.isEmpty())
			((TextView)view2.findViewById(R.id.txt_dd_number)).setText(headBean.PONO);
		if(headBean.toPort != null && !headBean.toPort.isEmpty())
			((TextView)view2.findViewById(R.id.txt_toport)).setText(headBean.toPort);
		if(headBean.clause != null && !headBean.clause.isEmpty())
			((TextView)view2.findViewById(R.id.txt_yunshu)).setText(headBean.clause);
		
		
		// Clause options (BaseData type 1) are loaded once here, so the dialog lists the rows
		// present when the screen opened.
		final ArrayList<BaseData> list_clause = BaseTable.queryLocalDataBase(getApplicationContext(), helper, BaseData.class, "select * from basedata where type = 1");
		((RelativeLayout)view2.findViewById(R.id.rel_ystk)).setOnClickListener(new View.OnClickListener(){
			
				@Override
				public void onClick(View arg0) {
					if (list_clause == null || list_clause.isEmpty()) {
						return;
					}
					String[] arrays = new String[list_clause.size()];
					for (int i = 0; i < list_clause.size(); i++) {
						arrays[i] = list_clause.get(i).name;
					}
					Dialog alertDialog = new AlertDialog.Builder(
							Act_DdUpdate.this).setTitle("运输条款选择")
							.setItems(arrays, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {

									// which is the tapped index in arrays, built in the same order
									// as list_clause, so the same index gives the matching
									// BaseData.
									BaseData clausetype = list_clause.get(which);
									headBean.clause = clausetype.ID;
									((TextView)view2.findViewById(R.id.txt_yunshu)).setText(clausetype.name);
								
								}
							}).create();

					alertDialog.show();
				}

		});
		
		final TextView txt_sdtime = (TextView)view2.findViewById(R.id.txt_sdtime);
		final TextView txt_dgtime = (TextView)view2.findViewById(R.id.txt_dgtime);
		final TextView txt_zhtime = (TextView)view2.findViewById(R.id.txt_zhtime);
		
		// Times are epoch milliseconds, and 0 means unset, in which case the label keeps its
		// layout text.
		if(headBean.arriveTime!=0){
			String arrivetime = formatter.format(headBean.arriveTime);
			Logger.i("lyj", "修改时间======="+headBean.arriveTime);
			txt_sdtime.setText(arrivetime);
		}
		if(headBean.arrivePortTime!=0){
			String arrivePortTime = formatter
					.format(headBean.arrivePortTime);
			txt_dgtime.setText(arrivePortTime);
		}
		if(headBean.loadTime!=0){
			String loadTime = formatter
					.format(headBean.loadTime);
			txt_zhtime.setText(loadTime);
		}
		
		
		
		((ImageView)view2.findViewById(R.id.img_sdtime)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// Each picker writes its label and then parses that label back with formatter,
				// which keeps the stored millis and the displayed text in step.
				new MyDateTimePickerDialog(Act_DdUpdate.this,new MyDateTimePickerDialog.OnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(int year, int monthOfYear,int dayOfMonth, int hour, int minute) {
						// Parts are appended without zero padding, for example month 3, day 5,
						// hour 9, minute 7 gives ...3月5日9时7分; a lenient SimpleDateFormat still
						// parses MM and HH from single digits.
						txt_sdtime.setText(new StringBuilder().append(year).append("年").append(monthOfYear).append("月").append(dayOfMonth).append("日").append(hour).append("时").append(minute).append("分").toString());
						try {
							 long time = formatter
									.parse(txt_sdtime.getText().toString()).getTime();
							
							// A past time only produces a warning; the value is still stored on
							// the next line.
							if(time<System.currentTimeMillis()){
								ProjectUtil.showTextToast(getApplicationContext(), "请选择大于当前的时间");
							}
							headBean.arriveTime = time;
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						
					}
				}).show();
		
			}});
		
		((ImageView)view2.findViewById(R.id.img_dgtime)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				new MyDateTimePickerDialog(Act_DdUpdate.this,new MyDateTimePickerDialog.OnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(int year, int monthOfYear,int dayOfMonth, int hour, int minute) {
						txt_dgtime.setText(new StringBuilder().append(year).append("年").append(monthOfYear).append("月").append(dayOfMonth).append("日").append(hour).append("时").append(minute).append("分").toString());
						try {
							 long time = formatter
									.parse(txt_dgtime.getText().toString()).getTime();
							
							if(time<System.currentTimeMillis()){
								ProjectUtil.showTextToast(getApplicationContext(), "请选择大于当前的时间");
							}
							headBean.arrivePortTime = time;
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						
					}
				}).show();
		
			}});
		
		
		((ImageView)view2.findViewById(R.id.img_zhtime)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				new MyDateTimePickerDialog(Act_DdUpdate.this,new MyDateTimePickerDialog.OnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(int year, int monthOfYear,int dayOfMonth, int hour, int minute) {
						txt_zhtime.setText(new StringBuilder().append(year).append("年").append(monthOfYear).append("月").append(dayOfMonth).append("日").append(hour).append("时").append(minute).append("分").toString());
						try {
							 long time =formatter
									.parse(txt_zhtime.getText().toString()).getTime();
							
							if(time<System.currentTimeMillis()){
								ProjectUtil.showTextToast(getApplicationContext(), "请选择大于当前的时间");
							}
							headBean.loadTime = time;
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
					}
				}).show();
			}
		
		});
		
		// Each checkbox below mirrors a 0/1 int flag on headBean; a value other than 0 or 1 leaves
		// the layout default, and the listener then writes only 0 or 1.
		if(headBean.changeShip==1){
			CheckBox kfzc = (CheckBox) view2.findViewById(R.id.check_kfzc);
			kfzc.setChecked(true);
		}else if(headBean.changeShip==0){
			CheckBox kfzc = (CheckBox) view2.findViewById(R.id.check_kfzc);
			kfzc.setChecked(false);
		}
		((CheckBox)view2.findViewById(R.id.check_kfzc)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					headBean.changeShip = 1;
				}else{
					headBean.changeShip = 0;
				}
			}
		});
		
		if(headBean.noteDelivery==1){
			CheckBox tzfh = (CheckBox) view2.findViewById(R.id.check_tzfh);
			tzfh.setChecked(true);
		}else if(headBean.noteDelivery==0){
			CheckBox tzfh = (CheckBox) view2.findViewById(R.id.check_tzfh);
			tzfh.setChecked(false);
		}
		((CheckBox)view2.findViewById(R.id.check_tzfh)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					headBean.noteDelivery = 1;
				}else{
					headBean.noteDelivery = 0;
				}
			}
		});
		
		if(headBean.preNote==1){
			CheckBox bhtzfx = (CheckBox) view2.findViewById(R.id.check_bhtzfx);
			bhtzfx.setChecked(true);
		}else if(headBean.preNote==0){
			CheckBox bhtzfx = (CheckBox) view2.findViewById(R.id.check_bhtzfx);
			bhtzfx.setChecked(false);
		}
		((CheckBox)view2.findViewById(R.id.check_bhtzfx)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					headBean.preNote = 1;
				}else{
					headBean.preNote = 0;
				}
			}
		});
		
		ll.addView(view2);

		LinearLayout l3 = (LinearLayout) v.findViewById(R.id.lay_goods_info);
		view3 = Inflater.inflate(R.layout.item_goodsinfo, null);
		FontUtils.setCustomFont(view3, getAssets());
		
		BaseTable.queryLocalDataBase(getApplicationContext(), helper, Goods.class, "select goodsID,goodsName,goodsType from goods");

		((RelativeLayout) view3.findViewById(R.id.rel_goodsname)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// First tap builds the dialog and sizes its window; later taps only re-show it
					// when it is hidden.
					if (shengDialog == null) {
						shengDialog = new Dialog_GoodsChoise_Up(Act_DdUpdate.this,
								R.style.MyDialog,
								new Dialog_GoodsChoise_Up.PriorityListener() {

									@Override
									public void refreshPriorityUI() {
										if (goodID != null
												&& goodName != null) {
											// 得到商品类型名称
											headBean.goodsNO = goodID;
											((TextView)view3.findViewById(R.id.txt_goodsname)).setText(goodName);
											((TextView)view3.findViewById(R.id.txt_goodsType)).setText(goodsType);
										}

									}
								});
						shengDialog.setContentView(R.layout.dialog_chose);
						Window shengDialogWindow = shengDialog.getWindow();
						WindowManager.LayoutParams shengLP = shengDialogWindow.getAttributes();
						// The cast truncates; for example a width of 1080 gives 993.6, stored as
						// 993.
						shengLP.width = (int) (screenWidth * 0.92);
						shengLP.height = (int) (screenHeight * 0.92);
						shengDialogWindow.setAttributes(shengLP);
						shengDialog.show();
					} else {
						if (!shengDialog.isShowing()) {
							shengDialog.show();
						}
					}
				}
		});
		
		
		// Resolves the stored goodsNO into a name and type for display; goodsNO itself is not
		// changed here.
		if(headBean.goodsNO != null && !headBean.goodsNO.isEmpty()){
			String sqlStr_goods = "select goodsID,goodsName,goodsType from goods where goodsID='"+escapeSql(headBean.goodsNO)+"'";
			ArrayList<Goods> list_good0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper, Goods.class, sqlStr_goods);
			if (list_good0 != null && !list_good0.isEmpty()) {
				Goods goodsBean = new Goods();
				goodsBean = list_good0.get(0);
				((TextView) view3.findViewById(R.id.txt_goodsname)).setText(goodsBean.goodsName);
				((TextView) view3.findViewById(R.id.txt_goodsType)).setText(goodsBean.goodsType);
			}
			
		}
		
		 goods_number = (EditText)view3.findViewById(R.id.txt_goods_number);
		 goods_kgs = (EditText)view3.findViewById(R.id.txt_goods_kgs); 
		 goods_cmb = (EditText)view3.findViewById(R.id.txt_goods_cmb);
		 
		 // Zero counts as unset, so an order that really has 0 quantity, weight or volume shows
		 // empty boxes.
		 if(headBean.goodsQuantity!=0){
			 goods_number.setText(""+headBean.goodsQuantity);
		 }if(headBean.goodsWeight!=0){
			 goods_kgs.setText(""+headBean.goodsWeight);
		 }if(headBean.goodsVolume!=0){
			 goods_cmb.setText(""+headBean.goodsVolume);
		 }
	
		 // Package type is stored as a BaseData ID of type 2; the lookup only turns it into its
		 // display name.
		 if(headBean.packageType != null && !headBean.packageType.isEmpty()){
			 String sqlStr_package = "select * from BaseData where type = 2 and ID='"+escapeSql(headBean.packageType)+"'";
			 ArrayList<BaseData> list_package0 = BaseTable.queryLocalDataBase(getApplicationContext(), helper, BaseData.class, sqlStr_package);
			 if (list_package0 != null && !list_package0.isEmpty()) {
				 headBean.packageType = list_package0.get(0).ID;
				 ((TextView)view3.findViewById(R.id.txt_goods_pack)).setText(list_package0.get(0).name);
			 }
			
		 }
		 
		 final ArrayList<BaseData> list_package = BaseTable.queryLocalDataBase(getApplicationContext(), helper, BaseData.class, "select * from BaseData where type = 2");
			((RelativeLayout)view3.findViewById(R.id.rel_package)).setOnClickListener(new View.OnClickListener(){
				
					@Override
					public void onClick(View arg0) {
						if (list_package == null || list_package.isEmpty()) {
							return;
						}
						String[] arrays = new String[list_package.size()];
						for (int i = 0; i < list_package.size(); i++) {
							arrays[i] = list_package.get(i).name;
						}
						Dialog alertDialog = new AlertDialog.Builder(
					
								Act_DdUpdate.this).setTitle("包装选择")
								.setItems(arrays, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,int which) {

										BaseData packagetype = list_package.get(which);
										// The chosen row's ID, not its name, goes into headBean,
										// which is what uploadData checks as non-empty.
										headBean.packageType = packagetype.ID;
										((TextView)view3.findViewById(R.id.txt_goods_pack)).setText(packagetype.name);
									
									}
								}).create();

						alertDialog.show();
					}

			});
		
		// Toggling the danger flag also shows or hides the section with the IMDG, class and
		// UN-number fields; those fields are submitted either way.
		CheckBox check_danger = (CheckBox)view3.findViewById(R.id.check_danger);
		if(headBean.isDanger==1){
			check_danger.setChecked(true);
			view3.findViewById(R.id.lay_danger).setVisibility(View.VISIBLE);
		}else if(headBean.isDanger==0){
			check_danger.setChecked(false);
			view3.findViewById(R.id.lay_danger).setVisibility(View.GONE);
		}
		
		check_danger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				LinearLayout lay_danger = (LinearLayout)view3.findViewById(R.id.lay_danger);
				if (isChecked) {
					headBean.isDanger = 1;
					lay_danger.setVisibility(View.VISIBLE);
				} else {
					headBean.isDanger = 0;
					lay_danger.setVisibility(View.GONE);
				}
			}
		});
			txt_goods_imdg =      (EditText)view3.findViewById(R.id.txt_goods_imdg);
			txt_goods_leibie = (EditText)view3.findViewById(R.id.txt_goods_leibie);
			txt_goods_lhgbh =    (EditText)view3.findViewById(R.id.txt_goods_lhgbh);
			if(headBean.IMDG != null && !headBean.IMDG.isEmpty())
				txt_goods_imdg.setText(headBean.IMDG);
			if(headBean.dangerType != null && !headBean.dangerType.isEmpty())
				txt_goods_leibie.setText(headBean.dangerType);
			if(headBean.UNNO != null && !headBean.UNNO.isEmpty())
				txt_goods_lhgbh.setText(headBean.UNNO);

		CheckBox check_cold = (CheckBox)view3.findViewById(R.id.check_cold);
		if(headBean.isFrozen==1){
			view3.findViewById(R.id.lay_cold).setVisibility(View.VISIBLE);
			check_cold.setChecked(true);
		}else if(headBean.isFrozen==0){
			view3.findViewById(R.id.lay_cold).setVisibility(View.GONE);
			check_cold.setChecked(false);
		} 
		check_cold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				LinearLayout lay_cold = (LinearLayout)view3.findViewById(R.id.lay_cold);
				if (isChecked) {
					headBean.isFrozen = 1;
					lay_cold.setVisibility(View.VISIBLE);
				} else {
					headBean.isFrozen = 0;
					lay_cold.setVisibility(View.GONE);
				}
			}
			});
			
			
		// The loaded unit arrives as the words 华氏度 or 摄氏度 and is recoded here to "0" or "1", the
		// same codes the radio listener writes. Any other text is left unchanged.
		if(headBean.tempUnit != null && !headBean.tempUnit.isEmpty()){
			view3.findViewById(R.id.radiogroup_tempdw).setVisibility(View.VISIBLE);
				if(headBean.tempUnit.trim().equals("华氏度")){
					((RadioButton)view3.findViewById(R.id.red_hsd)).setChecked(true);
					headBean.tempUnit = "0";
				}else if(headBean.tempUnit.trim().equals("摄氏度")){
					((RadioButton)view3.findViewById(R.id.red_ssd)).setChecked(true);
					headBean.tempUnit = "1";
				}
		}
		((RelativeLayout)view3.findViewById(R.id.rel_tempdw)).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Tapping the row toggles the unit radio group between shown and hidden.
					if(view3.findViewById(R.id.radiogroup_tempdw).getVisibility()==View.GONE){
						view3.findViewById(R.id.radiogroup_tempdw).setVisibility(View.VISIBLE);
					}else{
						view3.findViewById(R.id.radiogroup_tempdw).setVisibility(View.GONE);
					}
				}
			});
			RadioGroup tempwd = (RadioGroup)view3.findViewById(R.id.radiogroup_tempdw);
			tempwd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					if (((RadioButton)view3.findViewById(R.id.red_ssd)).getId()==checkedId) {
		
						headBean.tempUnit = "1";
					} else if (((RadioButton)view3.findViewById(R.id.red_hsd)).getId()==checkedId) {
					
						headBean.tempUnit ="0";
					}
					}
			});
			
			txt_temp = (EditText) view3.findViewById(R.id.txt_temp);
			txt_tfd = (EditText) view3.findViewById(R.id.txt_tfd);
			
			// The temperature is shown only when it is non-empty; wind on the next lines is always
			// written into its box, so 0.0 shows as "0.0".
			if(headBean.temp != null && !headBean.temp.isEmpty())
				txt_temp.setText(headBean.temp);
			if(Double.valueOf(headBean.wind) != null){
				txt_tfd.setText(""+headBean.wind);
			}
			CheckBox check_PreCool = (CheckBox)view3.findViewById(R.id.check_PreCool);
			Logger.i("lyj", "是否预冷isPreCool=="+headBean.isPreCool);
			if(headBean.isPreCool==1){
				check_PreCool.setChecked(true);
			}else if(headBean.isPreCool==0){
				check_PreCool.setChecked(false);
			}
			check_PreCool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						headBean.isPreCool = 1;
					}else{
						headBean.isPreCool = 0;
					}
				}
			});
			
			CheckBox check_ptiok = (CheckBox)view3.findViewById(R.id.check_ptiok);
			if(headBean.isPTIOK==1){
				check_ptiok.setChecked(true);
			}else if(headBean.isPTIOK==0){
				check_ptiok.setChecked(false);
			}
			check_ptiok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						headBean.isPTIOK = 1;
					}else{
						headBean.isPTIOK = 0;
					}
				}
			});
		
		l3.addView(view3);

		LinearLayout l4 = (LinearLayout) v.findViewById(R.id.lay_baoxian_info);
		view4 = Inflater.inflate(R.layout.item_tjdd_baoxian, null);
		FontUtils.setCustomFont(view4, getAssets());
			CheckBox check_baoxian =     (CheckBox)view4.findViewById(R.id.check_baoxian);
			// Insurance follows the same 0/1 pattern; the declared-value row is visible only while
			// the flag is 1.
			if(headBean.isInsurance == 1){
				check_baoxian.setChecked(true);
				view4.findViewById(R.id.rel_baoxian_jiazhi).setVisibility(View.VISIBLE);
			}else if(headBean.isInsurance == 0){
				check_baoxian.setChecked(false);
				view4.findViewById(R.id.rel_baoxian_jiazhi).setVisibility(View.GONE);
			}
			
			check_baoxian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					RelativeLayout rel_baoxian_jiazhi = (RelativeLayout)view4.findViewById(R.id.rel_baoxian_jiazhi);
					if (isChecked) {
						headBean.isInsurance = 1;
						rel_baoxian_jiazhi.setVisibility(View.VISIBLE);
					} else {
						headBean.isInsurance = 0;
						rel_baoxian_jiazhi.setVisibility(View.GONE);
					}
				}
			});
			
			txt_baoxian_jiazhi = (EditText) view4.findViewById(R.id.txt_baoxian_jiazhi);
			if(Double.valueOf(headBean.insurPrice) != null){
				txt_baoxian_jiazhi.setText(""+headBean.insurPrice);
			}
		
		l4.addView(view4);
		LinearLayout l5 = (LinearLayout) v.findViewById(R.id.lay_pay_way);
		view5 = Inflater.inflate(R.layout.item_tjdd_payway, null);
		FontUtils.setCustomFont(view5, getAssets());
			RadioGroup zhifu = (RadioGroup) view5.findViewById(R.id.radiogroup_zhifu);
			
			// Pre-selects the payment radio from payType 1 or 2; any other value leaves both
			// radios unchecked, and uploadData then blocks the submit.
			if(headBean.payType == 1){
				((RadioButton)view5.findViewById(R.id.rad_yufu)).setChecked(true);	
			}else if(headBean.payType == 2){
				((RadioButton)view5.findViewById(R.id.rad_daofu)).setChecked(true);	
			}
			zhifu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (((RadioButton)view5.findViewById(R.id.rad_yufu)).getId()==checkedId) {
						headBean.payType = 1;
					} else if (((RadioButton)view5.findViewById(R.id.rad_daofu)).getId()==checkedId) {
						headBean.payType = 2;
					}
			
				}

			});
		
		
		l5.addView(view5);
		
		LinearLayout l6 = (LinearLayout) v.findViewById(R.id.lay_order_remark);
		View	view6 = Inflater.inflate(R.layout.item_tjdd_remark, null);
		FontUtils.setCustomFont(view6, getAssets());
			txt_remark = (EditText) view6.findViewById(R.id.txt_remark);
			
			if(headBean.remark != null && !headBean.remark.isEmpty())
				txt_remark.setText(headBean.remark);

		l6.addView(view6);
		
		
		// Detail section: a heading with the route and the sailing name, plus an emptied container
		// that addCountInfoView fills later.
		LinearLayout l7 = (LinearLayout) v.findViewById(R.id.lay_dd_detail);
		view7 = Inflater.inflate(R.layout.item_tjdd_detail_up, null);
		FontUtils.setCustomFont(view7, getAssets());
			((TextView) view7.findViewById(R.id.from2port))
					.setText(headBean.fromPort+
							"→"+(headBean.toPort));
			((TextView) view7.findViewById(R.id.chuanqi))
					.setText(headBean.shipSchlName==null?"":  "(" + headBean.shipSchlName + ")");
			// container must be assigned before data() is called, because the detail reply adds
			// its rows into it.
			container = (LinearLayout) view7.findViewById(R.id.lay_container);
			container.removeAllViews();

		
		l7.addView(view7);
		// Sends the detail request last, after every view it will touch exists.
		data(headBean.PONO);
	}
	
	

	/**
	 * Opens the success screen with this order's PONO and finishes this activity, so Back does not
	 * return to the edit form.
	 */
	private void next() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Act_DingCangSuccessful.class);
		intent.putExtra("PONO", headBean.PONO);
		startActivity(intent);
		finish();
	}


	/**
	 * Queues task type 21 for the given order number; the reply goes to getPODetailTaskHandler.
	 */
	private void data(String PONO) {

		try {

			HttpTask getPODetailTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
							21, getPODetailTaskHandler);

			getPODetailTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
					.getString(BaseConfig.userID, ""));
			getPODetailTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getPODetailTask.addParam("PONO", PONO);
			
			getPODetailTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
					.getString(BaseConfig.userGUID, ""));
			getPODetailTask.setSingleTaskFlag(true);

			SortNetWork.addNetTask(getPODetailTask);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces detailList with the server rows and adds one row view per POBody, each with minus
	 * and plus buttons that change that POBody's quantity in place, so the next upload sends the
	 * new counts.
	 */
	private void addCountInfoView(final ArrayList<POBody> list) {
		detailList = list;

			for (final POBody detaile : detailList) {
				
				final View viewitem = View.inflate(getApplicationContext(),
						R.layout.item_body_detail, null);
			
				((TextView) viewitem.findViewById(R.id.tv_order_detail_model))
				.setText("货箱型号:" + detaile.boxSize + detaile.boxType);
				((TextView) viewitem.findViewById(R.id.tv_detail_up))
					.setText("" + detaile.quantity);
							
						// The POBody travels as the button's tag, so the handler changes the same
						// object that detailList holds.
						Button reduceBtn = (Button) viewitem.findViewById(R.id.btn_dd_reduce);
						reduceBtn.setTag(detaile);
						reduceBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								POBody detaile = (POBody) arg0.getTag();
								int quantity = detaile.quantity;
								// Decrement stops at 1, so a line can never be reduced to zero
								// here.
								if(quantity>1){
									quantity -= 1;
									detaile.quantity = quantity;
									((TextView) viewitem.findViewById(R.id.tv_detail_up)).setText("" + detaile.quantity);
								}
								
								
							}
						});
				
						
						Button addBtn = (Button) viewitem.findViewById(R.id.btn_dd_add);
						addBtn.setTag(detaile);
						addBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								POBody detaile = (POBody) arg0.getTag();
								int			quantity = detaile.quantity;
								// Increment stops once the quantity equals 100; from 99, one tap
								// gives 100 and further taps do nothing.
								if(quantity!=100){
									quantity+=1;
									detaile.quantity =quantity;
									((TextView) viewitem.findViewById(R.id.tv_detail_up))
									.setText("" + detaile.quantity);
								}
								
							}
						});
				
				// Box sizes containing "20" (for example "20") get pic1, and any other size gets
				// pic2.
				if(detaile.boxSize.contains("20")){
					((ImageView) viewitem.findViewById(R.id.iv_order_detail))
					.setBackgroundResource(R.drawable.pic1); // 货柜图片
				}else{
					((ImageView) viewitem.findViewById(R.id.iv_order_detail))
				.setBackgroundResource(R.drawable.pic2); // 货柜图片
				}
				
				container.addView(viewitem);

		}


	}
	

	
	/**
	 * Receives the contact chosen in Act_ChoseConsignee: the request code picks the row to update,
	 * and the contact's number replaces the matching headBean field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == DIZHI1) {
			if (resultCode == RESULT_OK) {
				// The chooser is expected to return a serialized Contact under "result"; a null
				// result leaves both the row and headBean untouched.
				Contact bean = (Contact) data.getSerializableExtra("result");
				if(bean != null){
					((TextView) view1.findViewById(R.id.tv_sh_name)).setText("收货人:"+ bean.contactName);
					((TextView) view1.findViewById(R.id.tv_sh_tel)).setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_sh_address)).setText("收货地址:"+ bean.detailAdd);
					
					headBean.acceptNO = bean.contactNO;
				}
			}
		} else if (requestCode == DIZHI2) {
			if (resultCode == RESULT_OK) {
				Contact bean = (Contact) data.getSerializableExtra("result");
				if(bean != null){
					((TextView) view1.findViewById(R.id.tv_fh_name)).setText("发货人："+ bean.contactName);
					((TextView) view1.findViewById(R.id.tv_fh_tel)).setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_fh_address)).setText("发货地址："+ bean.detailAdd);
					
					headBean.senderNO = bean.contactNO;
				}
			}
		} else if (requestCode == DIZHI3) {
			if (resultCode == RESULT_OK) {
				Contact bean = (Contact) data.getSerializableExtra("result");

				if(bean != null){
					((TextView) view1.findViewById(R.id.tv_tz_name)).setText("通知人："+ bean.contactName);
					((TextView) view1.findViewById(R.id.tv_tz_tel)).setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_tz_address)).setText("通知地址："+ bean.detailAdd);
					
					headBean.noteNO = bean.contactNO;
				}
			}
		} else if (requestCode == DIZHI4) {
			if (resultCode == RESULT_OK) {
				Contact bean = (Contact) data.getSerializableExtra("result");

				if(bean != null){
					// Only the agent row switches from its placeholder text to the detail block
					// when a contact is chosen.
					view1.findViewById(R.id.rel_dailixinxi).setVisibility(View.VISIBLE);
					view1.findViewById(R.id.tv_dl_moren).setVisibility(View.GONE);
					((TextView) view1.findViewById(R.id.tv_dl_name)).setText("代理人："+ bean.contactName);
					((TextView) view1.findViewById(R.id.tv_dl_tel)).setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_dl_address)).setText("代理地址："+ bean.detailAdd);
					
					headBean.agentNO = bean.contactNO;
				}
			}
		} 

		
	}
}
