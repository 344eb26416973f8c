/*
 * Shows the overdue warning list. onCreate builds a RecyclerView over dataList, wires the keyword
 * search, and then sends a network task whose reply arrives in handler. handler parses the JSON
 * reply and fills two lists: allList, the full copy, and dataList, the copy on screen. The search
 * button rebuilds dataList from allList without sending a new request. Each row is drawn by
 * ExtendedWarningDetailAdapter and opens Act_ExtendedWarningDetail with that row's bill_no, while
 * ExtendedWarningAdapter can nest one such detail list per city from ExtendedWarningBeanList
 * items.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.ExtendedWarningBean;
import com.garlerel.renjianlogistics.bean.ExtendedWarningBeanList;
import com.garlerel.renjianlogistics.news.FullyLinearLayoutManager;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_ExtendedWarning extends BaseActivity {
	private RecyclerView recyv_list;
	private List<ExtendedWarningBean> dataList;// 当前数据列表
	private ExtendedWarningDetailAdapter adapter;// 数据适配器
	private List<ExtendedWarningBean> allList;// 全部数据列表
	private EditText et_keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_extended_warning);
		initTitleBar("超期预警");
		ExitApplication.getInstance().addActivity(this);

		recyv_list = (RecyclerView) findViewById(R.id.recyv_list);

		dataList = new ArrayList<>();
		allList = new ArrayList<>();
		// The adapter keeps a reference to dataList itself, so every later update clears and
		// refills that same list in place instead of assigning a new one.
		adapter = new ExtendedWarningDetailAdapter(dataList);

		FullyLinearLayoutManager verticalManager = new FullyLinearLayoutManager(this);
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);

		// Search is wired before the request is sent, but filtering reads allList, which stays
		// empty until handler fills it; a search before the reply arrives therefore clears the
		// list on screen.
		initSearch();

		getData();
	}

	/**
	 * Filters locally: each tap scans allList and replaces dataList with the matches, so the
	 * server is never queried again for a search.
	 */
	private void initSearch() {
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = et_keyword.getText().toString().trim();

				// An empty or blank keyword leaves the current list as it is and does not restore
				// the full list; only the keyboard is hidden.
				if (!TextUtils.isEmpty(keyword)) {
					List<ExtendedWarningBean> temp = new ArrayList<>();

					for (int i = 0; i < allList.size(); i++) {
						ExtendedWarningBean bean = allList.get(i);

						// Null entries in allList are skipped so the field reads below cannot
						// throw.
						if (bean == null) {
							continue;
						}

						// Port is matched case-sensitively; bill_no is tried only when port does
						// not match, so a bean is added at most once.
						if (!TextUtils.isEmpty(bean.port) && bean.port.contains(keyword)) {
							temp.add(bean);

						} else if (!TextUtils.isEmpty(bean.bill_no)) {

							// Bill numbers are compared case-insensitively: keyword "abc" matches
							// bill_no "XABC12" because "xabc12" contains "abc".
							String no = bean.bill_no.toLowerCase();
							String key = keyword.toLowerCase();
							if (no.contains(key)) {
								temp.add(bean);
							}
						}

					}

					// Matches replace dataList in place while allList stays untouched, so each
					// later search still starts from the full set.
					dataList.clear();
					dataList.addAll(temp);
					adapter.notifyDataSetChanged();
				}

				hideSoftKeyboard();
			}
		});

	}

	/**
	 * 获取数据
	 */
	private void getData() {

		try {
			// Task 61 is built with handler as its callback; the reply is processed in
			// receiverMessage, not here, and any exception while building or queuing the task is
			// only printed.
			HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(61,
					handler);

			// The user credentials come from the shared preferences file; a missing key is sent as
			// an empty string.
			getPOListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID,
					""));
			getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getPOListTask.addParam("userGUID",
					getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));

			getPOListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getPOListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the task's messages, keyed by msg.arg1, and is the only place that fills allList
	 * and dataList.
	 */
	UiHandler handler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Replies that arrive after the activity has started finishing are dropped, so no
			// views of a closing screen are touched.
			if (Act_ExtendedWarning.this == null || isFinishing()) {
				return;
			}

			switch (msg.arg1) {
			// An arg1 of 100 only shows the progress dialog; a later message dismisses it.
			case 100:
				showProgressDialog();

				return;
			case 500:
				try {
					if (msg.obj != null) {
						// msg.obj is parsed as a JSON object; a missing resultCode or
						// resultMessage key throws and is caught below.
						JSONObject jo = new JSONObject(msg.obj.toString());

						int code = jo.getInt("resultCode");
						jo.getString("resultMessage");

						Log.d("tag", msg.obj.toString());

						if (code == 0) {

							// On resultCode 0 both lists are replaced with the parsed array. If
							// parsing yields null, the lists keep their old content, but the
							// dialog is still dismissed and no toast appears.
							JSONArray resultList = jo.getJSONArray("resultList");

							ArrayList<ExtendedWarningBean> data = JSONHelper.parseArrayList(resultList,
									ExtendedWarningBean.class);

							if (data != null) {
								dataList.clear();
								allList.clear();
								allList.addAll(data);
								dataList.addAll(data);
								adapter.notifyDataSetChanged();
							}
							dissmissProgress();

							return;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Case 500 has no break. A null obj, a resultCode other than 0, or any exception falls
			// through to here, as does every other arg1, and ends in the failure toast below.
			default:

				break;
			}

			ToastUtil.showToast("数据请求失败", 0);

			dissmissProgress();

		};

	};

	/**
	 * Groups bills by city: each row shows the city name and hosts its own nested RecyclerView,
	 * fed by an ExtendedWarningDetailAdapter over that item's billList.
	 */
	class ExtendedWarningAdapter extends RecyclerView.Adapter<ExtendedWarningAdapter.ViewHolder> {
		private List<ExtendedWarningBeanList> list;
		private int type = 0;

		private LayoutInflater mInflater;

		public ExtendedWarningAdapter(List<ExtendedWarningBeanList> list) {
			this.list = list;
			mInflater = LayoutInflater.from(Act_ExtendedWarning.this);

		}

		@Override
		public int getItemCount() {
			// A null list counts as empty rather than throwing.
			return list == null ? 0 : list.size();
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = mInflater.inflate(R.layout.item_extended_warning_city, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);

			viewHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			viewHolder.recyv_list = (RecyclerView) view.findViewById(R.id.recyv_list);

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			final ExtendedWarningBeanList item = list.get(position);

			if (item != null) {

				viewHolder.txt_name.setText(item.city);

				// A new adapter and layout manager are created on every bind, so a recycled row
				// never keeps the previous city's bills.
				ExtendedWarningDetailAdapter adapter = new ExtendedWarningDetailAdapter(item.billList);

				FullyLinearLayoutManager verticalManager = new FullyLinearLayoutManager(Act_ExtendedWarning.this);
				verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
				viewHolder.recyv_list.setLayoutManager(verticalManager);
				viewHolder.recyv_list.setAdapter(adapter);

			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View view) {
				super(view);
			}

			TextView txt_name;
			RecyclerView recyv_list;
		}

	}

	/**
	 * Renders one bill per row with its port, bill number and two counts, warnings and overtimes;
	 * it serves both as the screen's main adapter and as the nested list inside each city row.
	 */
	class ExtendedWarningDetailAdapter extends RecyclerView.Adapter<ExtendedWarningDetailAdapter.ViewHolder> {
		private List<ExtendedWarningBean> list;
		private int type = 0;

		private LayoutInflater mInflater;

		public ExtendedWarningDetailAdapter(List<ExtendedWarningBean> list) {
			this.list = list;
			mInflater = LayoutInflater.from(Act_ExtendedWarning.this);

		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = mInflater.inflate(R.layout.item_extended_warning_detail, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);

			viewHolder.txt_address = (TextView) view.findViewById(R.id.txt_address);
			viewHolder.txt_order_no = (TextView) view.findViewById(R.id.txt_order_no);
			viewHolder.txt_box_no1 = (TextView) view.findViewById(R.id.txt_box_no1);
			viewHolder.txt_box_no2 = (TextView) view.findViewById(R.id.txt_box_no2);

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			final ExtendedWarningBean item = list.get(position);

			if (item != null) {

				viewHolder.txt_address.setText(item.port);
				viewHolder.txt_order_no.setText(item.bill_no);

				// A count is highlighted only when it is non-empty and not the string "0". For
				// example, warnings "3" shows at 16sp in color_e5cc2d, while "0" or an empty value
				// shows "无" at 14sp in font_color_9. Size and color are set in both branches so
				// that a recycled row never keeps the other branch's style.
				if (!TextUtils.isEmpty(item.warnings) && !"0".equals(item.warnings)) {
					viewHolder.txt_box_no1.setTextSize(16);
					viewHolder.txt_box_no1.setText(item.warnings);
					viewHolder.txt_box_no1.setTextColor(ContextCompat.getColor(Act_ExtendedWarning.this, R.color.color_e5cc2d));
				} else {
					viewHolder.txt_box_no1.setText("无");
					viewHolder.txt_box_no1.setTextSize(14);
					viewHolder.txt_box_no1.setTextColor(ContextCompat.getColor(Act_ExtendedWarning.this, R.color.font_color_9));
				}

				if (!TextUtils.isEmpty(item.overtimes) && !"0".equals(item.overtimes)) {
					viewHolder.txt_box_no2.setTextSize(16);
					viewHolder.txt_box_no2.setText(item.overtimes);
					viewHolder.txt_box_no2.setTextColor(ContextCompat.getColor(Act_ExtendedWarning.this, R.color.color_f10914));
				} else {
					viewHolder.txt_box_no2.setTextSize(14);
					viewHolder.txt_box_no2.setText("无");
					viewHolder.txt_box_no2.setTextColor(ContextCompat.getColor(Act_ExtendedWarning.this, R.color.font_color_9));
				}

				// The listener captures the final item, so each row opens the detail screen with
				// its own bill_no passed as the deliveryID extra.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent1 = new Intent(Act_ExtendedWarning.this, Act_ExtendedWarningDetail.class);
						intent1.putExtra("deliveryID", item.bill_no);
						startActivity(intent1);
					}
				});
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View view) {
				super(view);
			}

			TextView txt_order_no;
			TextView txt_address;
			TextView txt_box_no1;
			TextView txt_box_no2;

		}

	}

}
