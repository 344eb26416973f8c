/*
 * Lists the current user's messages from the local ymessage table, one row per message type, and
 * shows a count badge for the shopping cart. updateLv rebuilds the rows on every onStart and
 * whenever a broadcast with the Act_BottomTab action arrives while the screen is started. The
 * receiver is registered in onStart and unregistered in onStop so the two calls stay paired.
 * Tapping a row opens Act_MessageDetail with that row's type, and MessageAdapter renders
 * dataSource, which updateLv replaces as a whole. Tourist users are sent to Act_Login.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.MessageBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Act_MessageCentre extends BaseActivity {
	/**
	 * updateLv replaces this with a new list each time. The adapter and the item click listener
	 * both read the field, so they see the latest list.
	 */
	private List<MessageBean> dataSource = new ArrayList<MessageBean>();
	private MessageAdapter adapter;
	private SQLiteHelper helper;
	private String userId;
	boolean isTourist=false;
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e("lintest", "--------mReceiver------- ");
			updateLv();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the tourist flag that Act_Login sets for tourist mode and that nextAct clears.
		isTourist = getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isTourist, false);
		if(isTourist){
			ToastUtil.showToast("请先登录", Toast.LENGTH_SHORT);
			Intent i = new Intent(this,Act_Login.class);
			startActivity(i);
			finish();
		}
		setContentView(R.layout.act_message);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("消息");//初始化标题栏
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		// 购物车
		findViewById(R.id.gwc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent shopping=new Intent();
				shopping.setClass(getApplicationContext(),Act_ShoppingCar.class);
				startActivity(shopping);
			}
		});

		ListView lv_message = (ListView) findViewById(R.id.lv_message);	
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the list position, which indexes dataSource directly because the adapter
				// maps positions one to one.
				MessageBean bean = dataSource.get(arg2);

				Intent intent = new Intent();
				intent.putExtra("type", bean.type);
				intent.setClass(getApplicationContext(),Act_MessageDetail.class);
				startActivity(intent);
			}
		});
		adapter = new MessageAdapter();
		lv_message.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateLv();
		// The receiver only receives broadcasts with this action string, and only between onStart
		// and onStop.
		IntentFilter foundFilter = new IntentFilter("com.garlerel.renjianlogistics.activity.Act_BottomTab");
		registerReceiver(mReceiver, foundFilter);
		showShopCar();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mReceiver);
	}

	/**
	 * Holds the time of the last back press that showed the exit toast; 0 means no press yet.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			ret=true;

			// A second back press within 2000 ms exits the app. For example, presses at t=0 and
			// t=1500 exit, while presses at t=0 and t=2500 show the toast again and restart the
			// window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit();
			}
		}else{
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	private void showShopCar(){
		// count(*) returns a single row, so one moveToNext reads the total.
		String sqlStr="select count(*) from ShopCar";
		Cursor c=helper.queryTheCursor(sqlStr);
		TextView gwc_hit=(TextView)findViewById(R.id.gwc_hit);
		RelativeLayout shouye_gwc=(RelativeLayout)findViewById(R.id.shouye_gwc);
		if (c!=null) {
			if (c.moveToNext()) {
				gwc_hit.setText(c.getString(0));
			}
			c.close();
		}
		// If the cursor is null or empty, the badge keeps its earlier text, and visibility is
		// decided from that text.
		if ("0".equals(gwc_hit.getText().toString().trim())) {
			shouye_gwc.setVisibility(View.GONE);
		}else {
			shouye_gwc.setVisibility(View.VISIBLE);
		}
	}
	private void updateLv() {
		userId=getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, "");
		// The inner query selects this user's messages. The outer query groups them by type and
		// read flag, giving one row per type and isread pair with its size in column 5, newest
		// servertime first.
		String sql_message="select a.type,a.isread,a.title,a.message,a.servertime,count(*) from(select id,isread,title,message,servertime,type from ymessage where userId=? order by servertime asc) as a group by a.type,a.isread order by servertime desc";
		List<MessageBean> list = new ArrayList<MessageBean>();
		Cursor c = helper.queryTheCursor(sql_message, userId);
		if (c != null) {
			int type = -1;
			while (c.moveToNext()) {
				// Only the first row of each run of equal types becomes a bean. For example, rows
				// with types 3, 3, 5 give one bean for type 3, using the first row's isread and
				// count, and one for type 5.
				if (c.getInt(0) != type) { // 如果消息类型不相同
					MessageBean newsbean = new MessageBean();
					newsbean.type = c.getInt(0);
					newsbean.isRead=c.getInt(1);
					newsbean.title = c.getString(2);
					newsbean.message = c.getString(3);
					newsbean.serverTime = c.getLong(4);
					newsbean.count = c.getInt(5);
					list.add(newsbean);

					type = c.getInt(0);
					continue;
				} 
				if(c.isLast()) break;
			}
			c.close();
		}
		dataSource = list;
		adapter.notifyDataSetChanged();
	}
	//*******************************************************适配器
	class MessageAdapter extends BaseAdapter {
		/**
		 * The HH:mm pattern shows only the time of day, so the row shows no date.
		 */
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		/**
		 * Icons are chosen by position modulo 6, not by message type, so a row's icon follows its
		 * place in the list.
		 */
		int[] imgs = { R.drawable.xiaoxi1,R.drawable.xiaoxi2,
				R.drawable.xiaoxi3, R.drawable.xiaoxi4,
				R.drawable.xiaoxi6,R.drawable.xiaoxi7};

		@Override
		public int getCount() {
			return dataSource == null ? 0 : dataSource.size();
		}

		@Override
		public MessageBean getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewCache stores the row's child views on its tag, so recycled rows skip the
			// findViewById calls.
			ViewCache cache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_message, null);
				cache = new ViewCache();
				cache.message_title = (TextView) convertView
						.findViewById(R.id.message_title);
				cache.message_detail = (TextView) convertView
						.findViewById(R.id.message_detail);
				cache.message_time = (TextView) convertView
						.findViewById(R.id.message_time);
				cache.message_num = (TextView) convertView
						.findViewById(R.id.message_num);
				cache.msg_img=(ImageView) convertView
						.findViewById(R.id.msg_img);
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}
			MessageBean data = dataSource.get(position);
			// The count badge appears only when the kept row's isRead is 0, and it shows that
			// group's count.
			if (data.isRead==0) {
				cache.message_num.setVisibility(View.VISIBLE);
				cache.message_num.setText(data.count+"");
			} else {
				cache.message_num.setVisibility(View.GONE);
			}
			cache.msg_img.setBackgroundResource(imgs[position%imgs.length]);
			cache.message_title.setText(data.title);
			long time = data.serverTime;
			String hm = formatter.format(time);
			cache.message_detail.setText(data.message);
			cache.message_time.setText(hm);
			return convertView;
		}
		private class ViewCache {
			TextView message_title;
			TextView message_detail;
			TextView message_time;
			TextView message_num;
			ImageView msg_img;
		}
	}

}
