/*
 * Shows the user's current orders in a list. onCreate queues a network task with status "1",
 * getPOListHandler parses the reply into GetPOListBean objects, and GetPOListAapter draws one row
 * per bean. The handler replaces the list field and calls notifyDataSetChanged, and because the
 * adapter reads that field on every call it then shows the new rows. The list starts empty, so no
 * rows show until a reply with resultCode 0 arrives.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.GetPOListBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Currentorder extends BaseActivity{
	private ListView lv_current_order;
	private List<GetPOListBean> getPOListdata = new ArrayList<GetPOListBean>();
	GetPOListAapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_current_order);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("当前订单");
		initTitleBar();
		
		getData();
		
		lv_current_order = (ListView) findViewById(R.id.lv_current_order);
		adapter = new GetPOListAapter();
		lv_current_order.setAdapter(adapter);
	}

	private void getData(){
		try {
			HttpTask getPOListTask =
			      (HttpTask)TaskFactory.getInstance(getApplicationContext()).produceNetTask(
			        20, this.getPOListHandler);
			 // The user ID comes from the app's private shared preferences and is an empty string
			 // when none is stored.
			 getPOListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
		     getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
		     getPOListTask.addParam("status", "1");
		     getPOListTask.setSingleTaskFlag(true);
		     SortNetWork.addNetTask(getPOListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	UiHandler getPOListHandler = new UiHandler()
	{
	  @Override
	  public void receiverMessage(Message msg)
	  {
	    if ((Act_Currentorder.this == null) || (Act_Currentorder.this.isFinishing())) {
	      return;
	    }
	    Logger.e("lintest", "getbillDetailHandler===" + String.valueOf(msg.obj));
	    // arg1 100 does nothing; only 500 with a non-null body is parsed, and any other code
	    // leaves the list untouched.
	    switch (msg.arg1)
	    {
	    case 100: 
	      break;
	    case 500: 
	      if (msg.obj != null) {
	        try
	        {
	          JSONObject jo = new JSONObject(msg.obj.toString());
	          // getInt throws if resultCode is missing, and that exception, like any JSON parse
	          // failure, is caught and printed, leaving the list as it was.
	          int code = jo.getInt("resultCode");
	          jo.getString("resultMessage");
	          // A nonzero resultCode keeps the previous list.
	          if (code == 0)
	          {
	            JSONArray  resultList = jo.getJSONArray("resultList");
	            ArrayList<GetPOListBean> dataList = JSONHelper.parseArrayList(resultList, GetPOListBean.class);
	            // The parsed list replaces the old one rather than being added to it, so each
	            // reply shows only its own orders.
	            if (dataList != null) {
	              getPOListdata = dataList;
	              adapter.notifyDataSetChanged();
	            }
	          }
	        }
	        catch (Exception e)
	        {
	           e.printStackTrace();
	        }
	      }
	      break;
	    }
	  }
	};
	class GetPOListAapter extends BaseAdapter{
		public GetPOListAapter() {
			super();
		}

		@Override
		public int getCount() {
			return getPOListdata.size();
		}

		@Override
		public GetPOListBean getItem(int position) {
			return getPOListdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row IDs are simply list positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder hodler;
			// Each row view is inflated once and then recycled; the Holder stored in its tag keeps
			// the five TextViews so recycled rows skip findViewById.
			if(convertView == null){
				convertView = View.inflate(getApplicationContext(), R.layout.item_current_order, null);
				hodler = new Holder();
				hodler.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
				hodler.tv_Starting = (TextView) convertView.findViewById(R.id.tv_Starting);
				hodler.tv_destination = (TextView) convertView.findViewById(R.id.tv_destination);
				hodler.tv_gd = (TextView) convertView.findViewById(R.id.tv_gd);
				hodler.tv_evaluation = (TextView) convertView.findViewById(R.id.tv_evaluation);
				convertView.setTag(hodler);
			}else{
				hodler = (Holder) convertView.getTag();
			}
			GetPOListBean data = getItem(position);
			hodler.tv_order_number.setText("订单号:"+ data.PONO);
			// shipLine is split on "-". "A-B" shows A and B, and "A-B-C" drops C. With no hyphen
			// the destination is left empty, and a null shipLine shows both as empty.
			String [] strArray=(data.shipLine == null ? "" : data.shipLine).split("-", -1);
			hodler.tv_Starting.setText(strArray[0]);
			hodler.tv_destination.setText(strArray.length > 1 ? strArray[1] : "");
			hodler.tv_gd.setText(data.boxQty);
			hodler.tv_evaluation.setText(data.status);
			
			return convertView;
		}
		class Holder{
			TextView  tv_order_number,tv_Starting,tv_destination,tv_gd,tv_evaluation;
		}
	}
}
