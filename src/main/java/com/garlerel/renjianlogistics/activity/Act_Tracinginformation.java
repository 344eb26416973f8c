/*
 * Shows the tracking timeline of one container. The box number, bill number and a "start-end"
 * route come from the launching intent. onCreate fills the route and box labels, then queues a
 * network task (kind 15) with the user, device, box and bill parameters. The UiHandler shows a
 * progress dialog while the task runs and dismisses it on any other message. When a 500 message
 * carries a body, the handler parses the JSON "resultList" into beans and sorts them newest first.
 * It then notifies the adapter, which reads the gettracegoodslist field on every call, so
 * replacing that field and notifying is enough to redraw.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.android.library.library_utils.log.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.GetTraceGoodsListBean;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 追踪信息
 */
@SuppressLint("ResourceAsColor")
public class Act_Tracinginformation extends BaseActivity {

	private ImageView						btn_refresh;
	/**
	 * Created anew on each start message and dismissed by any later message.
	 */
	private ProgressDialog					dialog;
	private TextView						txt_tdxz_start;
	private TextView						txt_tdxz_end;
	private TextView						txt_zzxx_xh;
    private TextView                        title_hit;
	private ListView						lv;
	private GetTraceGoodsListAdapter		adapter;
	/**
	 * The handler replaces this list with each successful response, and the adapter always reads
	 * it through this field.
	 */
	List<GetTraceGoodsListBean>				gettracegoodslist			= new ArrayList<GetTraceGoodsListBean>();
	String                                  boxNO;
	String                                  PONO;
	String                                  billNO;
	String                                  deliveryID;
	private TextView                        title_name;
	ImageView                               return_up;
	String                                  shipLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zzxx);
		ExitApplication.getInstance().addActivity(this);
        initTitleBar("追踪信息");
        initTitleBar();
        Intent intent = getIntent();
        boxNO = intent.getStringExtra("boxNO");
        billNO = intent.getStringExtra("billno");
        shipLine = intent.getStringExtra("shipLine");
        initView();  
        initData();
        adapter = new GetTraceGoodsListAdapter();
        lv = (ListView) findViewById(R.id.lv_zzxx);  
        lv.setAdapter(adapter);
	}

	private void initView() {
		txt_tdxz_start = (TextView) findViewById(R.id.txt_tdxz_start);
		txt_tdxz_end = (TextView) findViewById(R.id.txt_tdxz_end);
		txt_zzxx_xh = (TextView) findViewById(R.id.txt_zzxx_xh);
		title_hit = (TextView) findViewById(R.id.title_hit);
        // split drops trailing empty pieces. "Shanghai-Tokyo" gives start "Shanghai" and end
        // "Tokyo", while "Shanghai-" or "Shanghai" give length 1 and an empty end label.
        String[] strArray = shipLine.split("-"); 
		txt_tdxz_start.setText(TextUtils.isEmpty(strArray[0]) ? "" : strArray[0]);
		txt_tdxz_end.setText(strArray.length < 2 || TextUtils.isEmpty(strArray[1]) ? "" : strArray[1]);
        txt_zzxx_xh.setText("箱号：" + boxNO);
	}

	/**
	 * User ID and GUID come from shared preferences with "" as default. Any exception while
	 * building or queuing the task is printed and the screen stays empty.
	 */
	private void initData() {
		try {
			HttpTask getTraceGoodsListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(15, getBoxNOListTaskHandler);
			getTraceGoodsListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, ""));
			getTraceGoodsListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext())); 
			getTraceGoodsListTask.addParam("boxNO", boxNO);
			getTraceGoodsListTask.addParam("billNO", billNO);
			getTraceGoodsListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			getTraceGoodsListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getTraceGoodsListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler	getBoxNOListTaskHandler	= new UiHandler()
										{
											
											@Override
											public void receiverMessage(Message msg) {
												if (Act_Tracinginformation.this == null || isFinishing()) {
													return;
												}
												// Dismissing before the switch clears the dialog for
												// every non-start code, including codes the switch
												// does not handle.
												if (msg.arg1 != 100 && dialog != null) {
													dialog.dismiss();
												}
												switch (msg.arg1) {
												case 100:
													dialog = new ProgressDialog(Act_Tracinginformation.this);
													dialog.setMessage("请稍后...");
													dialog.show();
													break;
												case 500:
													if (msg.obj != null) {
														try {
															dialog.dismiss();
															JSONObject jo = new JSONObject(msg.obj.toString());
                                                            // The heading is set before parsing, so it appears
                                                            // even when "resultList" is missing and getJSONArray
                                                            // throws into the catch below.
                                                            title_hit.setText("物流追踪:");
															JSONArray resultList = jo.getJSONArray("resultList");
															ArrayList<GetTraceGoodsListBean> dataList = (ArrayList<GetTraceGoodsListBean>) JSONHelper.parseArrayList(resultList, GetTraceGoodsListBean.class);
															// A null parse result keeps the previous list and
															// skips the redraw.
															if (dataList != null) {
																gettracegoodslist = dataList;
																// After sorting, position 0 holds the latest event,
																// which getView draws with the highlighted dot and
																// colour.
																Collections.sort(gettracegoodslist, new ComparatorByDate());
																adapter.notifyDataSetChanged();
															}
														} catch (Exception e) {
															Logger.e(e);
														}
													}
												}
											}
										};

	class GetTraceGoodsListAdapter extends BaseAdapter {

		/**
		 * traceTime is treated as epoch milliseconds and shown to the minute in the device's
		 * default time zone.
		 */
		SimpleDateFormat fromat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		@Override
		public int getCount() {
			return gettracegoodslist.size();
		}

		@Override
		public GetTraceGoodsListBean getItem(int position) {
			return gettracegoodslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row's Holder from its tag, so the findViewById lookups run only
			// when a row is first inflated.
			Holder hodler = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_lv_zzxx, null);
				hodler = new Holder();
				hodler.txt_zzxx_ms = (TextView) convertView.findViewById(R.id.txt_zzxx_ms);
				hodler.txt_zzxx_sj = (TextView) convertView.findViewById(R.id.txt_zzxx_sj);
				hodler.v_top = (View) convertView.findViewById(R.id.v_top);
				hodler.img_diandian = (ImageView) convertView.findViewById(R.id.img_diandian);
				convertView.setTag(hodler);
			} else {
				hodler = (Holder) convertView.getTag();
			}

			GetTraceGoodsListBean bean = getItem(position);
			// The first row, which is the newest event after sorting, gets the y1 dot and
			// textcolor_hw, and its top connector view is hidden. The other rows use y2 and
			// textcolor_hw1.
			if (position == 0) {   
				hodler.img_diandian.setBackgroundResource(R.drawable.y1);
				hodler.txt_zzxx_ms.setTextColor(getResources().getColor(R.color.textcolor_hw));
				hodler.txt_zzxx_sj.setTextColor(getResources().getColor(R.color.textcolor_hw));
				hodler.v_top.setVisibility(View.GONE);
			} else {
				hodler.img_diandian.setBackgroundResource(R.drawable.y2);
				hodler.txt_zzxx_ms.setTextColor(getResources().getColor(R.color.textcolor_hw1));
				hodler.txt_zzxx_sj.setTextColor(getResources().getColor(R.color.textcolor_hw1));
			}
			hodler.txt_zzxx_ms.setText(bean.desc);
			hodler.txt_zzxx_sj.setText(fromat.format(new Date(bean.traceTime)));
			return convertView;
		}
		class Holder {
			TextView	txt_zzxx_ms;
			TextView  	txt_zzxx_sj;
			ImageView   img_diandian;
			View		v_top;
		}

	}
	class ComparatorByDate implements Comparator<GetTraceGoodsListBean>{  

		// newest first
		@Override
		public int compare(GetTraceGoodsListBean o1,GetTraceGoodsListBean o2) {
			// The operands are reversed so larger times sort first. For example, o1.traceTime 2000
			// and o2.traceTime 1000 give Long.compare(1000, 2000) = -1, which puts o1 ahead.
			return Long.compare(o2.traceTime, o1.traceTime);
		}
		
	}

}
