/*
 * Shows the signed-in user's followed shipping rates as a paged list and lets the user unfollow a
 * route. Each page request fills list_jrtj and, when successful, saves every row to the local
 * SQLite store. initView then collapses the rows into one TodayBean per shipPriceID, fills up to
 * three CY/CY box-type prices per bean from the local shipPrice table, and installs a fresh
 * MyAttentionAdapter. Pull-to-load calls onLoadMore for the next page. The cancel button resolves
 * port names to IDs through portInfo, sends the unfollow request, and on success clears both lists
 * and reloads from page 1.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.net.GetBillListListenner;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the XListView listener so that the list's pull-to-load gesture reaches onLoadMore.
 */
public class Act_Guanzhu extends BaseActivity implements XListView.IXListViewListener{

	private String userID;
	private String userGUID;
	private String fromPort = null;
	private String deviceID;
	private String toPort = null;
	private MyAttentionAdapter adapter;
	/**
	 * One-based page index sent with each request; onLoadMore pre-increments it and a successful
	 * unfollow resets it to 1.
	 */
	private int pageNumber = 1;     // 分页用
	/**
	 * Page size sent to the server; a response holding this many rows is taken as a sign that
	 * another page may exist.
	 */
	private int displayNumber = 50; // 分页用
	private boolean refresh = false; //判断是否是刷新
	private boolean isFirst = true;
	private XListView listview;
	private Button btn_refresh;
	private Handler mHandler;
	private ProgressBar probar;
	private boolean isBackRefresh = false;
	private boolean isRemove = false;
	private SQLiteHelper helper;
	/**
	 * Accumulates the rows of every loaded page; it is emptied only after a successful unfollow.
	 */
	private List<ShipPrice> list_jrtj = new ArrayList<ShipPrice>(); // 服务器返回的运价列表
	/**
	 * Rows actually shown, rebuilt from list_jrtj on every initView call.
	 */
	private List<TodayBean> list_myattention = new ArrayList<TodayBean>();
	boolean isTourist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否是游客登录
		isTourist = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		if (isTourist) {
			ToastUtil.showToast("请先登录", Toast.LENGTH_SHORT);
			Intent i = new Intent(this, Act_Login.class);
			startActivity(i);
			finish();
		}
		setContentView(R.layout.act_myattention);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("我的关注");
		userID = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, "");
		userGUID = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, "");
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		setTitleBar();
		// This one helper serves both the price lookups in initView and the port lookups in
		// CancelAttention.
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);

		// At this point list_jrtj is still empty, so the list starts with zero rows; mHandler must
		// be created before any onLoadMore posts to it.
		initView();
		mHandler = new Handler();
		// Requests the first page; the rows arrive later through shipPriceHandler.
		updateShipPrice(pageNumber, displayNumber);
		
	}
	
	private void setTitleBar(){
		probar = (ProgressBar) findViewById(R.id.probar);
		btn_refresh = (Button) findViewById(R.id.btn_right);
		btn_refresh.setVisibility(View.VISIBLE);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only scrolls the list back to its first row; no request is sent.
				listview.setSelection(0);
			}
		});
	}
	
	private void initView(){
		listview = (XListView) findViewById(R.id.lv_myattention);
		// Pull-to-load stays off until a full page has arrived.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Reads the bean through the list's own adapter and opens Act_Hangci for its
				// shipPriceID.
				TodayBean bean = (TodayBean) arg0.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("shipPriceID", bean.shipPriceID);
				intent.setClass(getApplicationContext(), Act_Hangci.class);
				startActivity(intent);
			}
		});
		// Rebuilt from scratch on every call, so calling initView again after new data does not
		// duplicate rows.
		list_myattention.clear();
		String sID = null;

		// A row is added only when its ID differs from the previous distinct ID, so only
		// consecutive duplicates collapse: IDs A,A,B,A give rows A,B,A. For i == 0 the row is
		// added first and the check below then finds the ID equal, so it is not added twice.
		for (int i = 0; i < list_jrtj.size(); i++) {
			TodayBean bean = new TodayBean();
			if (i == 0) {
				sID = list_jrtj.get(0).shipPriceID;
				bean.shipPriceID = list_jrtj.get(i).shipPriceID;
				bean.txt_start = list_jrtj.get(i).fromPort;
				bean.txt_end = list_jrtj.get(i).toPort;
				bean.txt_memo = list_jrtj.get(i).memo;
				bean.type = 8;
				list_myattention.add(bean);
			}
			if (!sID.equals(list_jrtj.get(i).shipPriceID)) {
				sID = list_jrtj.get(i).shipPriceID;
				bean.shipPriceID = list_jrtj.get(i).shipPriceID;
				bean.txt_start = list_jrtj.get(i).fromPort;
				bean.txt_end = list_jrtj.get(i).toPort;
				bean.txt_memo = list_jrtj.get(i).memo;
				bean.type = 8;
				list_myattention.add(bean);
			}
		}
		// Fills each row's price slots in cursor order, starting again from slot 0 for every bean.
		for (TodayBean bean : list_myattention) {
			int i = 0;
			// The limit of 3 matches the three price slots that getView can show; the ID is
			// escaped before being placed in the SQL text.
			String sqlStr="select boxtype,price from shipPrice where transType='CY/CY' and shipPriceID="+DatabaseUtils.sqlEscapeString(String.valueOf(bean.shipPriceID))+" limit 3";
			Cursor c=helper.queryTheCursor(sqlStr);
			if(c!=null){
				while(c.moveToNext()){
					bean.boxType[i]=c.getString(0);
					bean.price[i]=c.getInt(1)+"";
					i++;
				}
				c.close();
			}
		}
		
		// A new adapter is created on each call and bound to list_myattention.
		adapter = new MyAttentionAdapter(this);

		adapter.setData(list_myattention);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Builds a network task whose result goes to shipPriceHandler, then queues it. If building the
	 * task throws, the error is only printed, no request is sent and the screen does not change.
	 */
	private void updateShipPrice(int pageNumber, int displayNumber){
		try {
			
			HttpTask task=(HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(27, shipPriceHandler);
			GetBillListListenner listener=(GetBillListListenner) task.getStateChangeListenner();
			listener.setContext(getApplicationContext());
			task.addParam("userID", userID);
			task.addParam("userGUID", userGUID);
			task.addParam("deviceID", deviceID);
			task.addParam("type", "7");
			task.addParam("pageNumber", String.valueOf(pageNumber));
			task.addParam("displayNumber", String.valueOf(displayNumber));
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/** 获取关注运价列表的UI回调 */
		UiHandler shipPriceHandler = new UiHandler() {
			@Override
			public void receiverMessage(Message msg) {
				// Ignores callbacks that arrive after the activity has begun finishing.
				if(Act_Guanzhu.this != null && isFinishing()){
					return;
				}
				// arg1 100 is treated as the request starting and 500 as a response body arriving
				// in msg.obj.
				switch (msg.arg1) {
				case 100:
					btn_refresh.setVisibility(View.GONE);
					probar.setVisibility(View.VISIBLE);
					break;
				case 500:
					if (msg.obj != null) {
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							int code = jo.getInt("resultCode");
							jo.getString("resultMessage");
							// Only resultCode 0 updates the list.
							if (code == 0) {
								SQLiteHelper helper = SQLiteHelper.getInstance(
										getApplicationContext(), BaseConfig.DBNAME,
										BaseConfig.DBVERSON);
								JSONArray shipPriceList = jo
										.getJSONArray("shipPriceList");
								ShipPrice[] ShipPrices = JSONHelper.parseArray(
										shipPriceList, ShipPrice.class);
								// Each row is stored locally so that the CY/CY price query in
								// initView can find it.
								if(ShipPrices!=null&&ShipPrices.length>0){
									for (ShipPrice temp : ShipPrices) {
										Logger.i("hyh", "查询结果========="+temp.fromPort+ "======"+temp.toPort);
										temp.insertOrUpdateLocalDataBase(getApplicationContext(), helper);
									}
									
	
								}
								// The same JSON array is parsed again as a list and appended, so
								// pages add up in list_jrtj.
								ArrayList<ShipPrice> dataList = JSONHelper.parseArrayList(shipPriceList, ShipPrice.class);
								Logger.i("hyh", dataList.size()+"--");
								list_jrtj.addAll(dataList);
								adapter.notifyDataSetChanged();
								// Rebuilds the displayed rows and the adapter from every page
								// accumulated so far.
								initView();
								// With displayNumber 50, a page of 50 rows (more than 49) turns
								// pull-to-load on, and a page of 49 turns it off.
								if (dataList != null && dataList.size() > (displayNumber - 1)) {
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
								probar.setVisibility(View.GONE);
								btn_refresh.setVisibility(View.VISIBLE);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		};
		
	/**取消关注*/
	private void CancelAttention(String fromPortName,String toPortName){
		// Each port name is resolved to its ID through the local portInfo table; if a name has
		// several matches, the first row is used.
		String fromPortID =null;
		try {
			Cursor c1 = helper.queryTheCursor("select portID from portInfo where portName="+ DatabaseUtils.sqlEscapeString(String.valueOf(fromPortName)));
			if (c1 != null) {
				if (c1.moveToFirst()) {
					fromPortID = c1.getString(0);
				}
				c1.close();
			}
			// No request is sent unless both port IDs were found; a toast names the missing end.
			if(fromPortID==null){
				ProjectUtil.showTextToast(getApplicationContext(), "出发港口不存在");
				return;
			}
			String toPortID = null;
			Cursor c2 = helper.queryTheCursor("select portID from portInfo where portName="+ DatabaseUtils.sqlEscapeString(String.valueOf(toPortName)));
			if (c2 != null) {
				if (c2.moveToFirst()) {
					toPortID = c2.getString(0);
				}
				c2.close();
			}
			if(toPortID==null){
				ProjectUtil.showTextToast(getApplicationContext(), "目的港口不存在");
				return;
			}
			// The unfollow request carries the stored user credentials and the two port IDs; its
			// result goes to cancelHandler.
			HttpTask addpriceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(12, cancelHandler);
			addpriceTask.addParam("userID",getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			addpriceTask.addParam("deviceID",SortNetWork4Util.getPhoneID(getApplicationContext()));
			addpriceTask.addParam("userGUID",getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			addpriceTask.addParam("fromPort", fromPortID);
			addpriceTask.addParam("type", "2");
			addpriceTask.addParam("toPort", toPortID);
			addpriceTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(addpriceTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
					
					
	/**
	 * Handles the unfollow result. Every path except the start signal and a successful result ends
	 * in the failure toast below.
	 */
	UiHandler cancelHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_Guanzhu.this != null && isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				btn_refresh.setVisibility(View.GONE);
				probar.setVisibility(View.VISIBLE);
				// Returning here, rather than breaking, keeps the start signal from reaching the
				// failure toast.
				return;
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(
								msg.obj.toString());
						int code = jo.getInt("resultCode");
						String message = jo
								.getString("resultMessage");
						// 取消关注成功
						if (code == 0) {
							ProjectUtil.showTextToast(
									getApplicationContext(),message);
							//刷新取消关注的数据
							list_myattention.clear();
							// Clears the shown rows before the reload, so the removed route
							// disappears at once.
							adapter.notifyDataSetChanged();
							// Removing a list's own elements empties list_jrtj, so the reload
							// starts from no accumulated pages.
							list_jrtj.removeAll(list_jrtj);
							// Requests page 1 again and restarts paging from it.
							pageNumber = 1;
							updateShipPrice(1, displayNumber);
							
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			// Reached when the body is null, parsing fails, resultCode is not 0, or arg1 is any
			// other value; it restores the refresh button.
			ProjectUtil.showTextToast(getApplicationContext(), "取消失败");
			probar.setVisibility(View.GONE);
			btn_refresh.setVisibility(View.VISIBLE);
		}
	};
		
		/**
		 * Binds TodayBean rows to item_myattention views, with up to three box-type/price slots
		 * per row.
		 */
		public class MyAttentionAdapter extends BaseAdapter {

			private Context context;
			private List<TodayBean> data;

			public MyAttentionAdapter(Context context) {
				this.context = context;
			}

			public void setData(List<TodayBean> data) {
				this.data = data;
			}

			@Override
			public int getCount() {
				// Reports zero rows until setData has been called.
				return data == null ? 0 : data.size();
			}

			@Override
			public TodayBean getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewCache cache = null;
				TodayBean bean = data.get(position);
				// A new row view is inflated only when there is none to reuse; its looked-up
				// children are cached in the view's tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_myattention, null);
					cache = new ViewCache();
					
					cache.txt_start = (TextView) convertView.findViewById(R.id.txt_start);
					cache.txt_end = (TextView) convertView.findViewById(R.id.txt_end);
					cache.txt_myac_top = (TextView) convertView.findViewById(R.id.txt_myac_top);
					cache.txt_myac_cancel = (TextView) convertView.findViewById(R.id.txt_myac_cancel);
					cache.jrtj_xx1 = (TextView) convertView.findViewById(R.id.jrtg_xx1);
					cache.jrtj_xx2 = (TextView) convertView.findViewById(R.id.jrtg_xx2);
					cache.jrtj_xx3 = (TextView) convertView.findViewById(R.id.jrtg_xx3);
					cache.jrtj_jg1 = (TextView) convertView.findViewById(R.id.jrtg_jg1);
					cache.jrtj_jg2 = (TextView) convertView.findViewById(R.id.jrtg_jg2);
					cache.jrtj_jg3 = (TextView) convertView.findViewById(R.id.jrtg_jg3);
					cache.img_left_biaozhi = (ImageView) convertView.findViewById(R.id.img_left_biaozhi);
					cache.lay_detail = (LinearLayout) convertView.findViewById(R.id.lay_detail);
					// This listener is set once per inflated view and reads its row from the tag
					// that each bind sets, so a recycled view opens the row it currently shows.
					cache.lay_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							TodayBean bean = data.get((Integer) arg0.getTag());
							Intent intent = new Intent();
							intent.putExtra("shipPriceID", bean.shipPriceID);
							intent.setClass(context, Act_YunJiaDetail.class);
							context.startActivity(intent);
						}
					});
					cache.lay_myac_right1 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right1);
					cache.lay_myac_right2 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right2);
					cache.lay_myac_right3 = (LinearLayout) convertView.findViewById(R.id.lay_myac_right3);
					cache.line1 = convertView.findViewById(R.id.line1);
					cache.line2 = convertView.findViewById(R.id.line2);
					convertView.setTag(cache);
				} else {
					cache = (ViewCache) convertView.getTag();
				}

				cache.txt_start.setText(bean.txt_start);
				cache.txt_end.setText(bean.txt_end);
				fromPort = bean.txt_start;
				toPort = bean.txt_end;
				cache.txt_myac_top.setText(bean.txt_memo);
				cache.lay_detail.setTag(position);
				if (bean.type == 8) {
					cache.txt_myac_cancel.setVisibility(View.VISIBLE);
				}
				// Replaced on every bind, so the captured position always matches the row on
				// screen.
				cache.txt_myac_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(Act_Guanzhu.this);
						builder.setTitle("提示框");
						builder.setMessage("是否取消关注？");
						builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Passes the port names; CancelAttention resolves them to IDs
								// before sending anything.
								CancelAttention(data.get(position).txt_start,data.get(position).txt_end);
							}
						});
						builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
						
					}
				});
				// A slot is shown only when its box type is non-empty; slots two and three also
				// show their separator line.
				if (bean.boxType[0] != null && !TextUtils.isEmpty(bean.boxType[0])) {
					cache.lay_myac_right1.setVisibility(View.VISIBLE);
					cache.jrtj_xx1.setText(bean.boxType[0]);
					cache.jrtj_jg1.setText(bean.price[0]);
				} else {
					cache.lay_myac_right1.setVisibility(View.GONE);
				}
				if (bean.boxType[1] != null && !TextUtils.isEmpty(bean.boxType[1])) {
					cache.lay_myac_right2.setVisibility(View.VISIBLE);
					cache.line1.setVisibility(View.VISIBLE);
					cache.jrtj_xx2.setText(bean.boxType[1]);
					cache.jrtj_jg2.setText(bean.price[1]);
				} else {
					cache.lay_myac_right2.setVisibility(View.GONE);
					cache.line1.setVisibility(View.GONE);
				}
				if (bean.boxType[2] != null && !TextUtils.isEmpty(bean.boxType[2])) {
					cache.lay_myac_right3.setVisibility(View.VISIBLE);
					cache.line2.setVisibility(View.VISIBLE);
					cache.jrtj_xx3.setText(bean.boxType[2]);
					cache.jrtj_jg3.setText(bean.price[2]);
				} else {
					cache.lay_myac_right3.setVisibility(View.GONE);
					cache.line2.setVisibility(View.GONE);
				}
				// Rows built by initView all carry type 8, so they take the last branch and show
				// no marker icon.
				if(data.get(position).type==4){
					cache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_ms);
				}else if(data.get(position).type==2){
					cache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tj);
				}else if(data.get(position).type==3){
					cache.img_left_biaozhi.setBackgroundResource(R.drawable.icon_tg);
				}else{
					cache.img_left_biaozhi.setBackgroundDrawable(null);
				}

				return convertView;
			}

			private void initView(View convertView, ViewCache cache) {
			}

			/**
			 * Holds the child views of one row view, stored as its tag so that rebinding skips
			 * findViewById.
			 */
			private class ViewCache {
				private TextView txt_start;
				private TextView txt_end;
				private TextView txt_myac_top;
				private TextView txt_myac_cancel;
				private TextView jrtj_xx1;
				private TextView jrtj_xx2;
				private TextView jrtj_xx3;
				private TextView jrtj_jg1;
				private TextView jrtj_jg2;
				private TextView jrtj_jg3;
				private ImageView img_left_biaozhi;		
				private LinearLayout lay_detail;
				private LinearLayout lay_myac_right1;
				private LinearLayout lay_myac_right2;
				private LinearLayout lay_myac_right3;
				private View line1;
				private View line2;
			}
		}

	@Override
	public void onLoadMore() {
		// Runs after a 500 ms delay; the pre-increment means the first load-more asks for page 2.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateShipPrice(++pageNumber, displayNumber);
				// Redraws with the current data; rows from the new page appear later, when
				// shipPriceHandler rebuilds the list.
				adapter.notifyDataSetChanged();
				listview.stopLoadMore();
			}
		}, 500);
	}
	
}
