/*
 * Shows one bill passed in through the launching Intent, lists its line items, and starts payment
 * for it. onCreate fills the header from the BillBean extra, attaches the list adapter, then calls
 * getData, which queues a network task whose replies arrive on getbillDetailHandler. The handler
 * replaces getBillDetaildata, which the adapter reads, and asks the list to redraw. The pay button
 * passes the bill number and amount on to the payment-selection screen.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BillBean;
import com.garlerel.renjianlogistics.bean.BillBodyBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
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
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账单详情页面
 */
public class Act_GetBillDetail extends BaseActivity {

	private ListView lvBillDetail;

	private ProgressBar bar;
	private Intent intent;

	/**
	 * Starts empty, so the adapter reports zero rows until the first successful response replaces
	 * it.
	 */
	private List<BillBodyBean> getBillDetaildata= new ArrayList<BillBodyBean>();
	private GetBillDetailAapter adapter;

	private BillBean bean;

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bill_detail);
		ExitApplication.getInstance().addActivity(this);// 把当前页面添加到管理类
		initTitleBar("账单详情");
		bar = (ProgressBar) findViewById(R.id.probar);

		/* 传过来的数据 */
		bean = (BillBean) getIntent().getSerializableExtra("BillBean");

		((TextView) findViewById(R.id.tv_my_bill_list_account)).setText("账单编号：" + bean.billNO);
		((TextView) findViewById(R.id.tv_my_bill_list_total)).setText("总金额：" + bean.total);
		((TextView) findViewById(R.id.tv_my_bill_list_data)).setText(format.format(new Date(bean.billDate)));

		// 账单详细列表
		lvBillDetail = (ListView) findViewById(R.id.tv_my_bill_list);

		// The adapter is attached before the request is sent, so a later response only needs a
		// redraw.
		adapter = new GetBillDetailAapter();
		lvBillDetail.setAdapter(adapter);
		getData(bean.billNO);

		((TextView) findViewById(R.id.btn_zhifu)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A zero total is sent as "0.01" instead of "0.0". Any other total is sent as its
				// double text, so 12.5 becomes "12.5".
				String s =bean.total==0.0?"0.01":String.valueOf(bean.total);
				intent = new Intent(Act_GetBillDetail.this,Act_SelectPayment.class);
				intent.putExtra("fee", s);
				intent.putExtra("billNO", bean.billNO);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds a 15-character key from ten digits of month, day, hour, minute and second, followed
	 * by the first five characters of a random int's decimal text. That text may begin with a
	 * minus sign.
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	
	
	/**
	 * Receives callbacks from the task created in getData, and msg.arg1 selects the stage.
	 */
	UiHandler getbillDetailHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			Logger.i("zzb", msg + "+++++++++");
			// Ignores replies once the screen is finishing, so the views of a closing activity are
			// not touched.
			if(null!=Act_GetBillDetail.this&&!Act_GetBillDetail.this.isFinishing()){
				switch (msg.arg1) {
				case 100:
					bar.setVisibility(View.VISIBLE);
					break;
				case 500:
					if(msg.obj!=null){
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							// Only a resultCode of 0 replaces the rows. Any other code keeps the
							// current list but still hides the progress bar.
							if (jo.getInt("resultCode") == 0) {
								JSONArray resultList = jo.getJSONArray("resultList");
								ArrayList<BillBodyBean> dataList = JSONHelper.parseArrayList(resultList, BillBodyBean.class);
								if (dataList != null) {
									// Swaps the field instead of copying into it, which works
									// because getCount and getItem read the field on every call.
									getBillDetaildata = dataList;
									adapter.notifyDataSetChanged();
								}
							}
							// This sits inside the try, so a reply that is not valid JSON or lacks
							// resultCode leaves the bar visible.
							bar.setVisibility(View.GONE);
							initTitleBar();
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
					break;
				}
			}
		}
	};
	/**
	 * Each inflated row keeps its six TextViews in its tag, so recycled rows skip findViewById.
	 */
	class GetBillDetailAapter extends BaseAdapter{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Holder hodler;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_bill_detail,
						null);
				hodler = new Holder();
				hodler.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
				hodler.tv_Starting = (TextView) convertView.findViewById(R.id.tv_Starting);
				hodler.tv_destination = (TextView) convertView.findViewById(R.id.tv_destination);
				hodler.tv_gd = (TextView) convertView.findViewById(R.id.tv_gd);
				hodler.tv_evaluation = (TextView) convertView.findViewById(R.id.tv_evaluation);
				hodler.tv_order_shipName = (TextView) convertView.findViewById(R.id.tv_order_shipName);
				convertView.setTag(hodler);
			} else {
				hodler = (Holder) convertView.getTag();
			}
			BillBodyBean data = getItem(position);
			hodler.tv_order_number.setText("提单编号:"+data.ladingNO);
			hodler.tv_order_shipName.setText("船名:"+data.shipName);
			hodler.tv_Starting.setText("箱号:"+data.boxNO);
			hodler.tv_destination.setText("航次:"+data.voyage);
			hodler.tv_gd.setText("费用项目:"+data.expenseItem);
			hodler.tv_evaluation.setText("金额:"+data.total);
			return convertView;
		}
		
		class Holder {
			TextView tv_order_number;
			TextView tv_Starting;
			TextView tv_destination;
			TextView tv_gd;
			TextView tv_evaluation;
			TextView tv_order_shipName;
		}

		@Override
		public int getCount() {
			return getBillDetaildata.size();
		}

		@Override
		public BillBodyBean getItem(int position) {
			return getBillDetaildata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they do not follow an item when the list is replaced.
			return position;
		}
		
	}

	/**
	 * Queues the detail request for one bill, and results reach getbillDetailHandler instead of
	 * being returned.
	 */
	private void getData(String billNO) {
		try {
			HttpTask getbillDetailTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(23,
					getbillDetailHandler);
			// userID and userGUID come from the app's shared preferences and fall back to an empty
			// string when not stored.
			getbillDetailTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
			getbillDetailTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getbillDetailTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, ""));
			getbillDetailTask.addParam("billNO",billNO);
			getbillDetailTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getbillDetailTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
