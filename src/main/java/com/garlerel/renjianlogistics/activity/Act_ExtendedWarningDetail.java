/*
 * Shows the containers of one bill. onCreate reads deliveryID and boxNO from the intent, writes
 * the bill number header, and sets up the list before sending a network task with those values
 * plus the stored user credentials. getBoxNOListTaskHandler parses the JSON reply, writes the ship
 * line's two ends and the box quantity into the header, and on resultCode 0 replaces
 * getBoxNOListBean, which GetBoxNOListAdapter reads directly. Tapping a row opens
 * Act_Tracinginformation for that box with the bill number and ship line.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.GetBoxNOListBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Act_ExtendedWarningDetail extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView txt_tdh, txt_xhxz_tdgg, txt_xhxz_start, txt_xhxz_end;
	private ListView lv;
	private String deliveryID, boxQuantity, boxNO, shipLine;
	private InputMethodManager inputMethodManager;
	private String userGUID = null;
	private GetBoxNOListAdapter adapter;
	private List<GetBoxNOListBean> getBoxNOListBean = new ArrayList<GetBoxNOListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_xhxz);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("预警详情");
		// initView must run before Data(), which writes into txt_tdh.
		initView();
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		deliveryID = intent.getStringExtra("deliveryID");
		boxNO = intent.getStringExtra("boxNO");
		Data();
		// userGUID is read before initData because the request sends it as a parameter.
		userGUID = getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, "");
		// The adapter is attached before initData sends the request, because the reply handler
		// calls adapter.notifyDataSetChanged.
		adapter = new GetBoxNOListAdapter();
		lv = (ListView) findViewById(R.id.lv_xhxz);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
		initData(boxNO);
	}

	@Override
	protected void hideSoftKeyboard() {
		// The input method manager is fetched lazily and cached in the field.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		// Hiding is skipped when the window's soft input mode is already the hidden state, and it
		// needs a focused view to supply the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Re-reads deliveryID from the intent; an absent extra is concatenated as the text null in the
	 * header.
	 */
	private void Data() {
		Intent intent = getIntent();
		deliveryID = intent.getStringExtra("deliveryID");
		txt_tdh.setText("运单号 ：" + deliveryID);
	}

	private void initData(String boxNO) {
		// The handler closes this dialog for every reply code except 100.
		showProgressDialog();
		try {
			// Task 17 is built with getBoxNOListTaskHandler as its callback, and its parameters
			// are sent along with the queued task.
			HttpTask getBoxNOListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext())
					.produceNetTask(17, getBoxNOListTaskHandler);
			getBoxNOListTask.addParam("userID",
					getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			getBoxNOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getBoxNOListTask.addParam("deliveryID", deliveryID);
			getBoxNOListTask.addParam("userGUID", userGUID);
			// boxNO comes straight from the intent and is null when that extra is absent.
			getBoxNOListTask.addParam("boxNO", boxNO);
			getBoxNOListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getBoxNOListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		txt_tdh = (TextView) findViewById(R.id.txt_tdh);
		txt_xhxz_start = (TextView) findViewById(R.id.txt_xhxz_start);
		txt_xhxz_end = (TextView) findViewById(R.id.txt_xhxz_end);
		txt_xhxz_tdgg = (TextView) findViewById(R.id.txt_xhxz_tdgg);
	}

	UiHandler getBoxNOListTaskHandler = new UiHandler() {
		public void receiverMessage(Message contentMsg) {

			if (Act_ExtendedWarningDetail.this != null && !Act_ExtendedWarningDetail.this.isFinishing()) {
				switch (contentMsg.arg1) {
				case 100:
					return;
				// Codes 404 and 501, and any code not listed, change nothing but still reach
				// dissmissProgress.
				case 404:
					break;
				case 500:
					if (contentMsg.obj != null) {
						try {
							Logger.i("TAG", contentMsg.obj.toString());
							JSONObject jo = new JSONObject(contentMsg.obj.toString());
							List<GetBoxNOListBean> temp;
							// shipLine and boxQty are read before resultCode is checked, so the
							// header updates even when the list does not; a missing key throws and
							// skips the rest of the parse.
							shipLine = jo.getString("shipLine");
							boxQuantity = jo.getString("boxQty");
							if (!TextUtils.isEmpty(boxQuantity)) {

								// shipLine is split on "-": "A-B" puts A in the start field and B
								// in the end field, while a value with no dash leaves both fields
								// unchanged. The split is done only when boxQty is non-empty.
								String[] strArray = shipLine.split("-");

								if (strArray.length >= 2) {
									txt_xhxz_start.setText(TextUtils.isEmpty(strArray[0]) ? "" : strArray[0]);
									txt_xhxz_end.setText(TextUtils.isEmpty(strArray[1]) ? "" : strArray[1]);

								}
							}
							txt_xhxz_tdgg.setText(boxQuantity);
							// On resultCode 0 the list is cleared and refilled in place, because
							// the adapter reads getBoxNOListBean directly; a null parse result
							// leaves the list empty.
							if (jo.getInt("resultCode") == 0) {
								temp = JSON.parseArray(jo.getString("resultList"),
										GetBoxNOListBean.class);
								getBoxNOListBean.clear();
								if (temp != null) {
									getBoxNOListBean.addAll(temp);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 501:
					break;
				}
				dissmissProgress();
			}
		}
	};

	/**
	 * Holds no list of its own; it reads the activity's getBoxNOListBean, so each clear and refill
	 * shows up after notifyDataSetChanged.
	 */
	class GetBoxNOListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getBoxNOListBean.size();
		}

		@Override
		public GetBoxNOListBean getItem(int position) {
			return getBoxNOListBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder hodler = null;
			// Each row view is inflated once and its children cached in a Holder stored as the
			// tag; recycled rows reuse that Holder.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_exd, null);
				hodler = new Holder();
				hodler.txt_box_no = (TextView) convertView.findViewById(R.id.txt_box_no);
				hodler.txt_storage = (TextView) convertView.findViewById(R.id.txt_storage);
				hodler.txt_out_storage = (TextView) convertView.findViewById(R.id.txt_out_storage);
				hodler.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
				hodler.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
				hodler.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
				
				convertView.setTag(hodler);
			} else {
				hodler = (Holder) convertView.getTag();
			}

			GetBoxNOListBean getboxnolistbean = getItem(position);
			hodler.txt_box_no.setText("箱号：" + getboxnolistbean.boxNO);
			hodler.txt_desc.setText(getboxnolistbean.desc);
			hodler.txt_storage.setText("免堆期：" + getboxnolistbean.storage);
			hodler.txt_out_storage.setText("超期天数：" + getboxnolistbean.out_storage);
			// The lock icon is reset to GONE first because rows are recycled, and it is shown only
			// when isLock is exactly "0".
			hodler.img_lock.setVisibility(View.GONE);
			if ("0".equals(getboxnolistbean.isLock)) {
				hodler.img_lock.setVisibility(View.VISIBLE);
			}
			// Rows are numbered from one, so position 0 shows "1".
			hodler.txt_num.setText((position + 1) + "");
			return convertView;
		}

		// 优化listview复用，提高效率
		class Holder {

			TextView txt_box_no, txt_storage, txt_out_storage, txt_num, txt_desc;
			ImageView img_lock;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		Intent intent = new Intent(getApplicationContext(), Act_Tracinginformation.class);
		// arg2 is the tapped row's position in getBoxNOListBean; the chosen boxNO also overwrites
		// the boxNO field.
		boxNO = getBoxNOListBean.get(arg2).boxNO;
		intent.putExtra("boxNO", boxNO);
		intent.putExtra("billno", deliveryID);
		intent.putExtra("shipLine", shipLine);
		startActivity(intent);
	}

}
