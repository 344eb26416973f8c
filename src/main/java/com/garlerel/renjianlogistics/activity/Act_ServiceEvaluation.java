/*
 * Collects a service evaluation: a return number, typed or filled from the zxing `CaptureActivity`
 * scan result, two star ratings that start at 3.5, and a memo. `judge` requires both text fields
 * before `initData` posts them as net task 37, with the user ID from shared preferences. The
 * handler opens `Act_EvaluationResult` and finishes on result code 0; otherwise it toasts the
 * server message or a timeout notice. The activity registers itself with `ExitApplication`.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.CommitEvaluationBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;
import com.zxing.activity.CaptureActivity;

import org.json.JSONObject;

/**
 * 服务评价
 * 
 * 
 */
public class Act_ServiceEvaluation extends BaseActivity implements View.OnClickListener {
	private Button btnTj;
	private EditText etReturnNumber, etMemo;
	private LinearLayout llScan;
	private RatingBar rbServiceEvaluation, rbSpeedEvaluation;
	CommitEvaluationBean ceBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_evaluation);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("服务评价");
		initView();
		btnTj = (Button) findViewById(R.id.btn_tj);
		btnTj.setOnClickListener(this);
		rbServiceEvaluation = (RatingBar) findViewById(R.id.rb_service_evaluation);
		// Both ratings start at 3.5 stars, so submitting untouched sends "3.5" for each.
		rbServiceEvaluation.setRating(3.5f);
		rbSpeedEvaluation = (RatingBar) findViewById(R.id.rb_speed_evaluation);
		rbSpeedEvaluation.setRating(3.5f);
		llScan = (LinearLayout) findViewById(R.id.ll_scan);
		llScan.setOnClickListener(this);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		etReturnNumber = (EditText) findViewById(R.id.et_return_number);
		etMemo = (EditText) findViewById(R.id.et_memo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tj:
			judge();
			break;
		case R.id.ll_scan:
			openZxingAct();
			break;
		}
	}

	/**
	 * 打开二维码扫描界面
	 */
	private void openZxingAct() {
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		// Request code 0 is used; `onActivityResult` checks neither it nor the result code.
		startActivityForResult(openCameraIntent, 0);
	}

	/**
	 * 校验回单号和评价是否已填写
	 */
	private void judge() {
		String returnNo = etReturnNumber.getText().toString();
		String memo = etMemo.getText().toString();
		// Only an exactly empty string is rejected, so input made only of spaces passes. The
		// return number is checked before the memo, and only the first missing field is reported.
		if (returnNo.equals("")) {
			ProjectUtil.showTextToast(getApplicationContext(), "请填写回单号！");
			return;
		}
		if (memo.equals("")) {
			ProjectUtil.showTextToast(getApplicationContext(), "请填写评价！");
			return;
		}
		initData();
	}

	/**
	 * 提交服务评价
	 */
	private void initData() {
		try {
			HttpTask getDeliveryListTask = (HttpTask) TaskFactory.getInstance(
					getApplicationContext()).produceNetTask(
					37, commitEvaluationHandler);
			getDeliveryListTask.addParam("returnNO", etReturnNumber.getText().toString());
			// Ratings are sent as float strings, for example four stars becomes "4.0".
			getDeliveryListTask.addParam("serviceEvaluation", String.valueOf(rbServiceEvaluation.getRating()));
			getDeliveryListTask.addParam("speedEvaluation", String.valueOf(rbSpeedEvaluation.getRating()));
			getDeliveryListTask.addParam("memo", etMemo.getText().toString());
			// A missing stored user ID is sent as an empty string.
			getDeliveryListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
			getDeliveryListTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getDeliveryListTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交服务评价数据
	 */
	UiHandler commitEvaluationHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_ServiceEvaluation.this == null
					|| Act_ServiceEvaluation.this.isFinishing()) {
				return;
			}
			Logger.e("wjp", "commitUserRegistryTaskHandler==="
					+ String.valueOf(msg.obj));
			// Code 100 shows progress and returns early to keep the dialog open; 500 carries the
			// response; 600 toasts a timeout. Every code except 100 reaches `dissmissProgress`.
			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				return;
			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						String resultMessage = jo.getString("resultMessage");
						// On success the form is finished after opening the result screen, so Back
						// does not return to it. Parse errors are only printed, with no toast.
						if (code == 0) {
							Intent intent = new Intent(getApplicationContext(), Act_EvaluationResult.class);
							startActivity(intent);
							finish();
						} else {
							ProjectUtil.showTextToast(getApplicationContext(),
									resultMessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 600:
				ProjectUtil.showTextToast(getApplicationContext(),
						"请求超时！请重试");
				break;
			}
			dissmissProgress();
		}
	};

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (data != null) {
			// The scanner's "result" extra replaces the return number, and the cursor is moved to
			// its end.
			String sealNo = data.getStringExtra("result");
			etReturnNumber.setText(sealNo);
			etReturnNumber.setSelection(sealNo.length());
		}
	}
}
