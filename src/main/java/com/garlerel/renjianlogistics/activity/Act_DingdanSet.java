/*
 * Shows a locally saved shipping order for review and editing, then submits it to the server.
 * onCreate loads one POHead row by the "poheadid" extra and only then calls initview, which
 * inflates the accordion sections and binds every widget to the shared head object. Contact
 * pickers, dialogs, check boxes and radio groups write their choices straight into head. initview
 * also assigns the EditText fields and detailList, so uploadData can only run after it. uploadData
 * validates head, swaps port and clause names for their ids, saves head locally and queues an HTTP
 * task. commitPOHandler reads the reply and, on success, calls next() to open the success screen.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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

import com.garlerel.sortnetwork.util.Logger;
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
import com.garlerel.renjianlogistics.view.Dialog_GoodsChoice;
import com.garlerel.renjianlogistics.view.FontUtils;
import com.garlerel.renjianlogistics.view.MyDateTimePickerDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：订单详情
 */
@SuppressLint("SimpleDateFormat")
public class Act_DingdanSet extends BaseActivity {
	// 地址选择返回码
	public static int DIZHI1 = 1;
	/**
	 * These request codes go to startActivityForResult from the four contact rows: DIZHI1 with
	 * contactType 0, DIZHI2 with 1, DIZHI3 with 2 and DIZHI4 with 3. onActivityResult matches on
	 * them to decide which row and which head field (acceptNO, senderNO, noteNO, agentNO) to
	 * update, so the four values must stay distinct.
	 */
	public static int DIZHI2 = 2;
	public static int DIZHI3 = 3;
	public static int DIZHI4 = 4;

	/**
	 * Read once in onCreate and used only to size the goods choice dialog to 92% of the screen.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Obtained in onCreate before any query runs; every local lookup in initview and uploadData,
	 * and head.updateLocalDataBase, go through this one helper.
	 */
	SQLiteHelper helper;

	/**
	 * The same pattern formats stored millisecond times for display and parses back the text the
	 * date picker callbacks build, so both sides must keep the literal characters 年, 月, 日, 时 and 分
	 * in this order.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

	// 保存的状态
	int status = 0;

	// 起运港、目的港、运输条款、装货时间、允许换船
	View view2;

	// 货物信息
	View view3;

	// 保险价值等
	View view4;

	// 支付方式
	View view5;

	/**
	 * The single order record all listeners edit. fromPort, toPort and clause hold display names
	 * while on screen, and uploadData replaces them with ids just before saving and sending.
	 */
	POHead head;

	// 商品选择
	Dialog_GoodsChoice shengDialog;

	String shipPriceID;
	// 货物名称 种类
	public String goodID, goodName, goodsType;

	// 联系人信息
	View view1;
	/**
	 * Made visible when the upload handler gets arg1 100 and hidden again at the end of each
	 * handled message.
	 */
	ProgressBar probar;

	/**
	 * Filled at the end of initview from pobody rows whose pid equals head.id; uploadData refuses
	 * to submit when it is null or empty.
	 */
	ArrayList<POBody> detailList;
	/**
	 * Assigned inside initview, never in onCreate; uploadData reads them, so it must not be called
	 * before initview has run.
	 */
	EditText txt_baoxian_jiazhi, txt_tfd, txt_remark;

	// 订单数量，千克、立方米 温度
	EditText goods_number, goods_kgs, goods_cmb, txt_temp;

	// 危险品信息
	EditText txt_goods_imdg, txt_goods_leibie, txt_goods_lhgbh;

	/**
	 * Receives the upload task's status messages on the UI thread. An arg1 of 100 shows the
	 * progress bar. An arg1 of 500 carries the server reply text in obj, which is parsed as JSON
	 * with resultCode, resultMessage and PONO. Any other arg1 only hides the bar.
	 */
	UiHandler commitPOHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Declared outside the try so the catch block can still toast whatever resultMessage
			// was read before a parse error; if the error comes earlier, it stays null.
			String  PODNO = null;
			// Stops UI updates once the activity is finishing, since the reply can arrive after
			// the user has left the screen.
			if (Act_DingdanSet.this == null
					|| Act_DingdanSet.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				probar.setVisibility(View.VISIBLE);
				break;
			case 500:
				// Returns before the hide step at the end of the method, so the bar keeps its
				// current visibility.
				if (msg.obj == null) {
					ProjectUtil.showTextToast(getApplicationContext(),
							"服务器返回数据异常");
					return;
				}
				JSONObject jo;
				try {
					Logger.i("Act_DingdanSet",
							"msg.obj.toString()============" + msg.obj.toString());
					jo = new JSONObject(msg.obj.toString());
					// getInt and getString throw JSONException for a missing key. For example, a
					// reply with resultCode 0 and resultMessage but no PONO throws on the
					// next-but-one line and toasts the resultMessage already held in PODNO.
					int code = jo.getInt("resultCode");
					PODNO = jo.getString("resultMessage");
					String PONO = jo.getString("PONO");
					// Success needs resultCode 0. next() then opens the success screen with the
					// order number and message, and finishes this activity.
					if (code == 0&&PONO!=null) {
						String sqlStr_delete = "delete from POHead where id="
								+ getIntent().getIntExtra("poheadid", 0);
						next(PONO, PODNO);
					}else{
						ProjectUtil.showTextToast(getApplicationContext(),
								PODNO);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProjectUtil.showTextToast(getApplicationContext(),
							PODNO);
				}

				break;
			default:
				break;
			}
			// Reached after every case except the early returns, so the bar disappears once a
			// reply has been handled.
			probar.setVisibility(View.GONE);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tijiaodd);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("订单详情");
		// Captured once here; the goods dialog reads these values later when it is first created.
		Display hosDis = getWindowManager().getDefaultDisplay();
		screenWidth = hosDis.getWidth();
		screenHeight = hosDis.getHeight();
		probar = (ProgressBar) findViewById(R.id.probar);
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		status = getIntent().getIntExtra("status", 0);
		// The numeric id is appended directly. A missing extra becomes id 0, which normally
		// matches no row and leads to the "not found" branch.
		String sqlStr = "select * from POHead where id="
				+ getIntent().getIntExtra("poheadid", 0);
		ArrayList<POHead> list = BaseTable.queryLocalDataBase(
				getApplicationContext(), helper, POHead.class, sqlStr);

