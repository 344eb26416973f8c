/*
 * Shows the stored messages of one type, newest first, and lets the user delete a single message
 * with a long press or clear them all. The type comes from the launching intent's "type" extra,
 * and every refresh also marks that type's messages as read. onStart reloads the list through
 * updateLV and registers a receiver that reloads it again on each matching broadcast; onStop
 * unregisters it. updateLV replaces dataSource, which the inner adapter and both delete dialogs
 * read directly.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.YMessage;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Act_MessageDetail extends BaseActivity {

	private MessageDetialAdapter adapter;
	private Button btnClear;
	private SQLiteHelper helper;
	/**
	 * Shared by the adapter and the dialogs; updateLV swaps in a new list object instead of
	 * changing this one.
	 */
	private List<YMessage> dataSource = new ArrayList<YMessage>();
	private YMessage yMessage;
	/**
	 * Both dialogs are built on first use and then reused, so their listeners must read fields
	 * rather than captured values.
	 */
	private AlertDialog allDialog;
	private AlertDialog singleDialog;
	private ListView listView;
	private int type;
	/** 最近一次长按的列表位置 */
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_messagedetail);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("消息详情");
		btnClear = (Button) findViewById(R.id.btn_right3);
		initMonitor();
		// The helper is fetched after initMonitor, but the listeners only use it when clicked, by
		// which time it is set.
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		ListView lv_messagedetial = (ListView) findViewById(R.id.lv_messagedetail);
		adapter = new MessageDetialAdapter();
		// The adapter starts with the empty list; rows first appear when onStart calls updateLV.
		lv_messagedetial.setAdapter(adapter);
	}

	private void initMonitor() {
		// 清空按钮点击事件
		btnClear.setVisibility(View.VISIBLE);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allDialog == null) {
					allDialog = new AlertDialog.Builder(Act_MessageDetail.this).setTitle("是否清空消息？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Each loaded message is removed through its table object and
									// also by an SQL delete on its id; the list itself is not
									// emptied because the activity finishes right after.
									for (int i = 0; i < dataSource.size(); i++) {
										yMessage = dataSource.get(i);
										if (yMessage != null) {
											yMessage.deleteLocalDataBase(getApplicationContext(), helper);
											String str = "delete from YMessage where id='" + dataSource.get(i).id + "'";
											helper.excuteSingleSQL(str);
										}
									}
									ToastUtil.showToast("清空成功", Toast.LENGTH_SHORT);
									finish();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
				}
				if (allDialog != null && !allDialog.isShowing()) {
					allDialog.show();
				}
			}
		});
		listView = (ListView) findViewById(R.id.lv_messagedetail);
		// 列表长事件点击事件
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored in a field because the reused dialog listener must see the latest
				// long-pressed row, not the one from when it was built.
				selectedPosition = position;
				if (singleDialog == null) {
					singleDialog = new AlertDialog.Builder(Act_MessageDetail.this).setTitle("是否删除该条消息？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ToastUtil.showToast("删除成功", Toast.LENGTH_SHORT);
									yMessage = dataSource.get(selectedPosition);
									if (yMessage != null) {
										yMessage.deleteLocalDataBase(getApplicationContext(), helper);
										String str = "delete from YMessage where id='" + dataSource.get(selectedPosition).id + "'";
										helper.excuteSingleSQL(str);
									}
									updateLV();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
				}
				if (singleDialog != null && !singleDialog.isShowing()) {
					singleDialog.show();
				}
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
	}

	/**
	 * Any broadcast matching the filter registered in onStart reloads the list.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			updateLV();
		};
	};

	/** 更新适配器数据 */
	private void updateLV() {
		// Requires the launching intent to carry an int "type" extra.
		type = getIntent().getExtras().getInt("type");
		// Marking as read happens before the query, so the reloaded rows already carry isRead=1.
		String sql = "update YMessage set isRead=1 where type=" + type;
		helper.excuteSingleSQL(sql);
		String sql_message = "select * from YMessage where type='" + type + "'order by serverTime desc";
		ArrayList<YMessage> list = BaseTable.queryLocalDataBase(getApplicationContext(), helper, YMessage.class,
				sql_message);
		// A null query result leaves the previous list on screen.
		if (list != null) {
			dataSource = list;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads first, then listens; unregistering in onStop means broadcasts only refresh the
		// list while the activity is started.
		updateLV();
		/** 设置广播过滤器 */
		IntentFilter foundFilter = new IntentFilter("com.garlerel.renjianlogistics.activity.Act_BottomTab");
		registerReceiver(mReceiver, foundFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mReceiver);
	}

	class MessageDetialAdapter extends BaseAdapter {

		/**
		 * serverTime is formatted as epoch milliseconds in the device's default time zone.
		 */
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		@Override
		public int getCount() {
			return dataSource == null ? 0 : dataSource.size();
		}

		@Override
		public YMessage getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache cache;
			// Rows are recycled: a new row gets its TextViews cached in its tag, and a reused row
			// takes them back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_messagedetail, null);
				cache = new ViewCache();
				cache.message_title = (TextView) convertView.findViewById(R.id.tv_title);
				cache.message_detail = (TextView) convertView.findViewById(R.id.tv_messagedetail);
				cache.message_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}
			YMessage data = dataSource.get(position);
			cache.message_title.setText(data.title);
			long time = data.serverTime;
			String hm = formatter.format(time);
			cache.message_detail.setText(data.message);
			cache.message_time.setText(hm);
			return convertView;
		}

		private class ViewCache {
			private TextView message_title, message_detail, message_time;
		}

	}

}
