/*
 * Lets the user choose which of five message categories to subscribe to and set a quiet-hours
 * window, then sends the choices to the server. On creation it requests the current subscriptions
 * (task 31). getSubscriptionHandler parses the reply into the adapter's static selection map and
 * five 0/1 flags. Row taps and the title button keep the map and the flags in step by hand. The
 * time pickers and the switch write startTime, endTime and isFreeTime to SPUtils at once. Confirm
 * builds the subscription string and posts it with those preferences (task 29), and commitHandler
 * finishes the activity when resultCode is 0.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.MySubscriptionAdapter;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.SPUtils;
import com.garlerel.renjianlogistics.view.SwitchButton;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class Act_MySubscription extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private RelativeLayout rlStartDay;
	private TextView tvStartDay;
	private RelativeLayout rlFinishDay;
	private TextView tvFinishDay;
	private SwitchButton JYmodel_kaiguan;
	String userID;
	String userGUID;
	String deviceID;
	private ArrayList<String> list;
	private MySubscriptionAdapter mAdapter;
	private ListView lv;
	/**
	 * Each flag is 0 or 1 and mirrors one row in initDate order; together they build the string
	 * sent on confirm.
	 */
	private int noticeSubscribed = 0;
	private int shipDynamicSubscribed = 0;
	private int priceAdjustSubscribed = 0;
	private int shipArrivalSubscribed = 0;
	private int receiptSignSubscribed = 0;
	private Button bt_selectall;
	/**
	 * When true, the next press of the title button selects every row; when false, it clears them.
	 */
	Boolean btn_all = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mysubscription);
		initTitleBar("消息订阅");
		rlStartDay = (RelativeLayout) findViewById(R.id.rl_startDay);
		rlStartDay.setOnClickListener(this);
		rlFinishDay = (RelativeLayout) findViewById(R.id.rl_finishDay);
		rlFinishDay.setOnClickListener(this);
		tvStartDay = (TextView) findViewById(R.id.tv_startDay);
		tvFinishDay = (TextView) findViewById(R.id.tv_finishDay);
		lv = (ListView) findViewById(R.id.lv);
		bt_selectall = (Button) findViewById(R.id.btn_right1);
		bt_selectall.setVisibility(View.VISIBLE);
		bt_selectall.setText("取消");
		// Both IDs default to an empty string and are sent with every request.
		userID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, "");
		userGUID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, "");
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());

		list = new ArrayList<String>();
		// The list is filled before the adapter is built, so the adapter sees all five labels.
		initDate();
		mAdapter = new MySubscriptionAdapter(list, this);
		lv.setAdapter(mAdapter);
		bt_selectall.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The holder comes from the row's tag; toggling first means the checks below read
				// the new state.
				MySubscriptionAdapter.ViewHolder holder = (MySubscriptionAdapter.ViewHolder) arg1.getTag();
				holder.cb.toggle();
				String txt = (String) holder.tv.getText();
				// The row position is the key, so the adapter redraws this row with the same
				// checked state.
				MySubscriptionAdapter.getIsSelected().put(arg2, holder.cb.isChecked());
				// The row label picks the flag, so these strings must match initDate exactly.
				if (holder.cb.isChecked() && "公告消息".equals(txt)) {
					noticeSubscribed = 1;
				}
				if (!holder.cb.isChecked() && "公告消息".equals(txt)) {
					noticeSubscribed = 0;
				}
				if (holder.cb.isChecked() && "船期动态消息".equals(txt)) {
					shipDynamicSubscribed = 1;
				}
				if (!holder.cb.isChecked() && "船期动态消息".equals(txt)) {
					shipDynamicSubscribed = 0;
				}
				if (holder.cb.isChecked() && "运价调整".equals(txt)) {
					priceAdjustSubscribed = 1;
				}
				if (!holder.cb.isChecked() && "运价调整".equals(txt)) {
					priceAdjustSubscribed = 0;
				}
				if (holder.cb.isChecked() && "已接舱通知".equals(txt)) {
					shipArrivalSubscribed = 1;
				}
				if (!holder.cb.isChecked() && "已接舱通知".equals(txt)) {
					shipArrivalSubscribed = 0;
				}
				if (holder.cb.isChecked() && "回单签收".equals(txt)) {
					receiptSignSubscribed = 1;
				}
				if (!holder.cb.isChecked() && "回单签收".equals(txt)) {
					receiptSignSubscribed = 0;
				}
			}
		});
		JYmodel_kaiguan = (SwitchButton) findViewById(R.id.JYmodel_kaiguan);
		JYmodel_kaiguan.setOnCheckedChangeListener(this);
		boolean checked = "1".equals(
				SPUtils.get(getBaseContext(), "isFreeTime", "").toString()) ? true : false;
		JYmodel_kaiguan.setChecked(checked);
		// These show the times saved earlier, or nothing if none were saved.
		tvStartDay.setText(SPUtils.get(getBaseContext(), "startTime", "").toString());
		tvFinishDay.setText(SPUtils.get(getBaseContext(), "endTime", "").toString());
		// Asynchronous; the result arrives in getSubscriptionHandler.
		getSubscription();
		findViewById(R.id.bt_sure).setOnClickListener(this);
	}

	// 提交
	UiHandler commitHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Replies are ignored once the activity is finishing, and only arg1 value 500 is
			// handled.
			if (Act_MySubscription.this != null && !Act_MySubscription.this.isFinishing()) {
				switch (msg.arg1) {
				case 500:
					if (msg.obj != null) {
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							Logger.i("hb", jo + "++++++++++++zzb");
							int code = jo.getInt("resultCode");
							// On 0 the activity closes; otherwise the server's resultMessage is
							// shown, or a fallback text if it is empty. A missing key throws,
							// which the catch turns into the fallback toast.
							if (code == 0) { // 返回值0表示为正常
								ProjectUtil.showTextToast(getApplicationContext(), "提交成功");
								finish();
							}else {
								if(jo.getString("resultMessage")!=null && !jo.getString("resultMessage").isEmpty()){
									ProjectUtil.showTextToast(getApplicationContext(), jo.getString("resultMessage"));
								} else {
									ProjectUtil.showTextToast(getApplicationContext(), "服务器返回异常");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							ProjectUtil.showTextToast(getApplicationContext(), "服务器返回异常");
						}
					}

					break;

				}
			}
		}
	};

	// 初始化
	UiHandler getSubscriptionHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_MySubscription.this != null && !Act_MySubscription.this.isFinishing()) {
				Logger.i("", msg + "++++++++++++zzb");
				switch (msg.arg1) {

				case 500:
					if (msg.obj != null) {
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							int code = jo.getInt("resultCode");
							if (code == 0) { // 返回值0表示为正常
								// On success, resultMessage carries the subscription states in the
								// same shape as the confirm string.
								String type = jo.getString("resultMessage");
								getInit(type);
							} else {
								ProjectUtil.showTextToast(getApplicationContext(), "初始化数据失败!");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		}

		private void getInit(String type) {
			if (type == null || type.isEmpty()) {
				return;
			}
			// For example, "1,1#2,0#3,1#4,0#5,1#" splits into five parts because the trailing
			// empty part is dropped. The last character of each part gives the state, so rows 0, 2
			// and 4 are checked and notice, priceAdjust and receiptSign become 1.
			String[] temp = type.split("#");
			int mySubscription;
			// Only a state of 1 changes anything; rows with 0 keep their earlier value, which is 0
			// after onCreate.
			for (int i = 0; i < 5; i++) {
				mySubscription = Integer.parseInt(temp[i].substring(temp[i].length() - 1));
				if (mySubscription == 1) {
					MySubscriptionAdapter.getIsSelected().put(i, true);
					if (i == 0) {
						noticeSubscribed = 1;
					}
					if (i == 1) {
						shipDynamicSubscribed = 1;
					}
					if (i == 2) {
						priceAdjustSubscribed = 1;
					}
					if (i == 3) {
						shipArrivalSubscribed = 1;
					}
					if (i == 4) {
						receiptSignSubscribed = 1;
					}
				}

			}
			// Redraws the rows so the restored checks appear.
			mAdapter.notifyDataSetChanged();

		}
	};

	private void initDate() {

		// This order defines the row index used by the flags and getInit, and the codes 1 to 5 in
		// the confirm string.
		String[] data = { "公告消息", "船期动态消息", "运价调整", "已接舱通知", "回单签收" };

		for (int i = 0; i < data.length; i++) {
			list.add(data[i]);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 免打扰模式选择开始时间
		case R.id.rl_startDay:
			// Saved times look like "22:30". If fewer than two parts come back, for example when
			// no time was saved and the value is "", the picker opens at 22:00.
			String[] s1 = SPUtils.get(getBaseContext(), "startTime", "").toString().split(":");
			String hr1 = "22";
			String ms1 = "00";
			if (s1.length < 2) {
				hr1 = "22";
				ms1 = "00";
			} else {
				hr1 = s1[0];
				ms1 = s1[1];
			}
			TimePickerDialog time1 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Only the minutes are zero-padded, so 7:05 is saved as "7:05" and 22:30 as
					// "22:30"; the value is stored at once, before confirm.
					if (minute < 10) {
						String TimeString = String.valueOf(hourOfDay + ":0" + minute);
						tvStartDay.setText((TimeString).toString());
						SPUtils.put(Act_MySubscription.this, "startTime", (TimeString).toString());
					} else {
						String TimeString = String.valueOf(hourOfDay + ":" + minute);
						tvStartDay.setText((TimeString).toString());
						SPUtils.put(Act_MySubscription.this, "startTime", (TimeString).toString());
					}

				}
			}, Integer.parseInt(hr1), Integer.parseInt(ms1), true);
			time1.show();
			break;
		// 免打扰模式选择结束时间
		case R.id.rl_finishDay:
			// Same parsing as the start time, with a default of 8:00.
			String[] s2 = SPUtils.get(getBaseContext(), "endTime", "").toString().split(":");
			String hr2 = "8";
			String ms2 = "00";
			if (s2.length < 2) {
				hr2 = "8";
				ms2 = "00";
			} else {
				hr2 = s2[0];
				ms2 = s2[1];
			}
			TimePickerDialog time2 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if (minute < 10) {
						String TimeString = String.valueOf(hourOfDay + ":0" + minute);
						tvFinishDay.setText((TimeString).toString());
						SPUtils.put(Act_MySubscription.this, "endTime", (TimeString).toString());
					} else {
						String TimeString = String.valueOf(hourOfDay + ":" + minute);
						tvFinishDay.setText((TimeString).toString());
						SPUtils.put(Act_MySubscription.this, "endTime", (TimeString).toString());
					}
				}
			}, Integer.parseInt(hr2), Integer.parseInt(ms2), true);
			time2.show();
			break;

		// 确定
		case R.id.bt_sure:
			// For example, with only notice and receiptSign on, this builds
			// "1,1#2,0#3,0#4,0#5,1#", where each code is the row index plus 1.
			String Message_Type = "1," + noticeSubscribed + "#" + "2," + shipDynamicSubscribed + "#" + "3," + priceAdjustSubscribed
					+ "#" + "4," + shipArrivalSubscribed + "#" + "5," + receiptSignSubscribed + "#";
			// These are read back from preferences, so any picker or switch change since opening
			// is sent.
			String isFreeTime = SPUtils.get(getBaseContext(), "isFreeTime", "").toString();
			String startTime = SPUtils.get(getBaseContext(), "startTime", "").toString();
			String endTime = SPUtils.get(getBaseContext(), "endTime", "").toString();
			commitSubscription(Message_Type, isFreeTime, startTime, endTime);
			break;
		case R.id.btn_right1:
			// Every row is checked and all five flags are set to 1.
			if (btn_all) {
				for (int i = 0; i < list.size(); i++) {
					MySubscriptionAdapter.getIsSelected().put(i, true);
					noticeSubscribed = 1;
					shipDynamicSubscribed = 1;
					priceAdjustSubscribed = 1;
					shipArrivalSubscribed = 1;
					receiptSignSubscribed = 1;

				}
				btn_all = false;
				bt_selectall.setText("取消");
			} else {
				// Selected rows are unchecked, and the flags are zeroed as soon as any row was
				// selected.
				for (int i = 0; i < list.size(); i++) {
					if (MySubscriptionAdapter.getIsSelected().get(i)) {
						MySubscriptionAdapter.getIsSelected().put(i, false);
						noticeSubscribed = 0;
						shipDynamicSubscribed = 0;
						priceAdjustSubscribed = 0;
						shipArrivalSubscribed = 0;
						receiptSignSubscribed = 0;

					}
				}
				btn_all = true;
				bt_selectall.setText("全选");
			}
			// Redraws the rows after either branch.
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void commitSubscription(String Message_Type, String isFreeTime, String startTime, String endTime) {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext())
					.produceNetTask(29, commitHandler);
			task.addParam("userID", userID);
			task.addParam("userGUID", userGUID);
			task.addParam("deviceID", deviceID);
			task.addParam("subscriptions", Message_Type);
			task.addParam("isFreeTime", isFreeTime);
			Logger.i("hb", isFreeTime + "isFreeTime");
			task.addParam("startTime", startTime);
			Logger.i("hb", startTime + "startTime");
			task.addParam("endTime", endTime);
			Logger.i("hb", endTime + "endTime");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取用户订阅信息
	private void getSubscription() {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext())
					.produceNetTask(31, getSubscriptionHandler);
			task.addParam("userID", userID);
			task.addParam("userGUID", userGUID);
			task.addParam("deviceID", deviceID);
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The time rows are shown only while quiet hours are on.
		if (isChecked) {
			rlStartDay.setVisibility(View.VISIBLE);
			rlFinishDay.setVisibility(View.VISIBLE);
		} else {
			rlStartDay.setVisibility(View.GONE);
			rlFinishDay.setVisibility(View.GONE);
		}
		// Saved as "1" or "0", which onCreate reads to restore the switch and confirm sends to the
		// server.
		SPUtils.put(this, "isFreeTime", isChecked ? "1" : "0");
	}
}