		if (list != null && !list.isEmpty()) {
			head = list.get(0);

			initview();

			((Button) findViewById(R.id.btn_tjdd))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							uploadData();
						}
					});
		} else {
			ProjectUtil.showTextToast(getApplicationContext(), "该订单不存在");
			finish();
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号，null 仍按 "null" 拼接
	 */
	private static String escapeSql(String value) {
		// The cast to Object selects String.valueOf(Object), which accepts null, instead of
		// valueOf(char[]). Each quote is doubled so the value stays inside the quoted SQL literal,
		// e.g. a'b becomes a''b.
		return String.valueOf((Object) value).replace("'", "''");
	}

	/**
	 * 提交订单的准备动作
	 */
	public void uploadData() {
		// Validates head in a fixed order and stops at the first failure with a toast. It copies
		// the text fields into head and converts port and clause names to ids. Then it writes head
		// to the local table, fills null strings with "", and queues the upload with user, device
		// and order JSON. Its only path to the server is the task added at the end.
		if (detailList != null && !detailList.isEmpty()) {
			// Only null is rejected here. initview fills both numbers from default contacts when
			// the saved order has none, so this fires only when no default contact of that type
			// exists either.
			if (head.acceptNO == null || head.senderNO == null) {
				ProjectUtil.showTextToast(getApplicationContext(),
						"请选择收发货人信息");
				return;
			}
			if (head.goodsNO == null) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择货物名称");
				return;
			}

			try {
				// trim() never returns null, so the test amounts to "not blank". A blank field
				// keeps the old goodsQuantity. "12" stores 12, while "1.5" throws
				// NumberFormatException and aborts the submission with a format toast.
				if (goods_number.getText().toString().trim() != null
						&& !""
								.equals(goods_number.getText().toString()
										.trim())) {
					head.goodsQuantity = Integer.parseInt(goods_number
							.getText().toString().trim());
				}
			} catch (Exception e) {
				ProjectUtil.showTextToast(getApplicationContext(),
						"请填写正确格式货物数量");
				return;
			}
			if (head.packageType == null || "".equals(head.packageType)) {
				ProjectUtil.showTextToast(getApplicationContext(), "请选择货物包装类型");
				return;
			}
			// Unlike quantity, a parse failure here and in the next three blocks only prints the
			// stack trace and keeps the previous head value. For example, "abc" in the weight
			// field leaves goodsWeight unchanged and the submission goes on.
			try {
				if (goods_kgs.getText().toString().trim() != null
						&& !"".equals(goods_kgs.getText().toString().trim())) {
					head.goodsWeight = Double.parseDouble(goods_kgs.getText()
							.toString().trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (goods_cmb.getText().toString().trim() != null
						&& !"".equals(goods_cmb.getText().toString().trim())) {
					head.goodsVolume = Double.parseDouble(goods_cmb.getText()
							.toString().trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (txt_baoxian_jiazhi.getText().toString().trim() != null
						&& !""
								.equals(txt_baoxian_jiazhi.getText().toString()
										.trim())) {
					head.insurPrice = Double.parseDouble(txt_baoxian_jiazhi
							.getText().toString().trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (txt_tfd.getText().toString().trim() != null
						&& !"".equals(txt_tfd.getText().toString().trim())) {
					head.wind = Double.parseDouble(txt_tfd.getText().toString()
							.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// payType is set by the payment radio group in initview; 1 and 2 are the only values
			// that radio group writes.
			if (head.payType == 1 || head.payType == 2) {
			} else {
				ProjectUtil
						.showTextToast(getApplicationContext(), "请选择支付方式");
				return;
			}
			// These free-text fields are copied whether or not the danger or cold sections are
			// checked, and an empty box stores "".
			head.temp = txt_temp.getText().toString().trim();
			head.IMDG = txt_goods_imdg.getText().toString().trim();
			head.remark = txt_remark.getText().toString().trim();
			head.dangerType = txt_goods_leibie.getText().toString().trim();
			head.UNNO = txt_goods_lhgbh.getText().toString().trim();

			// On a match, the port name is replaced by its portID. Otherwise head.fromPort keeps
			// its current text. A value that is already an id, such as after an earlier submit
			// attempt, matches no name and passes through unchanged.
			Cursor c = helper.queryTheCursor("select portID from portInfo where portName='"
					+ escapeSql(head.fromPort) + "'");
			if(c!=null){
				if (c.moveToFirst()) {
					head.fromPort = c.getString(0);
				}
				c.close();
			}
			
			// Reached with null only when fromPort was null before the lookup, because a failed
			// lookup leaves the old value in place.
			if (head.fromPort == null) {
				ProjectUtil
					.showTextToast(getApplicationContext(), "出发港口不存在");
				return;
			}
			c = helper.queryTheCursor("select portID from portInfo where portName='"
					+ escapeSql(head.toPort) + "'");
			if(c!=null){
				if (c.moveToFirst()) {
					head.toPort = c.getString(0);
				}
				c.close();
			}
			if (head.toPort == null) {
				ProjectUtil
					.showTextToast(getApplicationContext(), "目的港口不存在");
				return;
			}
			// The clause picker in initview already stores BaseData.ID in head.clause. In that
			// case this name lookup finds nothing and the id is kept, so both a name and an id
			// work here.
			c = helper.queryTheCursor("select ID from BaseData where name='"
					+ escapeSql(head.clause) + "'");
			if(c!=null){
				if (c.moveToFirst()) {
					head.clause = c.getString(0);
				}
				c.close();
			}
			if (head.clause == null) {
				ProjectUtil
					.showTextToast(getApplicationContext(), "运输条款错误");
				return;
			}
			// 更新到数据库
			head.updateLocalDataBase(getApplicationContext(), helper);

			// Each unset string field is turned into "" so the serialized POHead has empty strings
			// rather than nulls for these keys.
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
			if (head.shipName == null) {
				head.shipName = "";
			}
			if (head.shipPriceID == null) {
				head.shipPriceID = "";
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
			if (head.voyage == null) {
				head.voyage = "";
			}
			try{
				// commitPOHandler receives this task's progress and reply. The state listener is
				// cast to the upload listener type so it can be given the application context
				// before the task is queued. Any exception while building or queuing is only
				// printed; the user sees no message in that case.
				HttpTask uploadTask = (HttpTask) TaskFactory.getInstance(getApplicationContext())
					.produceNetTask(14, commitPOHandler);
				UploadPODataListenner ls = (UploadPODataListenner) uploadTask.getStateChangeListenner();
				ls.setContext(getApplicationContext());
				// userID and userGUID come from the app's private shared preferences and fall back
				// to "" when not stored.
				uploadTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));// 用户id
				uploadTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));// 设备号
				uploadTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName,
						Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
				uploadTask.addParam("POHead", JSONHelper.toJSONString(head));
				uploadTask.addParam("POBody", JSONHelper.toJSONString(detailList));
				uploadTask.setSingleTaskFlag(false);
				SortNetWork.addNetTask(uploadTask);
			}catch (Exception e) {
				e.printStackTrace();
			}
			}
			else{
				// Reached when the order has no box lines, so nothing is validated, saved or sent.
				ProjectUtil.showTextToast(getApplicationContext(), "订单错误");
			}
	}

	/**
	 * Builds six accordion sections in order: contacts, voyage data, goods, insurance, payment and
	 * remark. It adds a detail and totals section when box lines exist. Each inflated view goes
	 * into its container inside the accordion. The views are kept in fields so listeners and
	 * onActivityResult can update them later. Every listener writes straight into head, which
	 * uploadData later reads.
	 */
	private void initview() {
		LayoutInflater Inflater = LayoutInflater
				.from(getApplicationContext());
		AccordionView v = (AccordionView) findViewById(R.id.accordion_view_set);
		LinearLayout l = (LinearLayout) v.findViewById(R.id.lay_contact_info);
		view1 = Inflater.inflate(R.layout.item_tjdd_contact, null);
		FontUtils.setCustomFont(view1, getAssets());
		((RelativeLayout) view1.findViewById(R.id.rel_shouhuo))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("contactType", 0);
						intent.setClass(getApplicationContext(),
								Act_ChoseConsignee.class);
						startActivityForResult(intent, DIZHI1);
					}
				});
		// A saved receiver number is looked up to show name, phone and address. With none saved,
		// the default receiver (contactType 0 with defalut=1) is shown and its number written into
		// head.acceptNO. This lets an order pass the receiver check without an explicit pick.
		if (head.acceptNO != null && !head.acceptNO.isEmpty()) {
			String sqlStr_shouhuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.acceptNO) + "'";
			ArrayList<Contact> list_shouhuo0 = BaseTable
					.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_shouhuo0);
			if (list_shouhuo0 != null && !list_shouhuo0.isEmpty()) {
				Contact shouhuoBean0 = list_shouhuo0.get(0);
				((TextView) view1.findViewById(R.id.tv_sh_name))
						.setText("收货人:" + shouhuoBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_sh_tel))
						.setText(shouhuoBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_sh_address))
						.setText("收货地址:" + shouhuoBean0.detailAdd);
			}
		} else {
			// When several contacts are marked default, the first row returned is used.
			String sqlStr_shouhuo = "select * from contact where contactType=0 and defalut=1";
			ArrayList<Contact> list_shouhuo = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Contact.class,
					sqlStr_shouhuo);
			if (list_shouhuo != null && !list_shouhuo.isEmpty()) {
				Contact shouhuoBean = list_shouhuo.get(0);
				head.acceptNO = shouhuoBean.contactNO;
				((TextView) view1.findViewById(R.id.tv_sh_name))
						.setText("收货人:" + shouhuoBean.contactName);
				((TextView) view1.findViewById(R.id.tv_sh_tel))
						.setText(shouhuoBean.contactTel);
				((TextView) view1.findViewById(R.id.tv_sh_address))
						.setText("收货地址:" + shouhuoBean.detailAdd);
			}
		}

		((RelativeLayout) view1.findViewById(R.id.rel_fahuo))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("contactType", 1);
						intent.setClass(getApplicationContext(),
								Act_ChoseConsignee.class);
						startActivityForResult(intent, DIZHI2);
					}
				});
		// Same pattern for the sender, with contactType 1 as the default fallback; the fallback
		// fills head.senderNO.
		if (head.senderNO != null && !head.senderNO.isEmpty()) {
			String sqlStr_fahuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.senderNO) + "'";
			ArrayList<Contact> list_fahuo0 = BaseTable
					.queryLocalDataBase(getApplicationContext(), helper,
							Contact.class, sqlStr_fahuo0);
			if (list_fahuo0 != null && !list_fahuo0.isEmpty()) {
				Contact fahuoBean0 = new Contact();
				fahuoBean0 = list_fahuo0.get(0);
				head.senderNO = fahuoBean0.contactNO;
				((TextView) view1.findViewById(R.id.tv_fh_name))
						.setText("发货人:" + fahuoBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_fh_tel))
						.setText(fahuoBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_fh_address))
						.setText("发货地址:" + fahuoBean0.detailAdd);
			}
		} else {
			String sqlStr_fahuo = "select * from contact where contactType=1 and defalut=1 ";
			ArrayList<Contact> list_fahuo = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Contact.class,
					sqlStr_fahuo);
			if (list_fahuo != null && !list_fahuo.isEmpty()) {

				Contact fahuoBean = new Contact();
				fahuoBean = list_fahuo.get(0);
				head.senderNO = fahuoBean.contactNO;
				((TextView) view1.findViewById(R.id.tv_fh_name))
						.setText("发货人:" + fahuoBean.contactName);
				((TextView) view1.findViewById(R.id.tv_fh_tel))
						.setText(fahuoBean.contactTel);
				((TextView) view1.findViewById(R.id.tv_fh_address))
						.setText("发货地址:" + fahuoBean.detailAdd);
			}
		}

		((RelativeLayout) view1.findViewById(R.id.rel_tongzhi))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("contactType", 2);
						intent.setClass(getApplicationContext(),
								Act_ChoseConsignee.class);
						startActivityForResult(intent, DIZHI3);
					}
				});
		// Same pattern for the notify party, with contactType 2 as the fallback. The number is
		// stored only in the fallback branch, because an existing noteNO is already set.
		if (head.noteNO != null && !head.noteNO.isEmpty()) {
			String sqlStr_tzhuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.noteNO) + "'";
			ArrayList<Contact> list_tz0 = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Contact.class,
					sqlStr_tzhuo0);
			if (list_tz0 != null && !list_tz0.isEmpty()) {
				Contact tzBean0 = new Contact();
				tzBean0 = list_tz0.get(0);
				((TextView) view1.findViewById(R.id.tv_tz_name))
						.setText("通知人:" + tzBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_tz_tel))
						.setText(tzBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_tz_address))
						.setText("通知地址:" + tzBean0.detailAdd);
			}
		} else {
			String sqlStr_tzhuo = "select * from contact where contactType=2 and defalut=1";
			ArrayList<Contact> list_tz = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Contact.class,
					sqlStr_tzhuo);
			if (list_tz != null && !list_tz.isEmpty()) {
				Contact tzBean = new Contact();
				tzBean = list_tz.get(0);
				head.noteNO = tzBean.contactNO;
				((TextView) view1.findViewById(R.id.tv_tz_name))
						.setText("通知人:" + tzBean.contactName);
				((TextView) view1.findViewById(R.id.tv_tz_tel))
						.setText(tzBean.contactTel);
				((TextView) view1.findViewById(R.id.tv_tz_address))
						.setText("通知地址:" + tzBean.detailAdd);
			}
		}

		// The agent has no default fallback. The placeholder tv_dl_moren stays visible until an
		// agent is found here or picked in onActivityResult.
		if (head.agentNO != null && !head.agentNO.isEmpty()) {
			String sqlStr_dlhuo0 = "select * from contact where contactNO='"
					+ escapeSql(head.agentNO) + "'";
			ArrayList<Contact> list_dl0 = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Contact.class,
					sqlStr_dlhuo0);
			if (list_dl0 != null && !list_dl0.isEmpty()) {
				Contact dlBean0 = new Contact();
				dlBean0 = list_dl0.get(0);
				view1.findViewById(R.id.rel_dailixinxi).setVisibility(
						View.VISIBLE);
				view1.findViewById(R.id.tv_dl_moren).setVisibility(View.GONE);
				((TextView) view1.findViewById(R.id.tv_dl_name))
						.setText("代理人：" + dlBean0.contactName);
				((TextView) view1.findViewById(R.id.tv_dl_tel))
						.setText(dlBean0.contactTel);
				((TextView) view1.findViewById(R.id.tv_dl_address))
						.setText("代理地址：" + dlBean0.detailAdd);
				head.agentNO = dlBean0.contactNO;
			}
		}
		((RelativeLayout) view1.findViewById(R.id.rel_daili))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("contactType", 3);
						intent.setClass(getApplicationContext(),
								Act_ChoseConsignee.class);
						startActivityForResult(intent, DIZHI4);
					}
				});
		l.addView(view1);

		LinearLayout ll = (LinearLayout) v.findViewById(R.id.lay_base_info);
		view2 = Inflater.inflate(R.layout.item_tjdd_baseinfo, null);
		FontUtils.setCustomFont(view2, getAssets());
		// With status 1 the saved head holds port and clause ids, as uploadData leaves them. They
		// are turned back into names for display, and uploadData converts them again on submit. A
		// lookup that finds nothing leaves the id on screen.
		if(status==1){
			Cursor c = helper.queryTheCursor("select portName from portInfo where portID='"
					+ escapeSql(head.fromPort) + "'");
			if(c!=null){
				if (c.moveToFirst()) {
					head.fromPort = c.getString(0);
				}
				c.close();
			}
			c = helper.queryTheCursor("select portName from portInfo where portID='"
					+ escapeSql(head.toPort) + "'");
			if(c!=null){
				if (c.moveToFirst()) {
					head.toPort = c.getString(0);
				}
				c.close();
			}
			c = helper.queryTheCursor("select name from BaseData where ID='"
					+ escapeSql(head.clause) + "'");
			if(c!=null){
				if (c.moveToFirst()) {
					head.clause = c.getString(0);
				}
				c.close();
			}
		}
		
		if (head.fromPort != null && !head.fromPort.isEmpty()) {
			// 起运港
			((TextView) view2.findViewById(R.id.txt_fromport))
					.setText(head.fromPort);
		}
		if (head.toPort != null && !head.toPort.isEmpty()) {
			((TextView) view2.findViewById(R.id.txt_toport))
					.setText(head.toPort);
		}
		if (head.clause != null && !head.clause.isEmpty()) {
			// 运输条款
			((TextView) view2.findViewById(R.id.txt_yunshu))
					.setText(head.clause);
		}
		// Loaded once and captured by the listener. The dialog lists the names, and the chosen
		// index maps back to the same list position. head.clause receives the ID while the label
		// shows the name.
		final ArrayList<BaseData> list_clause = BaseTable.queryLocalDataBase(
				getApplicationContext(), helper, BaseData.class, "select * from basedata where type = 1");
		((RelativeLayout) view2.findViewById(R.id.rel_ystk))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (list_clause == null || list_clause.isEmpty()) {
							return;
						}
						String[] arrays = new String[list_clause.size()];
						for (int i = 0; i < list_clause.size(); i++) {
							arrays[i] = list_clause.get(i).name;
						}
						new AlertDialog.Builder(Act_DingdanSet.this)
								.setTitle("运输条款选择")
								.setItems(arrays,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												BaseData clausetype = list_clause
														.get(which);
												head.clause = clausetype.ID;
												((TextView) view2.findViewById(R.id.txt_yunshu))
														.setText(clausetype.name);
											}
										}).create().show();
					}
				});

		// 起运港
		((TextView) view2.findViewById(R.id.txt_fromport)).setText(head.fromPort);
		// 目的港
		((TextView) view2.findViewById(R.id.txt_toport)).setText(head.toPort);

		// 运输条款
		((TextView) view2.findViewById(R.id.txt_yunshu)).setText(head.clause);

		// 时间
		final TextView txt_sdtime = (TextView) view2
				.findViewById(R.id.txt_sdtime);
		final TextView txt_dgtime = (TextView) view2
				.findViewById(R.id.txt_dgtime);
		final TextView txt_zhtime = (TextView) view2
				.findViewById(R.id.txt_zhtime);
		String arrivetime;
		String arrivePortTime;
		String loadTime;

		// A time of 0 means unset and leaves the label empty; otherwise the stored milliseconds
		// are formatted with the shared pattern.
		if (head.arriveTime != 0) {
			arrivetime = formatter.format(head.arriveTime);
			txt_sdtime.setText(arrivetime);
		}
		if (head.arrivePortTime != 0) {
			arrivePortTime = formatter.format(head.arrivePortTime);
			txt_dgtime.setText(arrivePortTime);
		}

		if (head.loadTime != 0) {
			loadTime = formatter.format(head.loadTime);
			txt_zhtime.setText(loadTime);
		}

		((ImageView) view2.findViewById(R.id.img_sdtime))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new MyDateTimePickerDialog(Act_DingdanSet.this,
								new MyDateTimePickerDialog.OnDateTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										// The text is built in the formatter's pattern without
										// zero padding. It still parses because a literal
										// character separates each numeric field; for example,
										// hour 9 and minute 3 give "9时3分".
										txt_sdtime.setText(new StringBuilder()
												.append(year).append("年")
												.append(monthOfYear)
												.append("月").append(dayOfMonth)
												.append("日").append(hour)
												.append("时").append(minute)
												.append("分"));
										try {
											long time = formatter
													.parse(txt_sdtime.getText().toString()).getTime();
											
											// A past time only triggers a warning toast; the value
											// is still stored in head.arriveTime on the next line.
											if(time<System.currentTimeMillis()){
												ProjectUtil.showTextToast(
														getApplicationContext(),
														"请选择大于当前的时间");
											}
											head.arriveTime = time;
											Logger.i("lyj", "提交时间long========="+head.arriveTime);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}).show();
					}
				});

		((ImageView) view2.findViewById(R.id.img_dgtime))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new MyDateTimePickerDialog(Act_DingdanSet.this,
								new MyDateTimePickerDialog.OnDateTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										txt_dgtime.setText(new StringBuilder()
												.append(year).append("年")
												.append(monthOfYear)
												.append("月").append(dayOfMonth)
												.append("日").append(hour)
												.append("时").append(minute)
												.append("分"));
										try {
											long time = formatter.parse(
													txt_dgtime.getText()
															.toString())
													.getTime();
											// Same rule as the arrival time: a past port arrival
											// time warns but is still stored.
											if(time<System.currentTimeMillis()){
												ProjectUtil.showTextToast(
														getApplicationContext(),
														"请选择大于当前的时间");
											}
											head.arrivePortTime = time;
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}).show();
					}
				});

		((ImageView) view2.findViewById(R.id.img_zhtime))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new MyDateTimePickerDialog(Act_DingdanSet.this,
								new MyDateTimePickerDialog.OnDateTimeSetListener() {

									@Override
									public void onDateTimeSet(int year,
											int monthOfYear, int dayOfMonth,
											int hour, int minute) {
										txt_zhtime.setText(new StringBuilder()
												.append(year).append("年")
												.append(monthOfYear)
												.append("月").append(dayOfMonth)
												.append("日").append(hour)
												.append("时").append(minute)
												.append("分"));
										try {
											long time = formatter
													.parse(txt_zhtime.getText()
															.toString())
													.getTime();
											// Same rule for the loading time: a past value warns
											// but is still stored.
											if (time < System.currentTimeMillis()) {
												ProjectUtil.showTextToast(
														getApplicationContext(),
														"请选择大于当前的时间");
											}
											head.loadTime = time;
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}).show();
					}
				});

		// 是否允许转船
		CheckBox kfzc = (CheckBox) view2.findViewById(R.id.check_kfzc);
		// Only 1 and 0 are mapped; any other stored value leaves the check box in its layout
		// default until the user toggles it, and the listener then writes 1 or 0.
		if (head.changeShip == 1) {
			kfzc.setChecked(true);
			head.changeShip = 1;
		} else if (head.changeShip == 0) {
			kfzc.setChecked(false);
			head.changeShip = 0;
		}
		kfzc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					head.changeShip = 1;
				} else {
					head.changeShip = 0;
				}
			}
		});

		// 是否通知放货
		CheckBox tzfh = (CheckBox) view2.findViewById(R.id.check_tzfh);
		if (head.noteDelivery == 1) {
			tzfh.setChecked(true);
			head.noteDelivery = 1;
		} else if (head.noteDelivery == 0) {
			tzfh.setChecked(false);
			head.noteDelivery = 0;
		}
		tzfh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					head.noteDelivery = 1;
				} else {
					head.noteDelivery = 0;
				}
			}
		});

		// 是否预先通知
		CheckBox bhtzfx = (CheckBox) view2.findViewById(R.id.check_bhtzfx);
		if (head.preNote == 1) {
			bhtzfx.setChecked(true);
			head.preNote = 1;
		} else if (head.preNote == 0) {
			bhtzfx.setChecked(false);
			head.preNote = 0;
		}
		bhtzfx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					head.preNote = 1;
				} else {
					head.preNote = 0;
				}
			}
		});

		ll.addView(view2);

		LinearLayout l3 = (LinearLayout) v.findViewById(R.id.lay_goods_info);
		view3 = Inflater.inflate(R.layout.item_goodsinfo, null);
		FontUtils.setCustomFont(view3, getAssets());

		// 货物详情
		BaseTable.queryLocalDataBase(
				getApplicationContext(),
				helper,
				Goods.class,
				"select goodsID,goodsName,goodsType from goods");

		((RelativeLayout) view3.findViewById(R.id.rel_goodsname))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The dialog is created once and reused. Its content view and size are set
						// only on creation, e.g. 1080 px wide times 0.92 gives 993 after the int
						// cast. The callback reads this activity's public goodID, goodName and
						// goodsType. It updates head.goodsNO and the labels only when goodID and
						// goodName are both non-null.
						if (shengDialog == null) {
							shengDialog = new Dialog_GoodsChoice(
									Act_DingdanSet.this, R.style.MyDialog,
									new Dialog_GoodsChoice.PriorityListener() {

										@Override
										public void refreshPriorityUI() {
											if (goodID != null
													&& goodName != null) {
												head.goodsNO = goodID;
												((TextView) view3
														.findViewById(R.id.txt_goodsname))
														.setText(goodName);
												((TextView) view3
														.findViewById(R.id.txt_goodsType))
														.setText(goodsType);
											}
										}
									});
							shengDialog.setContentView(R.layout.dialog_chose);
							Window shengDialogWindow = shengDialog.getWindow();
							WindowManager.LayoutParams shengLP = shengDialogWindow
									.getAttributes();
							shengLP.width = (int) (screenWidth * 0.92);
							shengLP.height = (int) (screenHeight * 0.92);
							shengDialogWindow.setAttributes(shengLP);
							shengDialog.show();
						} else if (!shengDialog.isShowing()) {
							shengDialog.show();
						}

					}
				});
		// 货物选择
		if (head.goodsNO != null && !head.goodsNO.isEmpty()) {
			// A saved goods id is looked up to fill the name and type labels; if no row matches,
			// the labels stay empty but head.goodsNO is kept.
			String sqlStr_goods = "select goodsID,goodsName,goodsType from goods where goodsID='"
					+ escapeSql(head.goodsNO) + "'";
			ArrayList<Goods> list_good = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Goods.class,
					sqlStr_goods);
			if (list_good != null && !list_good.isEmpty()) {
				Goods goodsBean = new Goods();
				goodsBean = list_good.get(0);
				head.goodsNO = goodsBean.goodsID;
				((TextView) view3.findViewById(R.id.txt_goodsname))
						.setText(goodsBean.goodsName);
				((TextView) view3.findViewById(R.id.txt_goodsType))
						.setText(goodsBean.goodsType);
			}
		}

		goods_number = (EditText) view3.findViewById(R.id.txt_goods_number);
		goods_kgs = (EditText) view3.findViewById(R.id.txt_goods_kgs);
		goods_cmb = (EditText) view3.findViewById(R.id.txt_goods_cmb);
		// 0 is treated as unset here and for weight and volume, so a stored zero shows as an empty
		// box.
		if (head.goodsQuantity != 0) {
			goods_number.setText(head.goodsQuantity + "");
		}
		if (head.goodsWeight != 0) {
			goods_kgs.setText(head.goodsWeight + "");
		}
		if (head.goodsVolume != 0) {
			goods_cmb.setText(head.goodsVolume + "");
		}
		// 包装
		if (head.packageType != null && !head.packageType.isEmpty()) {
			ArrayList<BaseData> list_package0 = BaseTable
					.queryLocalDataBase(getApplicationContext(), helper,
							BaseData.class,
							"select * from basedata where type = 2 and ID='"
									+ escapeSql(head.packageType) + "'");
			if (list_package0 != null && !list_package0.isEmpty()) {
				head.packageType = list_package0.get(0).ID;
				((TextView) view3.findViewById(R.id.txt_goods_pack))
						.setText(list_package0.get(0).name);
			}
		}
		// Like the clause picker, this picker stores the selected row's ID in head.packageType and
		// shows its name.
		final ArrayList<BaseData> list_package = BaseTable
				.queryLocalDataBase(getApplicationContext(), helper,
						BaseData.class,
						"select * from basedata where type = 2");
		((RelativeLayout) view3.findViewById(R.id.rel_package))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (list_package == null || list_package.isEmpty()) {
							return;
						}
						String[] arrays = new String[list_package.size()];
						for (int i = 0; i < list_package.size(); i++) {
							arrays[i] = list_package.get(i).name;
						}
						new AlertDialog.Builder(Act_DingdanSet.this)
								.setTitle("包装选择")
								.setItems(arrays,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												BaseData packagetype = list_package
														.get(which);
												head.packageType = packagetype.ID;
												((TextView) view3.findViewById(R.id.txt_goods_pack))
														.setText(packagetype.name);
											}
										}).create().show();
					}
				});

		// 是否危险品
		CheckBox check_danger = (CheckBox) view3
				.findViewById(R.id.check_danger);
		// The check box state and head.isDanger decide whether the danger detail fields are shown.
		// uploadData still copies those fields when the box is unchecked.
		if (head.isDanger == 1) {
			check_danger.setChecked(true);
			view3.findViewById(R.id.lay_danger).setVisibility(View.VISIBLE);
		} else if (head.isDanger == 0) {
			check_danger.setChecked(false);
			view3.findViewById(R.id.lay_danger).setVisibility(View.GONE);
		}
		check_danger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				LinearLayout lay_danger = (LinearLayout) view3
						.findViewById(R.id.lay_danger);
				if (isChecked) {
					head.isDanger = 1;
					lay_danger.setVisibility(View.VISIBLE);
				} else {
					head.isDanger = 0;
					lay_danger.setVisibility(View.GONE);
				}
			}
		});

		txt_goods_imdg = (EditText) view3.findViewById(R.id.txt_goods_imdg);
		txt_goods_leibie = (EditText) view3.findViewById(R.id.txt_goods_leibie);
		txt_goods_lhgbh = (EditText) view3.findViewById(R.id.txt_goods_lhgbh);
		if (head.IMDG != null && !head.IMDG.isEmpty()) {
			txt_goods_imdg.setText(head.IMDG);
		}
		if (head.dangerType != null && !head.dangerType.isEmpty()) {
			txt_goods_leibie.setText(head.dangerType);
		}
		if (head.UNNO != null && !head.UNNO.isEmpty()) {
			txt_goods_lhgbh.setText(head.UNNO);
		}

		// 是否冷藏
		CheckBox check_cold = (CheckBox) view3.findViewById(R.id.check_cold);
		// Same show/hide rule for the refrigeration block, driven by head.isFrozen.
		if (head.isFrozen == 1) {
			check_cold.setChecked(true);
			view3.findViewById(R.id.lay_cold).setVisibility(View.VISIBLE);
		} else if (head.isFrozen == 0) {
			check_cold.setChecked(false);
			view3.findViewById(R.id.lay_cold).setVisibility(View.GONE);
		}
		check_cold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				LinearLayout lay_cold = (LinearLayout) view3
						.findViewById(R.id.lay_cold);
				if (isChecked) {
					head.isFrozen = 1;
					lay_cold.setVisibility(View.VISIBLE);
				} else {
					head.isFrozen = 0;
					lay_cold.setVisibility(View.GONE);
				}
			}
		});

		// A stored text "华氏度" becomes code "0" and "摄氏度" becomes "1", the same codes the radio
		// listener below writes. Any other non-empty value, including an existing "0" or "1",
		// shows the group with no radio checked.
		if (head.tempUnit != null && !head.tempUnit.isEmpty()) {
			view3.findViewById(R.id.radiogroup_tempdw)
					.setVisibility(View.VISIBLE);
			if (head.tempUnit.trim().equals("华氏度")) {
				((RadioButton) view3.findViewById(R.id.red_hsd))
						.setChecked(true);
				head.tempUnit = "0";
			} else if (head.tempUnit.trim().equals("摄氏度")) {
				((RadioButton) view3.findViewById(R.id.red_ssd))
						.setChecked(true);
				head.tempUnit = "1";
			}
		}
		((RelativeLayout) view3.findViewById(R.id.rel_tempdw))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Tapping the row toggles the unit radio group between shown and gone
						// without changing head.tempUnit.
						if (view3.findViewById(R.id.radiogroup_tempdw)
								.getVisibility() == View.GONE) {
							view3.findViewById(R.id.radiogroup_tempdw)
									.setVisibility(View.VISIBLE);
						} else {
							view3.findViewById(R.id.radiogroup_tempdw)
									.setVisibility(View.GONE);
						}

					}
				});
		RadioGroup tempwd = (RadioGroup) view3
				.findViewById(R.id.radiogroup_tempdw);
		tempwd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (((RadioButton) view3.findViewById(R.id.red_ssd)).getId() == checkedId) {
					head.tempUnit = "1";
				} else if (((RadioButton) view3.findViewById(R.id.red_hsd))
						.getId() == checkedId) {
					head.tempUnit = "0";
				}
			}
		});

		txt_temp = (EditText) view3.findViewById(R.id.txt_temp);
		txt_tfd = (EditText) view3.findViewById(R.id.txt_tfd);
		if (head.temp != null && !head.temp.isEmpty()) {
			txt_temp.setText(head.temp);
		}
		// 0 counts as unset, so a stored zero leaves the box empty; uploadData parses the box back
		// into head.wind.
		if (head.wind != 0) {
			txt_tfd.setText(head.wind + "");
		}

		// 预冷选项
		CheckBox check_PreCool = (CheckBox) view3
				.findViewById(R.id.check_PreCool);
		// Only 1 and 0 are mapped; the listener below keeps head.isPreCool at 1 or 0 after any
		// toggle.
		if (head.isPreCool == 1) {
			check_PreCool.setChecked(true);
		} else if (head.isPreCool == 0) {
			check_PreCool.setChecked(false);
		}
		check_PreCool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					head.isPreCool = 1;
				} else {
					head.isPreCool = 0;
				}
			}
		});

		// PTI OK 选项
		CheckBox check_ptiok = (CheckBox) view3.findViewById(R.id.check_ptiok);
		if (head.isPTIOK == 1) {
			check_ptiok.setChecked(true);
		} else if (head.isPTIOK == 0) {
			check_ptiok.setChecked(false);
		}
		check_ptiok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					head.isPTIOK = 1;
				} else {
					head.isPTIOK = 0;
				}
			}
		});

		l3.addView(view3);

		// 保险信息
		LinearLayout l4 = (LinearLayout) v.findViewById(R.id.lay_baoxian_info);
		view4 = Inflater.inflate(R.layout.item_tjdd_baoxian, null);
		FontUtils.setCustomFont(view4, getAssets());

		// 投保选项
		CheckBox check_baoxian = (CheckBox) view4
				.findViewById(R.id.check_baoxian);
		// head.isInsurance controls whether the insured value row is visible. uploadData still
		// parses that box when the row is hidden.
		if (head.isInsurance == 1) {
			check_baoxian.setChecked(true);
			view4.findViewById(R.id.rel_baoxian_jiazhi).setVisibility(
					View.VISIBLE);
		} else if (head.isInsurance == 0) {
			check_baoxian.setChecked(false);
			view4.findViewById(R.id.rel_baoxian_jiazhi).setVisibility(
					View.GONE);
		}
		check_baoxian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				RelativeLayout rel_baoxian_jiazhi = (RelativeLayout) view4
						.findViewById(R.id.rel_baoxian_jiazhi);
				if (isChecked) {
					head.isInsurance = 1;
					rel_baoxian_jiazhi.setVisibility(View.VISIBLE);
				} else {
					head.isInsurance = 0;
					rel_baoxian_jiazhi.setVisibility(View.GONE);
				}
			}
		});

		// 保险价值
		txt_baoxian_jiazhi = (EditText) view4
				.findViewById(R.id.txt_baoxian_jiazhi);

		if (head.insurPrice != 0) {
			txt_baoxian_jiazhi.setText(head.insurPrice + "");
		}

		l4.addView(view4);

		// 支付方式
		LinearLayout l5 = (LinearLayout) v.findViewById(R.id.lay_pay_way);
		view5 = Inflater.inflate(R.layout.item_tjdd_payway, null);
		FontUtils.setCustomFont(view5, getAssets());

		// 支付方式 预付、到付
		RadioGroup zhifu = (RadioGroup) view5.findViewById(R.id.radiogroup_zhifu);
		// Pre-checks the radio matching head.payType. With any other value neither radio is
		// checked, and uploadData blocks submission until one is picked.
		if (head.payType == 1) {
			((RadioButton) view5.findViewById(R.id.rad_yufu)).setChecked(true);
		} else if (head.payType == 2) {
			((RadioButton) view5.findViewById(R.id.rad_daofu)).setChecked(true);
		}
		zhifu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Writes 1 for the first payment radio and 2 for the second, the only values
				// uploadData accepts.
				if (((RadioButton) view5.findViewById(R.id.rad_yufu)).getId() == checkedId) {
					head.payType = 1;
				} else if (((RadioButton) view5.findViewById(R.id.rad_daofu))
						.getId() == checkedId) {
					head.payType = 2;
				}
			}
		});

		l5.addView(view5);

		// 订单备注
		LinearLayout l6 = (LinearLayout) v.findViewById(R.id.lay_order_remark);
		View view6 = Inflater.inflate(R.layout.item_tjdd_remark, null);
		FontUtils.setCustomFont(view6, getAssets());

		txt_remark = (EditText) view6.findViewById(R.id.txt_remark);
		if (head.remark != null && !head.remark.isEmpty()) {
			txt_remark.setText(head.remark);
		}
		l6.addView(view6);

		// 提交订单详情
		LinearLayout l7 = (LinearLayout) v.findViewById(R.id.lay_dd_detail);

		View view7 = Inflater.inflate(R.layout.item_tjdd_detail, null);
		FontUtils.setCustomFont(view7, getAssets());

		((TextView) view7.findViewById(R.id.from2port)).setText(head.fromPort
				+ "→" + head.toPort);
		((TextView) view7.findViewById(R.id.chuanqi))
				.setText(head.shipSchlName == null ? "" : "("
						+ head.shipSchlName + ")");

		// 底部
		LinearLayout container = (LinearLayout) view7
				.findViewById(R.id.lay_container);
		// Cleared before filling so the box list holds only the rows added below.
		container.removeAllViews();

		TextView view = (TextView) view7.findViewById(R.id.fujia_count);
		TextView view1 = (TextView) view7.findViewById(R.id.all_count);

		// Box lines are matched by the order's local id; the list is kept in the detailList field
		// for uploadData to send as POBody.
		detailList = BaseTable.queryLocalDataBase(getApplicationContext(),
				helper, POBody.class,
				"select * from pobody where pid='" + head.id + "'");
		if (detailList == null || detailList.isEmpty()) {
			((TextView) view7.findViewById(R.id.fujia_count))
					.setText("附加费共计:￥0.0");
			((TextView) view7.findViewById(R.id.all_count)).setText("共0货箱");
			((TextView) view7.findViewById(R.id.yuefei_count))
					.setText("运价合计:￥0.0");
		} else {
			// Totals are doubles. For example, 2 boxes at price 1000 with addPrice 50 plus 1 box
			// at 800 with addPrice 0 give all_count 3.0, freight 2800.0 and surcharges 100.0. The
			// label then reads 共3.0货箱.
			double all_count = 0;
			double all_momey = 0;
			double fujia_momey = 0;
			for (POBody detaile : detailList) {
				View viewitem = View.inflate(getApplicationContext(),
						R.layout.item_order_detail, null);
				((TextView) viewitem
						.findViewById(R.id.tv_order_detail_model))
						.setText("货箱型号:" + detaile.boxSize + detaile.boxType);
				((TextView) viewitem
						.findViewById(R.id.tv_order_detail_money))
						.setText("运价:" + detaile.price);
				((TextView) viewitem.findViewById(R.id.tv_order_detail_count))
						.setText("x" + detaile.quantity);
				// A size containing "20" gets the first picture and every other size the second;
				// for example, "40" shows the second.
				if (detaile.boxSize.contains("20")) {
					((ImageView) viewitem.findViewById(R.id.iv_order_detail))
							.setBackgroundResource(R.drawable.pic1);
				} else {
					((ImageView) viewitem.findViewById(R.id.iv_order_detail))
							.setBackgroundResource(R.drawable.pic2);
				}

				all_count += detaile.quantity;
				all_momey += detaile.quantity * detaile.price;
				fujia_momey += detaile.quantity * detaile.addPrice;
				container.addView(viewitem);
			}
			((TextView) view7.findViewById(R.id.fujia_count))
					.setText("附加费共计:￥" + fujia_momey);
			((TextView) view7.findViewById(R.id.all_count)).setText("共"
					+ all_count + "货箱");
			((TextView) view7.findViewById(R.id.yuefei_count))
					.setText("运价合计:￥" + all_momey);
			l7.addView(view7);
		}
	}

	/**
	 * finish() after starting the success screen removes this order screen from the back stack.
	 */
	private void next(String PONO, String resultMessage) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(),
				Act_DingCangSuccessful.class);
		intent.putExtra("PONO", PONO);
		intent.putExtra("resultMessage", resultMessage);
		startActivity(intent);
		finish();
	}

	/**
	 * Each request code updates one contact row and the matching head field. Results other than
	 * RESULT_OK, and a null "result" contact, leave the screen and head unchanged. data is read
	 * without a null check whenever RESULT_OK arrives.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DIZHI1) {
			if (resultCode == RESULT_OK) {
				Contact bean = (Contact) data.getSerializableExtra("result");

				if (bean != null) {
					((TextView) view1.findViewById(R.id.tv_sh_name))
							.setText("收货人:" + bean.contactName);
					((TextView) view1.findViewById(R.id.tv_sh_tel))
							.setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_sh_address))
							.setText("收货地址:" + bean.detailAdd);
					head.acceptNO = bean.contactNO;
				}

			}
		} else if (requestCode == DIZHI2) {
			if (resultCode == RESULT_OK) {
				Contact bean = (Contact) data.getSerializableExtra("result");
				if (bean != null) {
					((TextView) view1.findViewById(R.id.tv_fh_name))
							.setText("发货人：" + bean.contactName);
					((TextView) view1.findViewById(R.id.tv_fh_tel))
							.setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_fh_address))
							.setText("发货地址：" + bean.detailAdd);
					head.senderNO = bean.contactNO;
				}
			}
		} else if (requestCode == DIZHI3) {
			if (resultCode == RESULT_OK) {
				Contact bean = (Contact) data.getSerializableExtra("result");
				if (bean != null) {
					((TextView) view1.findViewById(R.id.tv_tz_name))
							.setText("通知人：" + bean.contactName);
					((TextView) view1.findViewById(R.id.tv_tz_tel))
							.setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_tz_address))
							.setText("通知地址：" + bean.detailAdd);
					head.noteNO = bean.contactNO;
				}
			}
		} else if (requestCode == DIZHI4) {
			if (resultCode == RESULT_OK) {
				Contact bean = (Contact) data.getSerializableExtra("result");
				if (bean != null) {
					// Picking an agent reveals the details row and hides the placeholder, the same
					// as when initview finds a saved agent.
					view1.findViewById(R.id.rel_dailixinxi).setVisibility(
							View.VISIBLE);
					view1.findViewById(R.id.tv_dl_moren).setVisibility(
							View.GONE);
					((TextView) view1.findViewById(R.id.tv_dl_name))
							.setText("代理人：" + bean.contactName);
					((TextView) view1.findViewById(R.id.tv_dl_tel))
							.setText(bean.contactTel);
					((TextView) view1.findViewById(R.id.tv_dl_address))
							.setText("代理地址：" + bean.detailAdd);
					head.agentNO = bean.contactNO;
				}
			}
		}
	}
}
