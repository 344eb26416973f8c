/*
 * Shows the local shopping cart as groups of container rows and turns checked rows into a local
 * order. initshopCarData reads the shopCar table into dataSource, a list of Car groups, and
 * initshopCarUI rebuilds every view from that list. Each control is tagged with a Position that
 * indexes back into dataSource. The click and check handlers change dataSource and patch views in
 * place, while the running total lives only as the text of count_all and is adjusted by parsing
 * it. jiesuan writes a POHead with POBody rows for the checked items of one route, deletes them
 * from the cart and opens the order screen.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.table.ShopCar;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：购物车界面
 */
public class Act_ShoppingCar extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	ArrayList<Car> dataSource = new ArrayList<Car>();
	LinearLayout container;
	TextView count_all;
	SQLiteHelper helper;
	Button jiesuan;
	boolean isTourist = false;
	/** 当前的购物车界面，订单提交后由订单界面通过它删除已结算的货箱 */
	public static Act_ShoppingCar instance;
	/** 最近一次结算生成的订单头 */
	public static POHead currentOrder;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		 SharedPreferences spf = getSharedPreferences(BaseConfig.spfName, 0);
		 isTourist = spf.getBoolean(BaseConfig.isTourist, false);
		 /*游客状态跳转到登陆界面*/
		 if(isTourist){
			 ToastUtil.showToast("请先登录", 0);
			 Intent i = new Intent(Act_ShoppingCar.this, Act_Login.class);
			 startActivity(i);
			 finish();
		 }
		setContentView(R.layout.act_shoppingcart);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("购物车");
		initTitleBar();
		// The helper must exist before initshopCarData, which passes it to the query, and before
		// any row is deleted or any order is written.
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		count_all = (TextView) findViewById(R.id.count_all);
		jiesuan = (Button) findViewById(R.id.jiesuan);
		jiesuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jiesuan();
			}
		});
		// Data comes first, then UI: initshopCarData also looks up container, which initshopCarUI
		// clears and fills.
		initshopCarData();
		initshopCarUI();	
	}	
	/**
	 * 
	 * 描述：初始化购物车的数据
	 */
	private void initshopCarData() {
		container = (LinearLayout) findViewById(R.id.container);
		// Sorting by shipPriceID and then shipSchlID puts rows of one route and schedule next to
		// each other. The loop needs this because it compares each row only with the one before
		// it, so only consecutive rows can merge into a group.
		String sqlStr = "select * from shopCar order by shipPriceID,shipSchlID";		
		ArrayList<ShopCar> list=BaseTable.queryLocalDataBase(getApplicationContext(),helper,ShopCar.class, sqlStr);
		if(list!=null&&!list.isEmpty()){
			Car car = null;
			String shipPriceID = "";
			String shipSchlID = "";
			String transType = "";
			for (int i = 0; i < list.size(); i++) {
				ShopCar temp = list.get(i);
				// Null schedule and terms become empty strings so that the equals checks below can
				// treat a missing value the same across rows.
				if(temp.shipSchlID==null){
					temp.shipSchlID = "";
				}
				if(temp.transType==null){
					temp.transType = "";
				}
				// 同一运价、船期和条款的货箱归入同一组
				if(shipPriceID.equals(temp.shipPriceID)&&shipSchlID.equals(temp.shipSchlID)&&transType.equals(temp.transType)){
					// CarItem is an inner class of Car, so it is created through the current group
					// instance, which is the group opened by an earlier row.
					Car.CarItem item = car.new CarItem();
					item.shopCar = temp;
					car.itemList.add(item);
				}else{
					// A key change opens a new group whose header shows the route as
					// fromPort→toPort, the schedule name and the terms.
					car = new Car();
					car.gruop.txt1 = temp.fromPort+"→"+temp.toPort;
					car.gruop.txt2 = temp.shipSchlName;
					car.gruop.txt3 = temp.transType;
					dataSource.add(car);	
					Car.CarItem item = car.new CarItem();
					item.shopCar = temp;
					car.itemList.add(item);
				}
				// This row's key becomes the one that the next row is compared with.
				shipPriceID = temp.shipPriceID;
				shipSchlID = temp.shipSchlID;
				transType = temp.transType;
			}
		}
	}

	/**
	 * 删除已勾选的货箱（本地shopCar表与界面），空的分组一并移除
	 */
	public void deleteSelectedCar() {
		// Groups and items are walked from the end so that removing an index never shifts an
		// element that has not been visited yet.
		for (int g = dataSource.size() - 1; g >= 0; g--) {
			Car car = dataSource.get(g);
			for (int i = car.itemList.size() - 1; i >= 0; i--) {
				Car.CarItem carItem = car.itemList.get(i);
				// This is the same filter that jiesuan uses, so a checked row at quantity 0 stays
				// in the cart.
				if (carItem.isCheck && carItem.shopCar.quantity > 0) {
					carItem.shopCar.deleteLocalDataBase(getApplicationContext(), helper);
					car.itemList.remove(i);
				}
			}
			// A group with no rows left is dropped so that no empty header is drawn.
			if (car.itemList.isEmpty()) {
				dataSource.remove(g);
			}
		}
		// Rebuilding the views reassigns every Position tag to the new indices.
		initshopCarUI();
	}

	/**
	 * Rebuilds the whole cart view from dataSource. Each group gets one item_gwc_top header
	 * holding one item_gwc_wc row per item, and every control is tagged with a Position so that
	 * the handlers can map a view back to dataSource.
	 */
	private void initshopCarUI(){
		container.removeAllViews();
		// The total restarts at zero and is rebuilt through the listeners. Each checkbox gets its
		// listener before setChecked, so a change of state passes through onCheckedChanged, which
		// adds the checked rows back.
		count_all.setText("合计:￥0.0");
		for (int i = 0; i < dataSource.size(); i++) {
			Car car = dataSource.get(i);
			View groupView = null;
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			groupView = inflater.inflate(R.layout.item_gwc_top, null);		
			
			container.addView(groupView);
			((TextView)groupView.findViewById(R.id.title)).setText(car.gruop.txt1);
			if(car.gruop.txt2 == null || "".equals(car.gruop.txt2)){
				groupView.findViewById(R.id.name).setVisibility(View.GONE);				
			}else{
				((TextView)groupView.findViewById(R.id.name)).setText(car.gruop.txt2);
			}
			((TextView)groupView.findViewById(R.id.tiaokuan)).setText("("+car.gruop.txt3+")");
			TextView edit = (TextView)groupView.findViewById(R.id.editBtn);
			edit.setOnClickListener(this);
			// A null itemPosition marks a group-level control.
			edit.setTag(new Position(i,null));
			String str = "";
			if(car.gruop.isEdit){
				str = "完成";
			}else{
				str = "编辑";
			}
			edit.setText(str);
			CheckBox check = (CheckBox) groupView.findViewById(R.id.check_group);
			check.setOnCheckedChangeListener(this);
			check.setTag(new Position(i,null));
			// car.gruop.isCheck already equals the value set here, so the group branch of
			// onCheckedChanged sees no change and leaves the still-empty item_container alone.
			if(car.gruop.isCheck){
				check.setChecked(true);
			}else{
				check.setChecked(false);
			}
			LinearLayout item_container = (LinearLayout) groupView.findViewById(R.id.item_container);
			item_container.removeAllViews();
			for (int j = 0; j < car.itemList.size(); j++) {
				Car.CarItem item = car.itemList.get(j);
				inflater = LayoutInflater.from(getApplicationContext());
				View itemView = inflater.inflate(R.layout.item_gwc_wc, null);
				item_container.addView(itemView);
				CheckBox check_item = (CheckBox) itemView.findViewById(R.id.check_item);
				check_item.setOnCheckedChangeListener(this);
				check_item.setTag(new Position(i,j));
				if(item.isCheck){
					check_item.setChecked(true);
				}else{
					check_item.setChecked(false);
				}
				
				ImageView img_item = (ImageView) itemView.findViewById(R.id.img_item);
				// Box types that contain "20" get the first picture, and every other type gets the
				// second.
				if(item.shopCar.boxType.contains("20")){
					img_item.setImageResource(R.drawable.pic1);
				}else {
					img_item.setImageResource(R.drawable.pic2);
				} 
				// bj_ll and wc_ll are alternative layouts for a row: bj_ll is shown while the row
				// is in edit mode and wc_ll otherwise.
				if(item.isEdit){
					itemView.findViewById(R.id.bj_ll).setVisibility(View.VISIBLE);
					itemView.findViewById(R.id.wc_ll).setVisibility(View.GONE);
				}else{
					itemView.findViewById(R.id.bj_ll).setVisibility(View.GONE);
					itemView.findViewById(R.id.wc_ll).setVisibility(View.VISIBLE);
				}
				((TextView)itemView.findViewById(R.id.xianghao)).setText("货箱型号"+item.shopCar.boxType);
				((TextView)itemView.findViewById(R.id.yunjia)).setText("运价￥:"+item.shopCar.price);
				((TextView)itemView.findViewById(R.id.fujiafei)).setText("附加费￥:"+item.shopCar.addPrice);
				((TextView)itemView.findViewById(R.id.shuliang)).setText("×"+item.shopCar.quantity);
				((TextView)itemView.findViewById(R.id.xiangxing)).setText("货箱型号"+item.shopCar.boxType);
				((TextView)itemView.findViewById(R.id.count)).setText(""+item.shopCar.quantity);
				Button reduce = (Button) itemView.findViewById(R.id.reduce);
				reduce.setOnClickListener(this);
				reduce.setTag(new Position(i,j));
				Button add = (Button) itemView.findViewById(R.id.add);
				add.setOnClickListener(this);
				add.setTag(new Position(i,j));
				Button delete = (Button) itemView.findViewById(R.id.delete);
				delete.setOnClickListener(this);
				delete.setTag(new Position(i,j));
			}			
		}	
		
	}
	
	
	
	/**
	 * Dispatches row and group buttons by view id and reads the target from the Position tag;
	 * views without a tag are ignored. Delete rebuilds the whole list. Reduce, add and edit patch
	 * the existing views found at the tagged indices, which works only while the children of
	 * container mirror the order of dataSource.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		final Position position = (Position) v.getTag();
		if(position==null) return;
		if(id == R.id.delete){
			Car car = dataSource.get(position.groupPosition);
			Car.CarItem carItem = car.itemList.get(position.itemPosition);
			if(carItem.isCheck){
				// The total exists only as text such as "合计:￥2400.0". The part after ￥ is parsed,
				// reduced by the row's full amount (price plus addPrice, times quantity) and
				// written back.
				double d = Double.parseDouble(count_all.getText().toString().split("￥")[1]);
				d = d-(carItem.shopCar.price+carItem.shopCar.addPrice)*carItem.shopCar.quantity;
				count_all.setText("合计:￥"+d);
			}
			car.itemList.remove(carItem);
			carItem.shopCar.deleteLocalDataBase(getApplicationContext(),helper);
			if(car.itemList.isEmpty()){
				dataSource.remove(car);
			}
			initshopCarUI();
		}else if(id == R.id.reduce){
			Car car = dataSource.get(position.groupPosition);
			Car.CarItem carItem = car.itemList.get(position.itemPosition);
			int count = carItem.shopCar.quantity;
			// Quantity never goes below zero. A row at zero remains in the cart but is skipped by
			// jiesuan and deleteSelectedCar.
			if(count>0){
				count = count-1;
				carItem.shopCar.quantity = count;
				View viewGroup = container.getChildAt(position.groupPosition);
				LinearLayout item_conLayout = (LinearLayout) viewGroup.findViewById(R.id.item_container);
				View viewItem = item_conLayout.getChildAt(position.itemPosition);
				((TextView)viewItem.findViewById(R.id.count)).setText(""+count);
				((TextView)viewItem.findViewById(R.id.shuliang)).setText("×"+count);
				// Only a checked row counts toward the total, so only then is one unit (price plus
				// addPrice) taken off; with price 1000 and addPrice 200 that is 1200.
				if(carItem.isCheck){
					double d = Double.parseDouble(count_all.getText().toString().split("￥")[1]);
					d = d-(carItem.shopCar.price+carItem.shopCar.addPrice);
					count_all.setText("合计:￥"+d);
				}
			}
			
		}else if(id == R.id.add){
			Car car = dataSource.get(position.groupPosition);
			Car.CarItem carItem = car.itemList.get(position.itemPosition);
			int count = carItem.shopCar.quantity;
			// A row at 100 still passes this check and becomes 101, which is the largest quantity
			// reachable here.
			if(count<=100){
				count = count+1;
				carItem.shopCar.quantity = count;
				View viewGroup = container.getChildAt(position.groupPosition);
				LinearLayout item_conLayout = (LinearLayout) viewGroup.findViewById(R.id.item_container);
				View viewItem = item_conLayout.getChildAt(position.itemPosition);
				((TextView)viewItem.findViewById(R.id.count)).setText(""+count);
				((TextView)viewItem.findViewById(R.id.shuliang)).setText("×"+count);
			
			if(carItem.isCheck){
				double d = Double.parseDouble(count_all.getText().toString().split("￥")[1]);
				d = d+(carItem.shopCar.price+carItem.shopCar.addPrice);
				count_all.setText("合计:￥"+d);
			}
			}
		}else if(id == R.id.editBtn){
			// Edit mode toggles for the whole group and is copied to every row, which switches
			// between bj_ll and wc_ll without a rebuild.
			Car car = dataSource.get(position.groupPosition);
			if(car.gruop.isEdit){
				car.gruop.isEdit = false;
			}else{
				car.gruop.isEdit = true;
			}
			View viewGroup = container.getChildAt(position.groupPosition);
			if(car.gruop.isEdit){
				((TextView)viewGroup.findViewById(R.id.editBtn)).setText("完成");
				LinearLayout item_conLayout = (LinearLayout) viewGroup.findViewById(R.id.item_container);
				for(int i = 0;i<car.itemList.size();i++){
					Car.CarItem item = car.itemList.get(i);
					item.isEdit = car.gruop.isEdit;
					View itemView = item_conLayout.getChildAt(i);
					itemView.findViewById(R.id.bj_ll).setVisibility(View.VISIBLE);
				    itemView.findViewById(R.id.wc_ll).setVisibility(View.GONE);
				}
			}else{
				((TextView)viewGroup.findViewById(R.id.editBtn)).setText("编辑");
				LinearLayout item_conLayout = (LinearLayout) viewGroup.findViewById(R.id.item_container);
				for(int i = 0;i<car.itemList.size();i++){
					Car.CarItem item = car.itemList.get(i);
					item.isEdit = car.gruop.isEdit;
					View itemView = item_conLayout.getChildAt(i);
					itemView.findViewById(R.id.bj_ll).setVisibility(View.GONE);
					itemView.findViewById(R.id.wc_ll).setVisibility(View.VISIBLE);
				}
			}
			
		}
	}

	/**
	 * Keeps the check flags, the group box and the total in step. A group box (null itemPosition)
	 * pushes its state to every row box that differs, and each of those setChecked calls comes
	 * back here as a row event. A row event stores the flag and adds or subtracts price plus
	 * addPrice times quantity; for example, price 1000, addPrice 200 and quantity 2 move the total
	 * by 2400.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final Position position = (Position) buttonView.getTag();
		if(position==null) return;
		if(position.itemPosition==null){
			Car car = dataSource.get(position.groupPosition);
			// This guard turns events whose state is already recorded into no-ops, so a group box
			// set by initshopCarUI or by a row event below does not touch the rows again.
			if(car.gruop.isCheck!=isChecked){
				car.gruop.isCheck = isChecked;
				View viewGroup = container.getChildAt(position.groupPosition);
				// Returns early if the group view is not in container yet.
				if(viewGroup==null) return;
				LinearLayout item_conLayout = (LinearLayout) viewGroup.findViewById(R.id.item_container);
				for(int i = 0;i<car.itemList.size();i++){
					Car.CarItem item = car.itemList.get(i);
					if(car.gruop.isCheck!=item.isCheck){
						CheckBox check_item = (CheckBox) item_conLayout.getChildAt(i).findViewById(R.id.check_item);
						check_item.setChecked(car.gruop.isCheck);
					}
				}
				
			}
		}else{
			Car car = dataSource.get(position.groupPosition);
			Car.CarItem carItem = car.itemList.get(position.itemPosition);
			carItem.isCheck = isChecked;
			String[] strs = count_all.getText().toString().split("￥");
			if(carItem.isCheck){
				double d = Double.parseDouble(strs[1]);				
				d = d+(carItem.shopCar.price+carItem.shopCar.addPrice)*(carItem.shopCar.quantity);
				count_all.setText("合计:￥"+d);
				// 组内全部选中时同步勾选组
				boolean b = true;
				for (Car.CarItem temp : car.itemList) {
					if(!temp.isCheck){
						b = false;
						break;
					}
				}
				if(b){
					View group = container.getChildAt(position.groupPosition);
					CheckBox groupChk = (CheckBox) group.findViewById(R.id.check_group);
					// The flag is set before the box, so the group event raised by setChecked
					// finds no change and does not loop over the rows.
					car.gruop.isCheck = carItem.isCheck;
					groupChk.setChecked(carItem.isCheck);
				}
			}else{
				double d = Double.parseDouble(strs[1]);				
				d = d-(carItem.shopCar.price+carItem.shopCar.addPrice)*(carItem.shopCar.quantity);
				count_all.setText("合计:￥"+d);
				View group = container.getChildAt(position.groupPosition);
				CheckBox groupChk = (CheckBox) group.findViewById(R.id.check_group);
				// The group flag is cleared before its box, so the resulting group event is a
				// no-op and the other rows keep their checks.
				car.gruop.isCheck = carItem.isCheck;
				groupChk.setChecked(carItem.isCheck);
			}
			
		}
	
	}

	/**
	 * Indices into dataSource, stored as a view tag; itemPosition is null for group-level
	 * controls. They stay valid only until dataSource changes and initshopCarUI reassigns the
	 * tags.
	 */
	class Position {
		Integer groupPosition;
		Integer itemPosition;
		public Position(Integer groupPosition, Integer itemPosition) {
			super();
			this.groupPosition = groupPosition;
			this.itemPosition = itemPosition;
		}
		
	}
	/**
	 * One cart group: rows that came consecutively from the query with the same shipPriceID,
	 * shipSchlID and transType, plus the header state in gruop.
	 */
	class Car{
		CarGroup gruop = new CarGroup();
		ArrayList<CarItem> itemList = new ArrayList<CarItem>();
		class CarItem{	
			ShopCar shopCar;
			boolean isCheck = false;
			boolean isEdit = false;
		}
		
		/**
		 * Header texts: txt1 is the route, txt2 is the schedule name (its view is hidden when
		 * empty) and txt3 is the terms, shown in brackets. isCheck and isEdit mirror the group
		 * checkbox and the edit button.
		 */
		class CarGroup{			
			String txt1;
			String txt2;
			String txt3;
			boolean isCheck = false;
			boolean isEdit = false;
		}
	}
	/**
	 * Turns checked rows with a positive quantity into one local order, moves them out of the cart
	 * and then opens Act_DingdanSet for that order.
	 */
	public void jiesuan() {
		// Keys are shipPriceID followed by shipSchlID, so the map size counts the distinct routes
		// among qualifying rows. Two rows on price ID P1 and schedule S1 give the single key P1S1
		// and can be checked out together.
		HashMap<String,Integer> line=new HashMap<String,Integer>();;
		for (Car car : dataSource) {
			for (Car.CarItem carItem : car.itemList) {
				if(carItem.isCheck&&carItem.shopCar.quantity>0){
					line.put(carItem.shopCar.shipPriceID+carItem.shopCar.shipSchlID,1);
				}
			}
		}
		if(line.size()==0){
			ProjectUtil.showTextToast(getApplicationContext(), "请选择货运箱");
			return;
		}else if(line.size()>1){
			ProjectUtil.showTextToast(getApplicationContext(), "一次结算仅能提交一条航线");
			return;
		}
		POHead podata = new POHead();
		// The local number is the stored user ID followed by the current time in milliseconds.
		podata.localNO = getSharedPreferences(BaseConfig.spfName, 0)
				.getString(BaseConfig.userID, "")
				+ System.currentTimeMillis();
		// This id also becomes pid of each body row below.
		podata.id=ProjectUtil.getNegativeID(getApplicationContext(), BaseConfig.POheadID);
		boolean isfirst = true;
		out:for (int g = 0; g < dataSource.size(); g++) {
			Car car = dataSource.get(g);
			for (int i = 0; i < car.itemList.size(); i++) {
				Car.CarItem carItem = car.itemList.get(i);
				if (carItem.isCheck&&carItem.shopCar.quantity>0) {
					// Header fields come from the first qualifying row, and the single-route check
					// above makes the other rows share its price ID and schedule.
					if(isfirst){
						podata.fromPort = portID(carItem.shopCar.fromPort);
						podata.toPort = portID(carItem.shopCar.toPort);
						podata.shipPriceID = carItem.shopCar.shipPriceID;
						podata.shipSchlID = carItem.shopCar.shipSchlID;
						podata.shipSchlName = carItem.shopCar.shipSchlName;
						podata.shipLine = carItem.shopCar.lineID;
						podata.clause=carItem.shopCar.transType;
						isfirst=false;
					}
					POBody podetail=new POBody();
					podetail.pid=podata.id;
					podetail.shipPriceID=carItem.shopCar.shipPriceID;
					// The last two characters of boxType become boxType and the rest becomes
					// boxSize, so "20GP" splits into "GP" and "20". A boxType shorter than two
					// characters throws here.
					podetail.boxType=carItem.shopCar.boxType.substring(carItem.shopCar.boxType.length()-2, carItem.shopCar.boxType.length());
					podetail.boxSize=carItem.shopCar.boxType.substring(0, carItem.shopCar.boxType.length()-2);
					podetail.quantity=carItem.shopCar.quantity;
					podetail.price=carItem.shopCar.price;
					podetail.addPrice=carItem.shopCar.addPrice;
					podetail.insertLocalDataBase(getApplicationContext(),helper);
					// The row leaves the list by object while the list is walked by index, so i is
					// stepped back to revisit the index that the next row moved into.
					car.itemList.remove(carItem);
					carItem.shopCar.deleteLocalDataBase(getApplicationContext(),helper);
					i--;
				}
			}
			// dataSource is iterated by index, so g is stepped back after a removal to keep the
			// next group from being skipped.
			if (car.itemList.isEmpty()) {
				dataSource.remove(g);
				g--;
				continue out;
			}else
				continue;
		}
		// The view is rebuilt once after all removals, and the header is stored after its bodies.
		initshopCarUI();
		podata.insertLocalDataBase(getApplicationContext(),helper);
		// currentOrder lets other screens reach the order just created. The intent carries the
		// order id together with status 1.
		currentOrder = podata;
		Intent intent = new Intent(getApplicationContext(), Act_DingdanSet.class);
		intent.putExtra("poheadid", podata.id);
		intent.putExtra("status", 1);
		startActivity(intent);
	}

	/** 本地订单按港口ID保存(与未提交订单列表、订单详情status=1一致)，无此港口时保留名称 */
	private String portID(String portName) {
		// A name that is absent from portInfo, or a null cursor, yields the name itself; any
		// cursor that exists is closed before returning.
		Cursor c = helper.queryTheCursor("select portID from portInfo where portName=?", portName);
		String id = c != null && c.moveToFirst() ? c.getString(0) : portName;
		if (c != null)
			c.close();
		return id;
	}
}
