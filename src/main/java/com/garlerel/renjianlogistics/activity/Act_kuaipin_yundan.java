/*
 * Looks up waybills by number for logged-in users and lists the results, switching between a
 * RecyclerView and a no-data panel. A query starts from the search button, or in onCreate when the
 * launching intent carries a wayBillNo extra. initDatas sends the number with the user ID, user
 * GUID and device ID read in onCreate. handler clears the list when progress starts and fills it
 * when data arrives. The scan button opens CaptureActivity, and onActivityResult copies the
 * scanned text into the search box without querying.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.YundanAdapter;
import com.garlerel.renjianlogistics.bean.YundanBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;
import com.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运单查询：按运单号查询，支持扫码输入
 */
public class Act_kuaipin_yundan extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared with the adapter; handler clears it on every progress message and appends on success.
	 */
	private List<YundanBean> list;
	private YundanAdapter adapter;
	private RecyclerView recyv_list;
	private EditText mEd_search;
	private LinearLayout mLl_nodata;
	private String userID;
	private String userGUID;
	private String deviceID;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kuaipin_yundan);
		// Tourist sessions are sent to Act_Login with a "please log in" toast, and this activity
		// is finished.
		boolean isTourist = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		if(isTourist){
			ToastUtil.showToast("请先登录", 0);
			Intent i = new Intent(this, Act_Login.class);
			startActivity(i);
			finish();
		}
		// Missing keys fall back to empty strings, which are still sent as request parameters.
		userID = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, "");
		userGUID = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, "");
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		// Views must be bound before the extra-driven query, because handler toggles mLl_nodata
		// and recyv_list.
		bindViews();
		String wayBillNo = getIntent().getStringExtra("wayBillNo");
		if(!TextUtils.isEmpty(wayBillNo)){
			initDatas(wayBillNo);
			// The query is queued before the box is filled; its result arrives later through
			// handler.
			mEd_search.setText(wayBillNo);
		}
	}
	
	private void bindViews() {
		mLl_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		mEd_search = (EditText) findViewById(R.id.ed_search);
		recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.img_clear).setOnClickListener(this);
		findViewById(R.id.btn_xgdd).setOnClickListener(this);
		// The screen starts in the no-data state until a successful response swaps the views.
		mLl_nodata.setVisibility(View.VISIBLE);
		recyv_list.setVisibility(View.GONE);
		list = new ArrayList<YundanBean>();
		adapter = new YundanAdapter(Act_kuaipin_yundan.this, list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(this);
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_clear:
				Intent openCameraIntent = new Intent(this, CaptureActivity.class);  
		        // Request code 1 is the case that onActivityResult matches for the scan result.
		        startActivityForResult(openCameraIntent, 1);
		        break;
			case R.id.btn_left:
				onBackPressed();
				break;
			case R.id.btn_xgdd:
				String text = mEd_search.getText().toString().trim();
				// Input is trimmed, so whitespace-only text is rejected just like empty input.
				if(TextUtils.isEmpty(text)){
					ProjectUtil.showTextToast(this, "请输入运单号");
					return;
				}
				initDatas(text);
				break;
		}
	}

	private void initDatas(String text) {
		try {
			// handler receives this task's messages; exceptions while building or queueing it are
			// only printed.
			HttpTask task = (HttpTask) TaskFactory.getInstance(this).produceNetTask(53, handler);
			task.addParam("userID", userID);
			task.addParam("userGUID", userGUID);
			task.addParam("deviceID", deviceID);
			task.addParam("wayBillNo", text);
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler handler = new UiHandler() {
		public void receiverMessage(Message msg) {
			if (Act_kuaipin_yundan.this == null || Act_kuaipin_yundan.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
				case 100:
					// 进度条转圈显示给用户
					showProgressDialog();
					list.clear();
					// Clearing here, when progress starts, lets the success path use addAll and
					// still show only the latest query's results.
					adapter.notifyDataSetChanged();
					return;
				case 500:// 任务完成
					if (msg.obj != null) {
						try {
							Logger.e("lintest", msg.obj.toString());
							JSONObject jo = new JSONObject(msg.obj.toString());
							if (jo.getInt("resultCode") == 0) {
								// Results are read from "data". A non-null list, even an empty
								// one, shows the RecyclerView and returns before the no-data
								// fallback below.
								JSONArray resultList = jo.getJSONArray("data");
								ArrayList<YundanBean> dataList = JSONHelper.parseArrayList(resultList, YundanBean.class);
								if(dataList != null){ 
									mLl_nodata.setVisibility(View.GONE);
									recyv_list.setVisibility(View.VISIBLE);
									list.addAll(dataList);
									adapter.notifyDataSetChanged();
									dissmissProgress();
									return;
								}
							}else{
								ProjectUtil.showTextToast(getApplicationContext(), jo.getString("resultMessage"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ProjectUtil.showTextToast(getApplicationContext(), "数据格式异常");
						}
					}
					break;
				default:
					break;
			}
			// 无数据或请求失败时显示无数据界面
			mLl_nodata.setVisibility(View.VISIBLE);
			recyv_list.setVisibility(View.GONE);
			dissmissProgress();
		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan started with request code 1 is handled; cancelled scans leave the
        // box unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String sealNo = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(sealNo)) {
                            // Only fills the box; the user still has to press the search button to
                            // run the query.
                            mEd_search.setText(sealNo);
                        }
                    }
                    break;
             }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
