/*
 * Shows a paged list of delivery bills for the signed-in user, with the screen title and the
 * request's "type" both taken from the launching intent. onCreate builds the views and calls
 * loadData, which queues a network task whose replies reach getDeliveryListTaskHandler. That
 * handler appends each returned page to getPOListdata, which GetPOListAapter renders.
 * Pull-to-load-more (onLoadMore) raises pageNumber and calls loadData again, so pages build up in
 * one list. Tapping a row opens the bill details, and the row's view button opens the box
 * selection screen for that bill.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BillGroupBean;
import com.garlerel.renjianlogistics.bean.GetDeliveryListBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.renjianlogistics.view.XListView.IXListViewListener;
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

/**
 * <p>
 * 发货提单-待确认提单信息
 * </p>
 */
public class Act_CommitDelivery extends BaseActivity implements OnClickListener, IXListViewListener {

	private ProgressBar probar;
	private LinearLayout lay_background;
	private Button btn_right;
	private XListView listview;
	private Handler mHandler;
	private GetPOListAapter adapter;
	/**
	 * Holds every page received so far, in arrival order; the adapter reads it directly and the
	 * row click indexes into it by list position.
	 */
	private List<GetDeliveryListBean> getPOListdata = new ArrayList<GetDeliveryListBean>();
	/**
	 * Page index sent with each request; it starts at 1 and only onLoadMore increases it.
	 */
	private int pageNumber = 1;
	/**
	 * Page size sent to the server, and also the threshold the handler uses to decide whether
	 * another page may exist.
	 */
	private int displayNumber = 50;
	private String type;
	private String billStatus;
	private boolean refresh = false;
	private boolean isRemove = false;
	private BillGroupBean bean;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	boolean isTourist = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**获取是否游客登录的信息*/
		isTourist = getSharedPreferences(BaseConfig.spfName,
				Context.MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		// A tourist is sent to the login screen and this activity is finished; finish() does not
		// return from onCreate, so the setup below still runs.
		if (isTourist) {
			ToastUtil.showToast("请先登录", Toast.LENGTH_SHORT);

			Intent i = new Intent(Act_CommitDelivery.this,
					Act_Login.class);
			startActivity(i);

			finish();

		}
		setContentView(R.layout.act_tidanqueren);
		initTitleBar(null);
		probar = (ProgressBar) findViewById(R.id.probar);
		lay_background = (LinearLayout) findViewById(R.id.lay_background);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		billStatus = intent.getStringExtra("billStatus");

		type = getIntent().getStringExtra("type");
		type = getIntent().getStringExtra("type");
		TextView title_name = (TextView) findViewById(R.id.title_name);
		// The intent must carry "type", because a missing extra leaves it null and equals would
		// throw here; "1", "2" and "3" pick the title, and any other value keeps the layout's
		// title.
		if ((type.equals("2"))) {
			title_name.setText("我的提单");
		}
		if ((type.equals("3"))) {

			title_name.setText("一月内提单");
		}
		if ((type.equals("1"))) {
			title_name.setText("待确认提单");
		}
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		listview = (XListView) findViewById(R.id.lv_tidanqueren);
		// Load-more stays off until the handler receives a full page.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		adapter = new GetPOListAapter();
		listview.setAdapter(adapter);
		mHandler = new Handler();


		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				Intent intent= new Intent(getApplicationContext(),Act_orderdetail_tidan.class);
				// The row position indexes getPOListdata directly, so the adapter and this click
				// must read the same list.
				Logger.i("lyj", "提单详情传过去的deliveryID==="+getPOListdata.get(position).deliveryID+"====="+"Status==="+getPOListdata.get(position).Status);
				intent.putExtra("deliveryID", getPOListdata.get(position).deliveryID);
				intent.putExtra("Status", getPOListdata.get(position).Status);

				startActivity(intent);

			}
		});
		loadData(type, pageNumber, displayNumber, billStatus);
	}

	@Override
	protected void onStart() {

		super.onStart();

	}


	// 创建任务，并发送网络获取
	// type 创建页面类型订单or提单
	// pageNumber 页码
	// displayNumber 页面最大显示量
	// billStatus 订单状态
	private void loadData(String type, int pageNumber, int displayNumber, String billStatus) {
		try {
			// Task kind 16 is built with getDeliveryListTaskHandler as its reply target, so every
			// response to this request lands in that handler.
			HttpTask getDeliveryListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask( 16, getDeliveryListTaskHandler);
			// userID and userGUID come from shared preferences and fall back to empty strings when
			// absent.
			getDeliveryListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			getDeliveryListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getDeliveryListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			getDeliveryListTask.addParam("type", type);
			getDeliveryListTask.addParam("pageNumber", String.valueOf(pageNumber));
			getDeliveryListTask.addParam("displayNumber", String.valueOf(displayNumber));
			getDeliveryListTask.addParam("billStatus", billStatus);
			Logger.i("zzb", billStatus+"======");
			getDeliveryListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getDeliveryListTask);
		} catch (Exception e) {
			// Any exception while building or queuing the task is only printed, and the list stays
			// as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// The right-hand title button only scrolls the list back to its first row.
		listview.setSelection(0);
	}

	/**
	 * 获取提单列表的Handler
	 */
	UiHandler getDeliveryListTaskHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_CommitDelivery.this == null || Act_CommitDelivery.this.isFinishing()) {
				return;
			}

			// msg.arg1 selects the action: 100 shows the progress bar and hides the right button,
			// 500 carries the response body in msg.obj, and other values are ignored.
			switch (msg.arg1) {
			case 100:
				probar.setVisibility(View.VISIBLE);
				btn_right.setVisibility(View.GONE);
				break;
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						// Only resultCode 0 is handled; any other code or a JSON error leaves the
						// progress bar visible and the right button hidden.
						if (jo.getInt("resultCode") == 0) {
							JSONArray resultList = jo.getJSONArray("resultList");
							ArrayList<GetDeliveryListBean> dataList = JSONHelper.parseArrayList(resultList, GetDeliveryListBean.class);
							// Rows are appended rather than replaced, so each loaded page extends
							// the list.
							getPOListdata.addAll(dataList);
							adapter.notifyDataSetChanged();
							// 如果每页的自由都不到上限，则不显示"加载更多"
							if (dataList != null && dataList.size() > displayNumber - 1) {
								listview.setPullLoadEnable(true);
								if (type.equals("1")) {
									ImageView iv_log = (ImageView) findViewById(R.id.iv_log);
									TextView tv_log = (TextView) findViewById(R.id.tv_log);
									iv_log.setVisibility(View.GONE);
									tv_log.setVisibility(View.GONE);
								}
							} else {
								listview.setPullLoadEnable(false);
								if (type.equals("1") && getPOListdata.isEmpty()) {
									ImageView iv_log = (ImageView) findViewById(R.id.iv_log);
									TextView tv_log = (TextView) findViewById(R.id.tv_log);
									iv_log.setVisibility(View.VISIBLE);
									tv_log.setVisibility(View.VISIBLE);
									listview.setVisibility(View.GONE);
								}

							}
							probar.setVisibility(View.GONE);
							btn_right.setVisibility(View.VISIBLE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}

	};

	class GetPOListAapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getPOListdata.size();
		}

		@Override
		public GetDeliveryListBean getItem(int position) {
			return getPOListdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hodler;
			if (convertView == null) {
				hodler = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.item_tidanqueren, null);
				hodler.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
				hodler.tv_order_date = (TextView) convertView.findViewById(R.id.tv_order_date);				
				hodler.tv_Starting = (TextView) convertView.findViewById(R.id.tv_Starting);
				hodler.tv_Gd = (TextView) convertView.findViewById(R.id.tv_Gd);
				hodler.tv_evaluation = (TextView) convertView.findViewById(R.id.tv_evaluation);				
				hodler.chakan = (TextView) convertView.findViewById(R.id.chakan);
				// One listener serves every row's view button and finds the bill through the tag
				// set below.
				hodler.chakan.setOnClickListener(chakanClk);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHolder) convertView.getTag();
			}
			GetDeliveryListBean getdeliverylistBean = getItem(position);
			
			// The shared format shows deliveryTime as year-month-day.
			hodler.tv_order_date.setText(format.format(new Date(getdeliverylistBean.deliveryTime)));		
			hodler.tv_Starting.setText(getdeliverylistBean.shipLine);
			hodler.tv_order_number.setText("提单号："+ getdeliverylistBean.deliveryID);
			// The tag is reset on each bind, so a recycled row points at the bill it currently
			// shows.
			hodler.chakan.setTag(getdeliverylistBean.deliveryID);
			hodler.tv_Gd.setText(getdeliverylistBean.boxQuantity);
			hodler.tv_evaluation.setText(getdeliverylistBean.Status);
			return convertView;
		}

		class ViewHolder {
			private TextView tv_order_number;
			private TextView tv_order_date;
			
			private TextView tv_Starting;
			private TextView tv_Gd;
			private TextView tv_evaluation;
		
			private TextView chakan;
		}
		
		/**查看：打开选箱页面*/
		OnClickListener chakanClk = new OnClickListener() {

			@Override
			public void onClick(View v) {
				String deliveryID = (String) v.getTag();
				// A row whose bill ID is null or empty does nothing on click.
				if (!TextUtils.isEmpty(deliveryID)) {
					Intent intent = new Intent(getApplicationContext(), Act_Selectbox.class);
					intent.putExtra("deliveryID", deliveryID);
					startActivity(intent);
				}
			}
		};
	
		
	}

	// 加载更多
	@Override
	public void onLoadMore() {

		// After 500 ms the next page is requested; pageNumber is raised before the call, so page 1
		// is followed by 2, then 3.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(type, ++pageNumber, displayNumber, billStatus);

				// These run right after the request is queued, not after its reply; new rows
				// appear only when the handler appends them.
				adapter.notifyDataSetChanged();
				listview.stopLoadMore();
			}
		}, 500);

	}

}
