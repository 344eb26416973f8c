/*
 * Lets the user cancel the order whose PONO arrives in the launching Intent, by choosing a reason
 * and typing a detail text. Reasons come from local BaseData rows of type 5 and are shown in a
 * pick dialog that stores the chosen row's ID in cancelID. commitCancel checks both inputs, then
 * queues an HttpTask carrying the stored user credentials. commitCancelHandler reads resultCode
 * and resultMessage from the JSON reply, and on code 0 returns RESULT_OK to the caller and closes.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_DdCancel extends BaseActivity implements View.OnClickListener{
	
	String cancelID;
	String PONO;
	String Type;
	ProgressBar probar;
	SQLiteHelper helper;
	Spinner mySpinner;
	List<String> list = new ArrayList<String>();
	String cancelEdit;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_cancel_dd);
		
		ExitApplication.getInstance().addActivity(this);
		/* 加载标题 */
		initTitleBar("取消订单");
		
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);


		Intent i = getIntent();
		PONO = i.getStringExtra("PONO");
		Type = i.getStringExtra("Type");
		Logger.i("lyj", "+++cancelPONO+++"+PONO);
		
		// A missing PONO returns before initView, so no button gets a listener and only the title
		// bar stays usable.
		if(PONO == null || PONO.isEmpty()){
			ProjectUtil.showTextToast(getApplicationContext(), "取消订单错误！");
			return;
		}
		
		
		initView();
	}
	
	private void initView() {
		probar = (ProgressBar) findViewById(R.id.probar);
		// The reasons are queried once, when the view is set up, and every later dialog reuses
		// this snapshot.
		final ArrayList<BaseData> list_cancel = BaseTable.queryLocalDataBase(getApplicationContext(),helper,BaseData.class,"select * from BaseData where type = 5" );
		Logger.i("lyj", "++++list_cancel+++="+list_cancel);
		
		RelativeLayout rel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);
		rel_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no reason rows, a tap on the row does nothing and cancelID stays null, so
				// the confirm button keeps showing the select-reason toast.
				if (list_cancel != null && !list_cancel.isEmpty()) {
					// The names are copied in list order, so the dialog's which index maps
					// straight back to the matching BaseData row.
					String[] arrays = new String[list_cancel.size()];
					for (int i = 0; i < list_cancel.size(); i++) {
						arrays[i] = list_cancel.get(i).name;
					}
					new AlertDialog.Builder(Act_DdCancel.this).setTitle("取消原因选择")

					.setItems(arrays, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							BaseData cancel = list_cancel.get(which);
							cancelID = cancel.ID;
							((TextView) findViewById(R.id.txt_cancel))
									.setText(cancel.name);
						}
					}).create().show();
				}
			}
		});
		
		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			commitCancel();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void commitCancel() {
		// cancelID is set only from the reason dialog.
		if(cancelID == null || cancelID.isEmpty()){
			ProjectUtil.showTextToast(getApplicationContext(), "请选择取消原因！");
			return;
		}
		EditText ed_text = (EditText) findViewById(R.id.ed_detail);
		// Trimming makes whitespace-only input count as empty and be rejected.
		cancelEdit = ed_text.getText().toString().trim();

		if(cancelEdit == null || cancelEdit.isEmpty()){
			ProjectUtil.showTextToast(getApplicationContext(), "请填写详细说明！");
			return;
		}
		
		try {
			// A failure while building or queueing the task is only printed, and the user gets no
			// toast.
			HttpTask uploadTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(28, commitCancelHandler);
			// Missing preference entries are sent as empty strings.
			uploadTask.addParam("userID", this.getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userID, ""));
			uploadTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
			uploadTask.addParam("userGUID", this.getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
			uploadTask.addParam("PONO", PONO);
			uploadTask.addParam("CancelID", cancelID);
			uploadTask.addParam("CancelDetail", cancelEdit);
			uploadTask.addParam("type", "3");
			uploadTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(uploadTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	UiHandler commitCancelHandler = new UiHandler(){
		@Override
		public void receiverMessage(Message msg) {
			if(Act_DdCancel.this == null || Act_DdCancel.this.isFinishing()){
				return;
			}
			
			if(msg.obj != null && msg.obj.toString() == null){
				return;
			}
			
			// If the reply cannot be parsed, code stays -1 and resultMessage stays null, so a
			// result message falls into the failure branch.
			int code = -1;
			String resultMessage = null;
			try {
				// Every message is parsed, including progress messages. String.valueOf turns a
				// null obj into the text null, which fails parsing and is caught below.
				JSONObject jo = new JSONObject(String.valueOf(msg.obj));
				code = jo.getInt("resultCode");
				resultMessage = jo.getString("resultMessage");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Logger.i("lyj","codeCancel+++++++="+code );
			
			switch (msg.arg1) {
			// arg1 100 shows the progress bar. arg1 500 carries the server reply.
			case 100:
				probar.setVisibility(View.VISIBLE);
				break;
			case 500:
				if(msg.obj == null){
					break;
				}else if(code == 0){
					ProjectUtil.showTextToast(getApplicationContext(), "取消订单成功!");
					next();
				}else {
					ProjectUtil.showTextToast(getApplicationContext(), resultMessage);
				}
				break;
			default:
				break;
			}
			probar.setVisibility(View.GONE);
		}
	};

	/**
	 * RESULT_OK lets a caller that started this screen for a result react to the successful
	 * cancellation.
	 */
	private void next() {
		setResult(RESULT_OK);
		finish(); 
	}
}
