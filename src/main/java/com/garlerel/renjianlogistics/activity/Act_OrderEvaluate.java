/*
 * Collects three star ratings and an optional remark for one order and posts them as an evaluation
 * request. onCreate binds the views and reads the order id from the launching intent, closing the
 * screen when that id is empty. The submit button runs isCanSubmit, which copies the ratings and
 * text into fields, and then submit, which builds the network task from those fields. Replies
 * arrive in branchHandler, which shows a progress dialog, then either toasts and finishes on a
 * success code or shows the server's message.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.AnimShakeUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONObject;

/**
 * 文 件 名:Act_OrderEvaluate.java
 * 描　　述:评价管理
 */
public class Act_OrderEvaluate extends BaseActivity {
	private RatingBar mRb_order_evaluate_logistics,mRb_order_evaluate_service,
			mRb_order_evaluate_all;
	private EditText mEt_order_evaluate;
	private Button mBtn_submit;
	
	private String orderId = "";
	/**
	 * Rating fields are written only by isCanSubmit, and only after every earlier bar has passed,
	 * so submit must run after a true result.
	 */
	private float logisticsNum = 0;
	private float serviceNum = 0;
	private float allNum = 0;
	private String evaluateStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_evaluate);
		initTitleBar("评价");
		
		mRb_order_evaluate_logistics = (RatingBar) this.findViewById(R.id.rb_order_evaluate_logistics);
		mRb_order_evaluate_service = (RatingBar) this.findViewById(R.id.rb_order_evaluate_service);
		mRb_order_evaluate_all = (RatingBar) this.findViewById(R.id.rb_order_evaluate_all);
		mEt_order_evaluate = (EditText) this.findViewById(R.id.et_order_evaluate);
		mBtn_submit = (Button) this.findViewById(R.id.btn_submit);
		mBtn_submit.setOnClickListener(submitClick);
		
		// Runs after the click listener is set; if it calls finish, onCreate still returns
		// normally with all views bound.
		getDatas();
	}
	private void getDatas(){
		orderId = this.getIntent().getStringExtra("orderId");
		if(MyUtils.isTextEmpty(orderId)){
			ToastUtil.showToast("订单ID数据错误", 0);
			this.finish();
		}
	}
	View.OnClickListener submitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(isCanSubmit()){
				submit();
			}
		}
	};
	private boolean isCanSubmit(){
		boolean result = false;
		// Bars are checked in the order logistics, service, overall, and only the first one still
		// at zero is shaken and reported, so each tap reports one missing rating.
		if(mRb_order_evaluate_logistics.getRating() == 0){
			AnimShakeUtil.shake(mRb_order_evaluate_logistics);
			ToastUtil.showToast("请输入物流星级", 0);
		}else {
			logisticsNum = mRb_order_evaluate_logistics.getRating();
			if(mRb_order_evaluate_service.getRating() == 0){
				AnimShakeUtil.shake(mRb_order_evaluate_service);
				ToastUtil.showToast("请输入服务星级", 0);
			}else {
				serviceNum = mRb_order_evaluate_service.getRating();
				if(mRb_order_evaluate_all.getRating() == 0){
					AnimShakeUtil.shake(mRb_order_evaluate_all);
					ToastUtil.showToast("请输入综合星级", 0);
				}else {
					allNum = mRb_order_evaluate_all.getRating();
					// The remark is trimmed and may be empty; it is not required for submission.
					evaluateStr =mEt_order_evaluate.getText().toString().trim();
					result = true;
				}
			}
		}
		return result;
	}
	private void submit(){
		try {
			// The cast relies on the factory returning an HttpTask for this id; any exception
			// here, including a failed cast, is printed and nothing is sent.
			HttpTask task = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(56,branchHandler);
			// The user id comes from the app's shared preferences and falls back to an empty
			// string when absent.
			task.addParam("userID", getSharedPreferences(
					BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
			task.addParam("orderId", orderId);
			task.addParam("assessRemark", evaluateStr);
			// Concatenating a float sends Java's float text, so a rating of 4 goes out as 4.0 and
			// a half-star rating as 3.5.
			task.addParam("logisticsStar", logisticsNum+"");
			task.addParam("serveStar", serviceNum+"");
			task.addParam("synthesizeStar", allNum+"");
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	UiHandler branchHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Messages that arrive once the screen is finishing are dropped, so no dialog or toast
			// appears on a closing activity.
			if (Act_OrderEvaluate.this == null || isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			// This returns instead of breaking, so the dialog stays up until a later message
			// reaches dissmissProgress.
			case 100:
				showProgressDialog();
				return;
			case 500:
				if (msg.obj == null) {
					break;
				}
				try {
					Logger.e("lintest", msg.obj.toString());
					JSONObject resultJson = new JSONObject(msg.obj.toString());
					// A resultCode of 0 counts as success; any other code shows resultMessage, and
					// a body that is not JSON or lacks these keys falls into the catch.
					if (resultJson.getInt("resultCode") == 0) {
						ToastUtil.showToast("评价成功", 0);
						Act_OrderEvaluate.this.finish();
					} else {
						ProjectUtil.showTextToast(
								Act_OrderEvaluate.this.getApplicationContext(),
								resultJson.getString("resultMessage"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ProjectUtil.showTextToast(
							Act_OrderEvaluate.this.getApplicationContext(),
							"数据格式异常");
				}
				break;
			default:
				break;
			}
			// Reached for every arg1 except 100, including a 500 with a null body, so the progress
			// dialog closes on every other outcome.
			dissmissProgress();
		}
	};
}
