/*
 * Shows one shipping line's details: its description comes from the local SQLite table shipline,
 * looked up by the lineID passed in the Intent, and its price list is fetched over the network
 * into the list view. onCreate reads the stored credentials and device id before calling
 * updateShipPrice. updateShipPrice queues an HttpTask whose progress and result come back to
 * shipPriceHandler as msg.arg1 codes. The handler replaces shipPriceBean with the parsed list, and
 * the row click listener indexes that same list. The refresh button re-runs the request, and the
 * handler toggles the button and the progress bar as the request moves through its states.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.AddPriceAdapter;
import com.garlerel.renjianlogistics.adapter.ShipPriceAdapter;
import com.garlerel.renjianlogistics.bean.ShipPriceBean;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.net.YunJiaDataListenner;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Act_ShipLineDetail extends BaseActivity {
	private AddPriceAdapter addadapter;
	private List<TodayBean> list_jrtg = new ArrayList<TodayBean>();// 当前海运条线
	private ListView lv_jrtg;
	private TextView lineName;  //线号
	private ShipPriceAdapter tgAdapter; // 海运条线
	private String lineID,userID,userGUID,deviceID;

	SQLiteHelper helper;
	private TextView title_name; //海运线路名
	private Button btn_refresh; //刷新按钮
	private ProgressBar probar; //等待条，查报价进度条
	private ImageView return_up;

	private SimpleAdapter sa;
	private List<ShipPriceBean> shipPriceBean = new ArrayList<ShipPriceBean>();
	private String spid;
	
	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	private void setTitleBar() {
		probar = (ProgressBar) findViewById(R.id.probar);
		btn_refresh = (Button) findViewById(R.id.btn_right);
		// The button stays hidden until the handler receives the first response and shows it
		// again.
		btn_refresh.setVisibility(View.INVISIBLE);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				updateShipPrice();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shiplinedetail);
		ExitApplication.getInstance().addActivity(this);//添加activity到集合
		
		initTitleBar("航线详情");
		setTitleBar();
		// If the extra is absent, lineID is null and the queries below search for the literal text
		// "null".
		lineID = getIntent().getStringExtra("lineID");
		
		// Both values default to empty strings when nothing is stored; they are sent to the server
		// as they are.
		userID = getSharedPreferences(BaseConfig.spfName,MODE_PRIVATE).getString(BaseConfig.userID,"");//取得账号
		userGUID = getSharedPreferences(BaseConfig.spfName,MODE_PRIVATE).getString(BaseConfig.userGUID,"");
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		
		helper = SQLiteHelper.getInstance(getApplicationContext(),BaseConfig.DBNAME, BaseConfig.DBVERSON);
		
		//航线描述
		String sqlStr = "select desc,lineMiles,lineCount,lineName from shipline where lineid = '"+escapeSql(lineID)+"'";
		Cursor c = helper.queryTheCursor(sqlStr);
		// Columns are read by position in select order (desc, lineMiles, lineCount, lineName);
		// with no matching row the text views keep their layout defaults.
		if(c!=null && c.moveToFirst()){
			((TextView)findViewById(R.id.detail_desc)).setText(c.getString(0));
			((TextView)findViewById(R.id.shipline_number)).setText(c.getString(1));
			((TextView)findViewById(R.id.shipline_hbnumber)).setText(c.getString(2));
			((TextView)findViewById(R.id.lineName)).setText(c.getString(3));
		}
		if (c != null) {
			c.close();
		}
		
		lv_jrtg = (ListView) findViewById(R.id.lv_shipPrice);
		lv_jrtg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent();
				// arg2 is the row position, which equals the index into shipPriceBean because the
				// adapter rows are built from that list in the same order.
				intent.putExtra("shipPriceID", shipPriceBean.get(arg2).shipPriceID);
				intent.setClass(getApplicationContext(),Act_Hangci.class);
				startActivity(intent);
			}
		});
		updateShipPrice();
	}
	
	UiHandler shipPriceHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Stops UI updates once the activity is finishing, since a network reply can arrive
			// after the user has left.
			if (Act_ShipLineDetail.this == null || Act_ShipLineDetail.this.isFinishing())
				return;

			switch (msg.arg1) {
			case 100:
				// Code 100 marks the start of the request; the return keeps the shared restore at
				// the bottom from hiding the spinner again.
				btn_refresh.setVisibility(View.GONE);
				probar.setVisibility(View.VISIBLE);
				return;
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int resultCode = jo.getInt("resultCode");
						// Only resultCode 0 replaces the list; any other code keeps the old rows
						// and just restores the button and hides the progress bar.
						if (resultCode == 0) {
							
							shipPriceBean = JSON.parseArray(jo.getString("shipPriceList"), ShipPriceBean.class);
							
							ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < shipPriceBean.size(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("fromPort",shipPriceBean.get(i).fromPort);
								map.put("toPort",shipPriceBean.get(i).toPort);
								map.put("boxType",shipPriceBean.get(i).boxType);
								// The price is turned into a String because SimpleAdapter binds
								// text by key; the four keys map in order to the four TextViews.
								map.put("price",shipPriceBean.get(i).price+"");
								mylist.add(map);
							}
							sa = new SimpleAdapter(Act_ShipLineDetail.this,mylist,R.layout.item_relefreight, new String[] {"fromPort", "toPort", "boxType","price" },
									new int[] {R.id.tv_fromPort,R.id.tv_toPort,R.id.tv_boxType,R.id.tv_price});
							
							lv_jrtg.setAdapter(sa);
							sa.notifyDataSetChanged();
						}
						// Success returns early with the bar GONE. A parse exception prints its
						// stack trace, shows no toast and reaches the restore at the bottom
						// through the break.
						btn_refresh.setVisibility(View.VISIBLE);
						probar.setVisibility(View.GONE);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ProjectUtil.showTextToast(getApplicationContext(),"运价获取失败，请重试");
				}
				break;
			case 600:
				ProjectUtil.showTextToast(getApplicationContext(),"运价获取失败，请重试");
				break;
			case 700:
				ProjectUtil.showTextToast(getApplicationContext(),"运价获取失败，请重试");
				break;
			default:
				break;
			}
			// Reached for 500 with a null or unparsable body, and for 600, 700 and unknown codes.
			btn_refresh.setVisibility(View.VISIBLE);
			probar.setVisibility(View.INVISIBLE);
		}
	};
	
	private void updateShipPrice() {
		 try {
				// The factory builds task type 8 bound to shipPriceHandler; the casts assume it
				// returns an HttpTask whose listener is a YunJiaDataListenner.
				HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(8, shipPriceHandler);
				YunJiaDataListenner listener = (YunJiaDataListenner) task.getStateChangeListenner();
				listener.setContext(getApplicationContext());
				task.addParam("userID", userID);
				task.addParam("userGUID", userGUID);
				task.addParam("deviceID", deviceID);
				task.addParam("type", "6");
				// The request carries the credentials read in onCreate, with lineID sent as parm.
				task.addParam("parm", lineID);
				// With the single-task limit off, each refresh tap queues another request.
				task.setSingleTaskFlag(false);// 不限制为单一任务
				SortNetWork.addNetTask(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private void updatePrice() {
		String sqlStr_tgsp = "select distinct shipPriceID,fromPort,toPort,priceType,lineID from shipPrice  where lineID='"+ escapeSql(lineID) + "'";
		Cursor c = helper.queryTheCursor(sqlStr_tgsp); 
		if (c != null) {
			while (c.moveToNext()) {
				TodayBean tgbean = new TodayBean();
				
				tgbean.type = c.getInt(3);
				tgbean.shipPriceID = c.getString(0);
				tgbean.txt_start = c.getString(1);
				tgbean.txt_end = c.getString(2);

				tgbean.lineID = c.getString(4);
				list_jrtg.add(tgbean);
			}
			c.close();
		}
		
		for (TodayBean bean:list_jrtg) {
			
			String sqlStr = "select boxtype,price from shipPrice where pricetype='"+bean.type+"' and shipPriceID='"+escapeSql(bean.shipPriceID)+"' limit 3";
			c = helper.queryTheCursor(sqlStr);
			if (c != null) {
				int i = 0; 
				while (c.moveToNext()) {
					bean.boxType[i] = c.getString(0);
					bean.price[i] = c.getInt(1) + "";
					i++;
				}
				c.close();
			}
			helper = SQLiteHelper.getInstance(getApplicationContext(),BaseConfig.DBNAME, BaseConfig.DBVERSON);
			ArrayList<ShipPrice> list = BaseTable.queryLocalDataBase(getApplicationContext(),helper, ShipPrice.class, sqlStr);
			if (list == null || list.isEmpty()) {
				finish();
				ProjectUtil.showTextToast(getApplicationContext(),"该航线不存在");
				return;
			}
		}
		ShipPriceAdapter tgAdapter = new ShipPriceAdapter(Act_ShipLineDetail.this);
		tgAdapter.setData(list_jrtg);
		lv_jrtg.setAdapter(tgAdapter);
		tgAdapter.notifyDataSetChanged();
	}
}
