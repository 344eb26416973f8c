package com.garlerel.renjianlogistics.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.VersionCheck;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.Logger;

public class Act_BottomTab extends TabActivity {
	public static final String HOMEPAGE_RECEIVER = "com.garlerel.renjianlogistics.activity.Act_BottomTab";
	private TabHost tabHost;
	TextView tv_message_num;
	SQLiteHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_all_main);
		ExitApplication.getInstance().addActivity(this);
		
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		tabHost = getTabHost();
		View view1 = LayoutInflater.from(this).inflate(R.layout.tab_home, null);
		Intent t1 = new Intent(this, Act_HomePage.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("1").setIndicator(view1)
				.setContent(t1);
		tabHost.addTab(spec);
		View view2 = LayoutInflater.from(this).inflate(R.layout.tab_book, null);
		Intent t2 = new Intent(this, Act_DingCangMain.class);
		spec = tabHost.newTabSpec("2").setIndicator(view2).setContent(t2);
		tabHost.addTab(spec);
		View view3 = LayoutInflater.from(this).inflate(R.layout.tab_news, null);
		tv_message_num=(TextView)view3.findViewById(R.id.tv_message_num);
		Intent t3 = new Intent(this, Act_MessageCentre.class);
		spec = tabHost.newTabSpec("3").setIndicator(view3).setContent(t3);
		tabHost.addTab(spec);

		View view4 = LayoutInflater.from(this).inflate(R.layout.tab_account,
				null);
		Intent t4 = new Intent(this, Act_Account.class);
		spec = tabHost.newTabSpec("4").setIndicator(view4).setContent(t4);
		tabHost.addTab(spec);

		Logger.e("lintest",
				"onStart()   page====" + getIntent().getIntExtra("page", 0));

		if (getIntent().getExtras().getInt("page") == 1) {
			if (tabHost != null) {
				tabHost.setCurrentTab(1);
			}
		}
		if (getIntent().getExtras().getInt("page") == 0) {
			if (tabHost != null) {
				tabHost.setCurrentTab(0);
			}
		}
		if (getIntent().getExtras().getInt("page") == 3) {
			if (tabHost != null) {
				tabHost.setCurrentTab(3);
			}
		}

		if (getIntent().getIntExtra("page", 0) == 2) {
			if (tabHost != null) {
				tabHost.setCurrentTab(2);
			}
		}

		// 版本更新检查
		if (ProjectUtil.isUpdateEveryDay(getApplicationContext(),
				BaseConfig.UPDATE_APK_TIME)) {
			VersionCheck mVersionCheck = new VersionCheck();
			mVersionCheck.check(Act_BottomTab.this, BaseConfig.UPDATE_APK_URL,
					false);
		}
	}

	/**
	 * 显示未读消息数量
	 */
	private void showCount() {
		// 显示未读消息数量
		String sql = "select count(*) from YMessage where isRead=0";
		Cursor c = helper.queryTheCursor(sql);
		if (c != null) {
			if (c.moveToFirst()) {
				if (c.getInt(0) > 0) {
					if (tv_message_num.getVisibility() == View.INVISIBLE) {
						tv_message_num.setVisibility(View.VISIBLE);
					}
					tv_message_num.setText(c.getString(0));
				} else {
					if (tv_message_num.getVisibility() == View.VISIBLE) {
						tv_message_num.setVisibility(View.INVISIBLE);
					}
				}
			}
			c.close();
		}
	}

	// 防多次点击退出
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			ret = true;
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 广播 更新数量显示控件
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			showCount();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// 显示未读消息数
		showCount();

		// 注册广播 更新数量显示控件
		IntentFilter foundFilter = new IntentFilter(HOMEPAGE_RECEIVER);
		registerReceiver(mReceiver, foundFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// 销毁广播
		unregisterReceiver(mReceiver);
	}
}
