/*
 * Shows release records grouped by port. The records are fetched from the server when the screen
 * opens and filtered on the device by port name. onCreate binds a RecyclerView to dataList, and
 * getData queues a network task whose messages arrive in handler. handler fills allList with the
 * full result and dataList with what the adapter shows. The search button rebuilds dataList from
 * allList, and tapping a row passes that record to Act_ReleaseQueryDetail.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.garlerel.renjianlogistics.bean.ReleaseQueryBean;
import com.garlerel.renjianlogistics.news.FullyLinearLayoutManager;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_ReleaseQuery extends BaseActivity {

	private RecyclerView recyv_list;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place rather than
	 * replaced, and notifyDataSetChanged then shows the new contents.
	 */
	private List<ReleaseQueryBean> dataList;
	/**
	 * Holds the unfiltered last successful result, so each search starts from every record and
	 * does not narrow a list that an earlier search already filtered.
	 */
	private List<ReleaseQueryBean> allList;
	private ReleaseQueryAdapter adapter;
	private EditText et_keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_release_query);
		initTitleBar("放行查询");
		ExitApplication.getInstance().addActivity(this);
		// 初始化视图
		recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
		// 初始化数据源
		dataList = new ArrayList<ReleaseQueryBean>();
		allList = new ArrayList<ReleaseQueryBean>();
		// 初始化布局管理器与适配器
		adapter = new ReleaseQueryAdapter(dataList);
		// 布局管理器
		FullyLinearLayoutManager verticalManager = new FullyLinearLayoutManager(
				this);
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		// 绑定布局管理器
		recyv_list.setLayoutManager(verticalManager);
		// 绑定适配器
		recyv_list.setAdapter(adapter);
		// 获取数据
		getData();
		initSearch();
	}

	/**
	 * A non-empty trimmed keyword keeps records whose port contains it as a case-sensitive
	 * substring. For example, ports "AB" and "CD" with keyword "B" leave only "AB". An empty
	 * keyword leaves the shown list as it is.
	 */
	private void initSearch() {
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		findViewById(R.id.btn_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String keyword = et_keyword.getText().toString().trim();
						if(!TextUtils.isEmpty(keyword)){
							List<ReleaseQueryBean> temp = new ArrayList<ReleaseQueryBean>();
							for(int i = 0; i < allList.size(); i++){
								ReleaseQueryBean bean = allList.get(i);
								// Null entries and records with an empty port are skipped and
								// never match.
								if(bean != null){
									if(!TextUtils.isEmpty(bean.port)){
										if(bean.port.contains(keyword)){
											temp.add(bean);
										}
									}
								}
							}
							dataList.clear();
							dataList.addAll(temp);
							adapter.notifyDataSetChanged();
						}
						// The keyboard is hidden whether or not a filter ran.
						hideSoftKeyboard();
					}
				});
	}

	/**
	 * 放行查询
	 */
	private void getData() {
		try {
			// handler is passed to the task factory, and its receiverMessage reacts to the
			// messages this request produces.
			HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(62,
							handler);
			getPOListTask.setTaskOutTime(300000L);
			getPOListTask.setResponseTime(300000);
			// If no value is saved in shared preferences, these credentials are sent as empty
			// strings.
			getPOListTask.addParam(
					"userID",
					getSharedPreferences(BaseConfig.spfName,
							MODE_PRIVATE).getString(BaseConfig.userID, ""));

			getPOListTask.addParam("userGUID", getSharedPreferences(
					BaseConfig.spfName, MODE_PRIVATE).getString(
							BaseConfig.userGUID, ""));
			// 设置不允许同类型的两个任务同时执行
			getPOListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getPOListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理网络数据
	 */
	UiHandler handler = new UiHandler() {
		public void receiverMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are ignored, so a late
			// reply does not touch a closing screen.
			if (Act_ReleaseQuery.this != null
					&& !isFinishing()) {
				switch (msg.arg1) {
				// 请求开始
				case 100:
					// Returns without closing the dialog, so the dialog stays up until a later
					// message.
					showProgressDialog();
					return;
				// 请求数据
				case 500:
					if (msg.obj != null) {
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							int code = jo.getInt("resultCode");
							Log.d("tag", msg.obj.toString());
							// Only resultCode 0 updates the lists. Any other code, and any JSON or
							// parse exception, falls through to break and only closes the progress
							// dialog.
							if (code == 0) {
								JSONArray resultList = jo
										.getJSONArray("resultList");

								ArrayList<ReleaseQueryBean> data = JSONHelper
										.parseArrayList(resultList,
												ReleaseQueryBean.class);
								// Both lists are reloaded from the same result, so a new load also
								// discards any active filter.
								if(data != null){
									dataList.clear();
									allList.clear();
									allList.addAll(data);
									dataList.addAll(data);
									adapter.notifyDataSetChanged();
								}
								dissmissProgress();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;

				case 600:

					// index starts at 1. The first 600 or 700 message sets it to 2 and calls
					// getData once more, and a later one shows the toast. Nothing sets index back
					// to 1, so after one retry every later such message only toasts.
					if (index == 2) {
						ProjectUtil.showTextToast(getApplicationContext(),
								"数据请求失败，请稍后...");
					} else {
						// 失败后重试一次
						index = 2;
						getData();
					}
					break;
				case 700:

					if (index == 2) {
						ProjectUtil.showTextToast(getApplicationContext(),
								"数据请求失败，请稍后...");
					} else {
						index = 2;
						getData();
					}
					break;

				default:
					break;
				}
				// Every path except case 100 and a successful 500 reaches this line, because those
				// two return early.
				dissmissProgress();
			}
		};
	};

	/**
	 * 适配器
	 * 
	 */
	class ReleaseQueryAdapter extends
			RecyclerView.Adapter<ReleaseQueryAdapter.ViewHolder> {
		/**
		 * This is the activity's dataList itself, so the activity's in-place changes plus
		 * notifyDataSetChanged are enough to refresh the rows.
		 */
		private List<ReleaseQueryBean> list;
		private LayoutInflater mInflater = LayoutInflater
				.from(Act_ReleaseQuery.this);

		public ReleaseQueryAdapter(List<ReleaseQueryBean> list) {
			this.list = list;
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = mInflater.inflate(R.layout.item_release_query,
					viewGroup, false);

			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			viewHolder.txt_num = (TextView) view.findViewById(R.id.txt_num);
			viewHolder.txt_today_num = (TextView) view.findViewById(R.id.txt_today_num);

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {

			final ReleaseQueryBean item = list.get(position);
			// A null item gets no new text and no click listener on its holder.
			if (item != null) {
				viewHolder.txt_name.setText(item.port);
				viewHolder.txt_num.setText(item.cnt + "");
				// Appending "" turns each value into a String. TextView.setText(int) would instead
				// look up a string resource.
				viewHolder.txt_today_num.setText(item.today_pass + "");
				
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Act_ReleaseQuery.this, Act_ReleaseQueryDetail.class);
						// The whole record travels as the "data" extra, which
						// Act_ReleaseQueryDetail reads back with getSerializableExtra.
						intent.putExtra("data", item);
						startActivity(intent);
					}
				});
				
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			TextView txt_name;
			TextView txt_num;
			TextView txt_today_num;

			public ViewHolder(View view) {
				super(view);

			}
		}

	}

	/**
	 * Retry counter for handler: 1 before the single retry, 2 after it.
	 */
	private int index = 1;
}
