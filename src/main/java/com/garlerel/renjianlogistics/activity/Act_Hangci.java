/*
 * Shows one shipping-price route and turns the user's choices into a local shopping-cart row.
 * onCreate loads the shipPrice row named by the intent from local SQLite, plus its ship line, and
 * takes the surcharge and sailing-schedule lists from intent extras. If no surcharge list was
 * passed, addPrice resolves the port IDs and sends network task 11, and addpriceHandler fills both
 * lists from the reply. The user picks a schedule and a box type and sets a quantity from 0 to
 * 100; shipPrice, addPriceCount and the count text drive the totals shown by updateCount.
 * insertData then copies everything into a ShopCar row, while guanzhu separately sends network
 * task 12 for the route's two ports.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.AddPriceBean;
import com.garlerel.renjianlogistics.bean.ShipSchlBean;
import com.garlerel.renjianlogistics.table.ShipLine;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.table.ShopCar;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selection state lives in fields: shipPrice is the chosen box-type row, shipSch the chosen
 * schedule, and line the ship line looked up once in onCreate.
 */
public class Act_Hangci extends BaseActivity implements View.OnClickListener {
	TextView chuanqiT,startTimeT,endTimeT,xiangxingT,txt_hc_fjf,gwc_hit;
	CheckBox check_soc;
	Button gwc,all_count,btn_refresh;
	TextView count;
	ProgressBar probar;
	SQLiteHelper helper;
	ShipLine line;
	ShipPrice detailPrice;
	ShipPrice shipPrice;
	/**
	 * Sum of all surcharge beans for the chosen box type, per box; it is null until a box type is
	 * picked and again after each insert.
	 */
	Double addPriceCount;
	/**
	 * Only binds the progress bar used by both network handlers.
	 */
	private void setTitleBar() {
		probar = (ProgressBar) findViewById(R.id.probar);
	}
	ArrayList<ShipPrice> shipPriceList;
	ShipSchlBean shipSch;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	ArrayList<AddPriceBean> addPriceList;
	ArrayList<ShipSchlBean> shipSchlList;
	ShopCar shopCar = new ShopCar();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Tourist sessions are sent to the login screen and this activity is finished.
		 isTourist = getSharedPreferences(BaseConfig.spfName,MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		if(isTourist){
			ToastUtil.showToast("请先登录", 0);
			Intent i  = new Intent(Act_Hangci.this,Act_Login.class);
			startActivity(i);
			finish();
		}
		setContentView(R.layout.act_hanci);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("航次");
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		setTitleBar();
		findViewById(R.id.btn_guanzhu).setOnClickListener(this);
		check_soc = (CheckBox) findViewById(R.id.check_soc);
		chuanqiT = (TextView) findViewById(R.id.chuanqi);
		chuanqiT.setOnClickListener(this);
		startTimeT = (TextView) findViewById(R.id.startTime);
		endTimeT = (TextView) findViewById(R.id.endTime);
		xiangxingT = (TextView) findViewById(R.id.xiangxing);
		xiangxingT.setOnClickListener(this);
		txt_hc_fjf = (TextView) findViewById(R.id.txt_hc_fjf);
		count = (TextView) findViewById(R.id.count);
		all_count = (Button) findViewById(R.id.all_count);
		all_count.setOnClickListener(this);
		findViewById(R.id.gwc).setOnClickListener(this);
		gwc_hit = (TextView) findViewById(R.id.gwc_hit);
		
		findViewById(R.id.reduce).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		
		
		
		// String.valueOf turns a missing extra into the text "null", and doubling each quote keeps
		// a name such as O'Neil inside the SQL literal as O''Neil.
		String sqlStr = "select * from shipPrice a where a.shipPriceID='"+String.valueOf(getIntent().getStringExtra("shipPriceID")).replace("'", "''")+"'";
		shipPriceList = BaseTable.queryLocalDataBase(getApplicationContext(),helper, ShipPrice.class, sqlStr);
		if(shipPriceList!=null&&!shipPriceList.isEmpty()){
			detailPrice = shipPriceList.get(0);
			((TextView)findViewById(R.id.detail_end)).setText(detailPrice.toPort);
			((TextView)findViewById(R.id.detail_start)).setText(detailPrice.fromPort);
			// line is looked up only when lineID is non-empty; if it stays null, insertData leaves
			// the cart's line fields untouched.
			if(detailPrice.lineID!=null&&!detailPrice.lineID.isEmpty()){
				sqlStr = "select * from shipline where lineid= '"+detailPrice.lineID.replace("'", "''")+"'";
				ArrayList<ShipLine> lines = BaseTable.queryLocalDataBase(getApplicationContext(),helper, ShipLine.class, sqlStr);
				if(lines!=null&&!lines.isEmpty())
					line = lines.get(0);
			}
			// The network is asked only when no surcharge list came with the intent, and that
			// reply also replaces the schedule list.
			addPriceList = (ArrayList<AddPriceBean>) getIntent().getSerializableExtra("addprice");
			shipSchlList = (ArrayList<ShipSchlBean>) getIntent().getSerializableExtra("shipSchl");
			if(addPriceList==null){
				addPrice();
			}

		}else{
			// With no matching price row there is nothing to show, so the screen closes with a
			// toast.
			finish();
			ProjectUtil.showTextToast(getApplicationContext(), "该航线不存在");
		}

	}
	boolean isTourist ;
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, for example coming back from the cart, so the badge
		// shows the current row count.
		showShopCar();
	}
	/**
	 * Needs both a chosen box type and a quantity above zero before writing anything.
	 */
	private void insertData() {
		if(shipPrice==null){
			ProjectUtil.showTextToast(getApplicationContext(), "请选择箱型");
		}else{

			int c = Integer.parseInt(count.getText().toString());
			if(c==0)
				ProjectUtil.showTextToast(getApplicationContext(), "请加入预约数量");
			else{
				// shopCar is a single field object reused for every insert, so each insert
				// overwrites its fields; the line and schedule fields are only written when line
				// or shipSch is set.
				shopCar.id = ProjectUtil.getNegativeID(getApplicationContext(), BaseConfig.ShopCarID);
				shopCar.shipPriceID = shipPrice.shipPriceID;
				shopCar.fromPort = shipPrice.fromPort;
				shopCar.toPort = shipPrice.toPort;
				shopCar.endTime = shipPrice.endTime;
				shopCar.boxType = shipPrice.boxType;
				shopCar.price = shipPrice.price;
				shopCar.quantity = c;
				shopCar.transType = shipPrice.transType;
				shopCar.addPrice = addPriceCount;
				if(check_soc.isChecked()){
				shopCar.isSoc =1;
				}   
				else{
				shopCar.isSoc =0;
				}
				if(line!=null){
					shopCar.lineID = line.lineID;
					shopCar.lineName = line.lineName;
					shopCar.desc = line.desc;
				}
				if(shipSch!=null){
					shopCar.shipSchlID = shipSch.shipSchlID;
					shopCar.shipSchlName = shipSch.shipSchlName;
					shopCar.ETA = shipSch.ETA;
					shopCar.ETD = shipSch.ETD;
				}
				shopCar.insertLocalDataBase(getApplicationContext(), helper);
				// Clears the box-type choice, surcharge, quantity and SOC box so the next insert
				// starts fresh; the chosen schedule is kept.
				shipPrice = null;
				addPriceCount = null;
				all_count.setText("¥:0");
				txt_hc_fjf.setText("包含附加费:¥0");
				count.setText("0");
				xiangxingT.setText("请选择箱型");
				check_soc.setChecked(false);
			}
		}
	}
	/**
	 * The total is price times quantity, and the surcharge line is shown on its own rather than
	 * added to it; with addPriceCount 80.0 and quantity 3 the surcharge text reads 240.0.
	 */
	public void updateCount(){
		if(shipPrice!=null){
			int quantity = Integer.parseInt(count.getText().toString());
			all_count.setText("¥:"+shipPrice.price*quantity);
			txt_hc_fjf.setText("包含附加费:¥"+addPriceCount*quantity);
		}
	}
	private void showShopCar(){
		// Counts every cart row, not just rows for this route.
		String sqlStr = "select count(*) from ShopCar";
		Cursor c = helper.queryTheCursor(sqlStr);
		if(c!=null){
			if(c.moveToFirst())
				gwc_hit.setText(c.getString(0));
			c.close();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gwc:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Act_ShoppingCar.class);
			startActivity(intent);
			break;
		case R.id.chuanqi:
			// The picker opens only when schedules exist, and the pick is kept in shipSch for
			// insertData.
			if(shipSchlList!=null&&!shipSchlList.isEmpty()){
				final String[] arrays = new String[shipSchlList.size()];
				for(int i = 0;i<shipSchlList.size();i++){
					arrays[i] = shipSchlList.get(i).shipSchlName;
				}
			
				new AlertDialog.Builder(this).setTitle("选择船期").setItems(arrays, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shipSch = shipSchlList.get(which);
						chuanqiT.setText(shipSch.shipSchlName);
						// A zero ETA or ETD is treated as unknown, so the previous text stays in
						// place.
						if(shipSch.ETA!=0)
							endTimeT.setText("预期到达时间:"+ format.format(new Date(shipSch.ETA)));
						if(shipSch.ETD!=0)
							startTimeT.setText("预期出发时间:"+format.format(new Date(shipSch.ETD)));
					}
				}).create().show();
			}
			break;
		case R.id.xiangxing:
			if(shipPriceList!=null&&!shipPriceList.isEmpty()){
				final String[] arrays = new String[shipPriceList.size()];
				for(int i = 0;i<shipPriceList.size();i++){
					// Labels read boxType(transType), so the dialog index maps straight back into
					// shipPriceList.
					arrays[i] = shipPriceList.get(i).boxType+"("+shipPriceList.get(i).transType+")";
				}
			
				new AlertDialog.Builder(this).setTitle("请选择箱型").setItems(arrays, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shipPrice = shipPriceList.get(which);
						xiangxingT.setText(arrays[which]);
						// Choosing a box type resets the quantity to 1 before the totals are
						// recomputed.
						count.setText("1");
						/**
						 * 计算附加费
						 */
						double i =0;
						// Same sum as sumAddPrice: with two beans whose price40 values are 50 and
						// 30, a 40GP box gives 80; a box type outside the four listed adds 0.
						if(addPriceList!=null)
						for(AddPriceBean bean:addPriceList){
							if(shipPrice.boxType.equals("20GP")){
								i+=bean.price20;
							}else if(shipPrice.boxType.equals("40GP")){
								i +=bean.price40;
							}else if(shipPrice.boxType.equals("40HQ")){
								i+=bean.price40H;
							}else if(shipPrice.boxType.equals("45GP")){
								i+=bean.price45;
							}
						}
						addPriceCount = i;
						updateCount();
					}
				}).create().show();
			}
			break;
		case R.id.reduce:
			int quantity = Integer.parseInt(count.getText().toString());
			// Quantity never drops below 0.
			if(quantity>0){
				count.setText(quantity-1+"");
				updateCount();
			}
			break;
		case R.id.add:
			int c = Integer.parseInt(count.getText().toString());
			// Quantity is capped at 100.
			if(c<100){
				count.setText(c+1+"");
				updateCount();
			}
			break;
		case R.id.btn_guanzhu:
			guanzhu();
			break;
		case R.id.all_count://加入购物车
			// addpriceHandler disables this button while surcharges load and leaves it disabled
			// after a failed load.
			if(!all_count.isEnabled()){
				ProjectUtil.showTextToast(getApplicationContext(),"获取附加费信息失败，请重试");
			}else{
				insertData();
				showShopCar();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Message arg1 100 marks the request start and 500 carries the reply body; any other code is
	 * reported as failure.
	 */
	UiHandler guanzhuHandler = new UiHandler() {
		
		@Override
		public void receiverMessage(Message msg) {
			// Skips UI work once the activity is finishing.
			if(Act_Hangci.this==null||Act_Hangci.this.isFinishing())
				return;
			switch (msg.arg1) {
			case 100:
				probar.setVisibility(View.VISIBLE);
				break;
			case 500:
				if(msg.obj!=null){
					
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int resultCode = jo.getInt("resultCode");
						if(resultCode==0){
							ProjectUtil.showTextToast(getApplicationContext(), "关注成功");
							probar.setVisibility(View.GONE);
							// This break leaves the switch; a 500 reply with any other resultCode,
							// or one that fails to parse, falls through to the failure branch.
							break; 
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			default:
				ProjectUtil.showTextToast(getApplicationContext(),"关注失败");
				probar.setVisibility(View.GONE);
				break;
			}
		}
	};
	/**
	 * Maps the first price row's port names to portInfo IDs, stops with a toast if either port is
	 * unknown, and then queues task 12 with the user, the device and both ports.
	 */
	private void guanzhu() {
		//获取出发地ID 
		String fromPortID = null;
		try {
			Cursor c = helper.queryTheCursor("select portID from portInfo where portName='"+String.valueOf(shipPriceList.get(0).fromPort).replace("'", "''")+"'");
			if(c!=null){
				// The loop body breaks at once, so only the first matching row is read.
				while(c.moveToFirst()){
					fromPortID = c.getString(c.getColumnIndex("portID"));
					break;
				}
				c.close();
			}
			if(fromPortID==null){
				ProjectUtil.showTextToast(getApplicationContext(), "出发港口不存在");
				return;
			}
			//获取目的地ID
			String toPortID = null;
			Cursor c1 = helper.queryTheCursor("select portID from portInfo where portName='"+String.valueOf(shipPriceList.get(0).toPort).replace("'", "''")+"'");
			if(c1!=null){
				while(c1.moveToFirst()){
					toPortID = c1.getString(c1.getColumnIndex("portID"));
					break;
				}
				c1.close();
			}
			if(toPortID==null){
				ProjectUtil.showTextToast(getApplicationContext(), "目的港口不存在");
				return;
			}
			HttpTask addpriceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(12, guanzhuHandler);
			addpriceTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
			addpriceTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			addpriceTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID,""));
			addpriceTask.addParam("fromPort", fromPortID);
			addpriceTask.addParam("type", "1");
			addpriceTask.addParam("toPort", toPortID);
			addpriceTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(addpriceTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success it replaces each list only when parsing returns non-null, then recomputes the
	 * surcharge for any box type already chosen, so a selection made before the reply arrived
	 * still gets the right totals.
	 */
	UiHandler addpriceHandler = new UiHandler() {
		
		@Override
		public void receiverMessage(Message msg) {
			if(Act_Hangci.this==null||Act_Hangci.this.isFinishing())
				return;
			switch (msg.arg1) {
			case 100:
				probar.setVisibility(View.VISIBLE);
				all_count.setEnabled(false);
				break;
			case 500:
				if(msg.obj!=null){
					
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
				    	int resultCode = jo.getInt("resultCode");
				    	if(resultCode==0){
				    		JSONArray addList = jo.getJSONArray("addList");
				    		ArrayList<AddPriceBean> addprice = JSONHelper.parseArrayList(addList, AddPriceBean.class);
				    		// A null parse keeps the list from the intent, or the earlier list.
				    		if(addprice!=null)
				    			addPriceList = addprice;
				    		JSONArray objSchlList = jo.getJSONArray("shipSchlList");
				    		ArrayList<ShipSchlBean> schlList = JSONHelper.parseArrayList(objSchlList, ShipSchlBean.class);
				    		if(schlList!=null){
				    			shipSchlList = schlList;
				    		}
				    		if(shipPrice!=null){
				    			addPriceCount = sumAddPrice(shipPrice.boxType);
				    			updateCount();
				    		}
				    		probar.setVisibility(View.GONE);
				    		all_count.setEnabled(true);
				    		// This break leaves the switch; any other outcome falls through to the
				    		// failure branch, which keeps the add button disabled.
				    		break; 
				    	}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			default:
				all_count.setEnabled(false);
				ProjectUtil.showTextToast(getApplicationContext(), "获取附加费信息失败");
				probar.setVisibility(View.GONE);
				break;
			}
		}
		};
	/**
	 * boxType must be non-null whenever the list has entries, since equals is called on it; a null
	 * list sums to 0.
	 */
	private double sumAddPrice(String boxType) {
		double i =0;
		if(addPriceList!=null)
		for(AddPriceBean bean:addPriceList){
			if(boxType.equals("20GP")){
				i+=bean.price20;
			}else if(boxType.equals("40GP")){
				i +=bean.price40;
			}else if(boxType.equals("40HQ")){
				i+=bean.price40H;
			}else if(boxType.equals("45GP")){
				i+=bean.price45;
			}
		}
		return i;
	}
	/**
	 * Called only from the non-empty branch of onCreate, so shipPriceList has a first row; if
	 * either port name is missing from portInfo, no request is sent and addPriceList stays null,
	 * so surcharges count as 0.
	 */
	private void addPrice() {
		ShipPrice sp = shipPriceList.get(0);
			String sql_port = "select portID from portInfo where portName='"+String.valueOf(sp.fromPort).replace("'", "''")+"'"; 
			Cursor c_from = helper.queryTheCursor(sql_port);
			String fromID = null;
			if(c_from!=null){
				while(c_from.moveToFirst()){
					fromID = c_from.getString(c_from.getColumnIndex("portID"));
					break;
				}
				c_from.close();
			}
			if(fromID!=null){
				String sql_toport= "select portID from portInfo where portName='"+String.valueOf(sp.toPort).replace("'", "''")+"'";
				String toID =null;
				Cursor c_to = helper.queryTheCursor(sql_toport);
				if(c_to!=null){
					while(c_to.moveToFirst()){
						toID = c_to.getString(c_to.getColumnIndex("portID"));
						break;
					}
					c_to.close();
				}
				if(toID!=null){
					try {
						// Sends the line ID from detailPrice together with the price ID and both
						// port IDs; the reply goes to addpriceHandler.
						HttpTask addpriceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(11, addpriceHandler);
						addpriceTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
						addpriceTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
						addpriceTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID,""));
						addpriceTask.addParam("lineID", detailPrice.lineID);
						addpriceTask.addParam("shipPriceID", sp.shipPriceID);
						addpriceTask.addParam("fromPort", fromID);
						addpriceTask.addParam("toPort", toID);
						addpriceTask.setSingleTaskFlag(false);
						SortNetWork.addNetTask(addpriceTask);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}
}
