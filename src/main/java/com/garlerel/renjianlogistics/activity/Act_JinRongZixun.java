/*
 * Collects a lead-submission form, fetches the list of lead sources from the server, and posts the
 * completed form as a second network request. onCreate resolves the user identity, binds the
 * views, starts the source-list request and wires the submit button. The source list arrives
 * through loadCommonHandler and fills two parallel arrays that the source-picker dialog reads. The
 * submit button runs isCanSubmit, which validates fields and copies them into the shared
 * mClueDetailNetModel. Only then does it run submitData, which turns that model into request
 * parameters. Both requests report back through UiHandler callbacks that show and dismiss the
 * progress dialog.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.ClueDetailNetModel;
import com.garlerel.renjianlogistics.bean.CommonDataNetModel;
import com.garlerel.renjianlogistics.util.AnimShakeUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_JinRongZixun extends BaseActivity {

	/**
	 * Set in onCreate from the tourist flag: a tourist gets fixed values, and anyone else gets the
	 * stored login values, each defaulting to an empty string when absent.
	 */
	private String userID;
	private String userGUID;
	private String deviceID;
	
	EditText mEtNewClueCompany;
	EditText mEtNewClueLinkman;
	EditText mEtNewCluePhone;
	TextView mTvNewClueFrom;
	EditText mEtNewClueInfo;
	EditText mEtNewClueAddress;
	EditText mEtNewClueUrl;
	EditText mEtNewCluePlane;
	EditText mEtNewCluePost;
	EditText mEtNewClueEmail;
	EditText mEtNewClueRemark;
	EditText mEtNewClueGoods;
	
	/**
	 * Parallel arrays filled by loadCommonHandler from the same result list, so index i of
	 * clueFroms is the display name for the id at index i of clueFromIds; both stay null until a
	 * successful response arrives.
	 */
	private String[] clueFroms;
	private String[] clueFromIds;
	
	/**
	 * Shared state: isCanSubmit writes the validated form values, the source dialog writes
	 * clue_from, and submitData reads the fields into the request.
	 */
	private ClueDetailNetModel mClueDetailNetModel = new ClueDetailNetModel();
	
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_zixun);
      ExitApplication.getInstance().addActivity(this);
      initTitleBar("咨询");
      // Tourist sessions use fixed identity values instead of those read from preferences.
      boolean isTourist = getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isTourist, false);
		if (isTourist) {
			userID = "tourist";
			userGUID = "0";
		} else {
			userID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, "");
			userGUID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, "");
		}
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		initViews();
		// Starts the source-list request during creation; until its response fills the arrays,
		// tapping the source field shows a failure toast.
		loadCommonData();
		findViewById(R.id.txt_zixun).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission happens only after validation has copied the form into
				// mClueDetailNetModel, which submitData then reads.
				if (isCanSubmit()) {
					submitData();
				}
			}
		});
   }
   
   private void initViews() {
	    mEtNewClueCompany = (EditText) findViewById(R.id.et_new_clue_company);
		mEtNewClueLinkman = (EditText) findViewById(R.id.et_new_clue_linkman);
		mEtNewCluePhone = (EditText) findViewById(R.id.et_new_clue_phone);
		mTvNewClueFrom = (TextView) findViewById(R.id.tv_new_clue_from);
		mTvNewClueFrom.setOnClickListener(new View.OnClickListener() {
			 
			
			@Override
			public void onClick(View v) {
				// Null arrays mean no successful response yet, and an empty result gives
				// zero-length arrays; both cases show a toast instead of an empty dialog.
				if (clueFromIds != null && clueFromIds.length > 0) {
					chooseFromTypeDialog();
				} else {
					ToastUtil.showToast("数据获取失败", Toast.LENGTH_SHORT);
				}
			}
		});
		mEtNewClueInfo = (EditText) findViewById(R.id.et_new_clue_info);
		mEtNewClueAddress = (EditText) findViewById(R.id.et_new_clue_address);
		mEtNewClueUrl = (EditText) findViewById(R.id.et_new_clue_url);
		mEtNewCluePlane = (EditText) findViewById(R.id.et_new_clue_plane);
		mEtNewCluePost = (EditText) findViewById(R.id.et_new_clue_post);
		mEtNewClueEmail = (EditText) findViewById(R.id.et_new_clue_email);
		mEtNewClueRemark = (EditText) findViewById(R.id.et_new_clue_remark);
		mEtNewClueGoods = (EditText) findViewById(R.id.et_new_clue_goods);
	}
   
   private void chooseFromTypeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Act_JinRongZixun.this);
		builder.setTitle("线索来源");
		builder.setItems(clueFroms, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes both parallel arrays, so the label shown and the id sent stay
				// matched; picking item 2 shows clueFroms[2] and stores clueFromIds[2].
				mTvNewClueFrom.setText(clueFroms[which]);
				mClueDetailNetModel.clue_from = clueFromIds[which];
				dialog.dismiss();
				
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Checks in order: company or contact, then phone, then goods, then source. It stops at the
	 * first failure with a shake and a toast, and copies each checked value, trimmed, into the
	 * model as it goes. The optional fields are copied last without checks, and true is returned
	 * only when all four checks pass.
	 */
	private boolean isCanSubmit() {
		// Fails only when both company and contact are empty; either one is enough, and the shake
		// always targets the company field.
		if (TextUtils.isEmpty(mEtNewClueCompany.getText().toString()) && TextUtils.isEmpty(mEtNewClueLinkman.getText().toString())) {
			
			AnimShakeUtil.shake(mEtNewClueCompany);
			ProjectUtil.showTextToast(this, getResources().getString(R.string.clue_hint_company));
			return false;
		}
		mClueDetailNetModel.customer_name = mEtNewClueCompany.getText().toString().trim();
		mClueDetailNetModel.linkman_name = mEtNewClueLinkman.getText().toString().trim();
		if (TextUtils.isEmpty(mEtNewCluePhone.getText().toString())) {
			AnimShakeUtil.shake(mEtNewCluePhone);
			ProjectUtil.showTextToast(this, getResources().getString(R.string.clue_hint_phone));
			return false;
		}
		mClueDetailNetModel.linkman_phone = mEtNewCluePhone.getText().toString().trim();
		if (TextUtils.isEmpty(mEtNewClueGoods.getText().toString())) {
			AnimShakeUtil.shake(mEtNewClueGoods);
			ProjectUtil.showTextToast(this, getResources().getString(R.string.clue_hint_goods));
			return false;
		}
		mClueDetailNetModel.goods_name = mEtNewClueGoods.getText().toString().trim();
		// The picker dialog fills this label and sets clue_from in the same step.
		if (TextUtils.isEmpty(mTvNewClueFrom.getText().toString())) {
			AnimShakeUtil.shake(mTvNewClueFrom);
			ProjectUtil.showTextToast(this, getResources().getString(R.string.clue_hint_from));
			return false;
		}
		mClueDetailNetModel.clue_from_name = mTvNewClueFrom.getText().toString().trim();
		mClueDetailNetModel.provider_info = mEtNewClueInfo.getText().toString().trim();
		mClueDetailNetModel.customer_address = mEtNewClueAddress.getText().toString().trim();
		mClueDetailNetModel.customer_url = mEtNewClueUrl.getText().toString().trim();
		mClueDetailNetModel.customer_telephone = mEtNewCluePlane.getText().toString().trim();
		mClueDetailNetModel.job_position = mEtNewCluePost.getText().toString().trim();
		mClueDetailNetModel.customer_email = mEtNewClueEmail.getText().toString().trim();
		mClueDetailNetModel.clue_remark = mEtNewClueRemark.getText().toString().trim();
		return true;
	}
	
	/**
	 * 处理线索来源数据
	 */
	UiHandler loadCommonHandler = new UiHandler() {
		// An arg1 of 100 shows the progress dialog and returns before the dismiss at the end,
		// keeping it visible; 500 carries the response text in obj, and any other value only
		// dismisses the dialog.
		@Override
		public void receiverMessage(Message msg) {
			// Messages that arrive after the screen starts finishing are dropped.
			if (Act_JinRongZixun.this == null || Act_JinRongZixun.this.isFinishing()) { // 界面已关闭
				return;
			}

			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				return;
			case 500:
				if (msg.obj != null) {
					try {
						Logger.e("lintest", msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						// Only a resultCode of 0 replaces the source arrays; any other code leaves
						// them as they were.
						if (jo.getInt("resultCode") == 0) {
							JSONArray resultList = jo.getJSONArray("resultList");
							ArrayList<CommonDataNetModel> dataList = JSONHelper.parseArrayList(resultList, CommonDataNetModel.class);
							if (dataList != null) {
								// Both arrays are sized from the same list, so their lengths
								// always match; an empty list gives zero-length arrays.
								clueFroms = new String[dataList.size()];
								clueFromIds = new String[dataList.size()];
								for (int i = 0; i < dataList.size(); i++) {
									clueFroms[i] = dataList.get(i).ruleName;
									clueFromIds[i] = dataList.get(i).ruleId;
								}
							}
						}
					} catch (Exception e) {
						// Parse errors are only printed; the break still reaches the dismiss
						// below, so the progress dialog closes.
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

			// Reached for every arg1 except 100.
			dissmissProgress();
		}
	};
	/**
	 * 提交线索
	 */
	UiHandler submitHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_JinRongZixun.this == null || Act_JinRongZixun.this.isFinishing()) { // 界面已关闭
				return;
			}

			switch (msg.arg1) {
			case 100:
				showProgressDialog();
				return;
			case 500:
				if (msg.obj != null) {
					try {
						Logger.e("lintest", msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						// The server message is shown whatever the result code; only code 0 closes
						// the screen, and any other code leaves the form filled in.
						ToastUtil.showToast(jo.getString("resultMessage"), Toast.LENGTH_SHORT);
						if (jo.getInt("resultCode") == 0) {
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

			dissmissProgress();
		}
	};
   /**
	 * 获取线索来源
	 */
	private void loadCommonData() {
		try {

			// The factory builds task 58 bound to loadCommonHandler, so that handler receives this
			// request's progress and result messages.
			HttpTask getbillListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(58, loadCommonHandler);

			getbillListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
			getbillListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getbillListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, ""));
			getbillListTask.addParam("type", "0");
			getbillListTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(getbillListTask);
		} catch (Exception e) { // 任务添加错误
			// A failure while building or queuing the task is only printed, and the source arrays
			// keep their previous values.
			e.printStackTrace();
		}
	}
	/**
	 * 提交线索
	 */
	private void submitData() {
		try {
			// Task 57 is bound to submitHandler; every form parameter below is read from the model
			// that isCanSubmit filled just before.
			HttpTask getbillListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask( 57, submitHandler);
			getbillListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
			getbillListTask.addParam("userName", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userName, ""));
			getbillListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			getbillListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, ""));
			
			getbillListTask.addParam("customer_name", mClueDetailNetModel.customer_name);
			getbillListTask.addParam("linkman_name", mClueDetailNetModel.linkman_name);
			getbillListTask.addParam("linkman_phone", mClueDetailNetModel.linkman_phone);
			// This sends the id set by the picker dialog; the display name kept in clue_from_name
			// is not added to the request.
			getbillListTask.addParam("clue_from", mClueDetailNetModel.clue_from);
			getbillListTask.addParam("provider_info", mClueDetailNetModel.provider_info);
			getbillListTask.addParam("customer_address", mClueDetailNetModel.customer_address);
			getbillListTask.addParam("customer_url", mClueDetailNetModel.customer_url);
			getbillListTask.addParam("customer_telephone", mClueDetailNetModel.customer_telephone);
			getbillListTask.addParam("job_position", mClueDetailNetModel.job_position);
			getbillListTask.addParam("customer_email", mClueDetailNetModel.customer_email);
			getbillListTask.addParam("clue_remark", mClueDetailNetModel.clue_remark);
			getbillListTask.addParam("goods_name", mClueDetailNetModel.goods_name);
			getbillListTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(getbillListTask);
		} catch (Exception e) { // 任务添加错误
			e.printStackTrace();
		}
	}
}
