/*
 * Lists the individual release records for one port, named by the record that Act_ReleaseQuery
 * passes under "data". onCreate fills the header from that record and calls getData with its
 * port_code only when the record is present. The reply reaches handler, which reloads allList (the
 * full result) and dataList (what the adapter shows). The search button filters allList locally by
 * bill_no or cont_no, and tapping a row opens Act_Tracinginformation. The adapter numbers each row
 * with zero padding and formats the release time.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.ReleaseQueryBean;
import com.garlerel.renjianlogistics.bean.ReleaseQueryDetailBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.view.MyListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_ReleaseQueryDetail extends BaseActivity {
	private EditText et_keyword;
	private MyListView listview;
	private List<ReleaseQueryDetailBean> dataList;
	/**
	 * Unfiltered last result, so every search starts from all records rather than the current
	 * filtered view.
	 */
	private List<ReleaseQueryDetailBean> allList;
	private ReleaseQueryDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_release_query_detail);

		initTitleBar("放行详情");
		ExitApplication.getInstance().addActivity(this);

		TextView txt_address = (TextView) findViewById(R.id.txt_address);
		TextView txt_box_num = (TextView) findViewById(R.id.txt_box_num);
		listview = (MyListView) findViewById(R.id.listview);
		dataList = new ArrayList<ReleaseQueryDetailBean>();
		allList = new ArrayList<ReleaseQueryDetailBean>();
		adapter = new ReleaseQueryDetailAdapter(dataList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through the adapter's getItem, so this is the row's bean
				// in dataList, the filtered view.
				ReleaseQueryDetailBean bean = (ReleaseQueryDetailBean) parent
						.getItemAtPosition(position);
				if (bean != null) {
					Intent intent = new Intent(Act_ReleaseQueryDetail.this,
							Act_Tracinginformation.class);
					// The extra keys differ from the field names: cont_no is sent as boxNO,
					// bill_no as billno, and port as shipLine.
					intent.putExtra("boxNO", bean.cont_no);
					intent.putExtra("billno", bean.bill_no);
					intent.putExtra("shipLine", bean.port);
					startActivity(intent);
				}
			}
		});

		ReleaseQueryBean bean = (ReleaseQueryBean) getIntent()
				.getSerializableExtra("data");
		// Without the extra no request is sent, the header stays unset, and the list stays empty.
		// Search still runs but has nothing to filter.
		if (bean != null) {
			txt_address.setText(bean.port);
			txt_box_num.setText(bean.cnt + "");

			getData(bean.port_code);
		}
		initSearch();
	}

	private void initSearch() {
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		findViewById(R.id.btn_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String keyword = et_keyword.getText().toString().trim();
						// A record is added once if bill_no or cont_no contains the keyword. The
						// else-if stops a record that matches both from being added twice. For
						// example, keyword "12" with bill_no "A12" and cont_no "B123" adds that
						// record once.
						if(!TextUtils.isEmpty(keyword)){
							List<ReleaseQueryDetailBean> temp = new ArrayList<ReleaseQueryDetailBean>();
							for(int i = 0; i < allList.size(); i++){
								ReleaseQueryDetailBean bean = allList.get(i);
								if(bean != null){
									// 按运单号或箱号匹配
									if(!TextUtils.isEmpty(bean.bill_no) && bean.bill_no.contains(keyword)){
										temp.add(bean);
									}else if(!TextUtils.isEmpty(bean.cont_no) && bean.cont_no.contains(keyword)){
										temp.add(bean);
									}
								}
							}
							dataList.clear();
							dataList.addAll(temp);
							adapter.notifyDataSetChanged();
						}
						hideSoftKeyboard();
					}
				});
	}
	/**
	 * 放行条数查询
	 */
	private void getData(String name) {
		try {
			HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(63,
							handler);
			getPOListTask.addParam("port_code", name);
			getPOListTask.setTaskOutTime(300000L);
			getPOListTask.setResponseTime(300000);
			getPOListTask.addParam(
					"userID",
					getSharedPreferences(BaseConfig.spfName,
							MODE_PRIVATE).getString(BaseConfig.userID, ""));
			// Unlike the port list request, this request also sends a deviceID taken from
			// SortNetWork4Util.getPhoneID.
			getPOListTask.addParam("deviceID",
					SortNetWork4Util.getPhoneID(getApplicationContext()));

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
			if (Act_ReleaseQueryDetail.this != null
					&& !isFinishing()) {
				// There is no retry here. Any message other than 100 or a successful 500 ends at
				// the failure toast below, including nonzero resultCode, parse exceptions and
				// every other arg1 value.
				switch (msg.arg1) {
				// 请求开始
				case 100:
					showProgressDialog();
					return;
				// 请求数据
				case 500:
					if (msg.obj != null) {
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							int code = jo.getInt("resultCode");
							Log.d("tag", msg.obj.toString());
							if (code == 0) {
								JSONArray resultList = jo
										.getJSONArray("resultList");

								ArrayList<ReleaseQueryDetailBean> data = JSONHelper
										.parseArrayList(resultList,
												ReleaseQueryDetailBean.class);
								// If parsing returns null, the old rows stay and no toast is
								// shown, because the success path still returns.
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

				default:
					break;
				}
				ToastUtil.showToast("数据请求失败", 0);
				dissmissProgress();
			}
		};
	};

	/**
	 *放行详情条数 adapter
	 * 
	 */
	public class ReleaseQueryDetailAdapter extends BaseAdapter {
		private List<ReleaseQueryDetailBean> dataSource;
		/**
		 * One formatter per adapter. It uses the device's default time zone and locale.
		 */
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		public ReleaseQueryDetailAdapter(List<ReleaseQueryDetailBean> list) {
			this.dataSource = list;
		}

		@Override
		public int getCount() {
			return dataSource == null ? 0 : dataSource.size();
		}

		@Override
		public ReleaseQueryDetailBean getItem(int position) {
			// The item click listener reaches this through getItemAtPosition, so it indexes the
			// currently shown dataList.
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache cache;
			// A view is inflated only when none is recycled. Reused views carry their ViewCache in
			// the tag, so findViewById runs once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(Act_ReleaseQueryDetail.this)
						.inflate(R.layout.item_release_query_detail, null);
				cache = new ViewCache();

				cache.bill_no = (TextView) convertView
						.findViewById(R.id.bill_no);
				cache.box_no = (TextView) convertView.findViewById(R.id.box_no);
				cache.txt_num = (TextView) convertView
						.findViewById(R.id.txt_num);
				cache.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}

			ReleaseQueryDetailBean data = dataSource.get(position);

			// 序号补零到三位
			int index = position + 1;
			if (index < 10) {
				cache.txt_num.setText("00" + index + ".");
			} else if (index < 100) {
				cache.txt_num.setText("0" + index + ".");
			}else{
				cache.txt_num.setText(index + ".");
			}
			
			cache.bill_no.setText("运单号：" + data.bill_no);
			cache.box_no.setText("箱号：" + data.cont_no);
			// passTime is read as epoch milliseconds by new Date(long). A zero or negative value
			// leaves only the label with no time.
			if(data.passTime>0){
				cache.txt_time.setText("放箱时间：" + sdf.format(new Date(data.passTime)));
			}else{
				cache.txt_time.setText("放箱时间：");
			}

			return convertView;
		}

		/**
		 * Holds the four row TextViews, found once at inflation and then reused through the view
		 * tag.
		 */
		private class ViewCache {
			private TextView bill_no;
			private TextView box_no;
			private TextView txt_num;
			private TextView txt_time;
		}

	}
}
