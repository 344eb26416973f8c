/*
 * Edits an order's remark and hands it back to the screen that started this one for a result. The
 * text is pre-filled from the "remark" extra, and a counter tracks its length out of 100. Saving,
 * or answering "是" on the back-press dialog, returns the trimmed text under "remark" with
 * RESULT_OK; "否" closes the screen without a result.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_OrderManager_Remark extends BaseActivity {
	private Button btn_save;
	private EditText ed_remark;
	private TextView txt_num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tjdd_remark);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("备注信息");
		initViews();
		initDatas();
	}

	private void initViews() {
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		txt_num = (TextView) findViewById(R.id.txt_num);

		ed_remark = (EditText) findViewById(R.id.ed_remark);
		ed_remark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher only shows the count; it does not cut the text, so any 100-character
				// limit has to come from elsewhere.
				if (TextUtils.isEmpty(s)) {
					txt_num.setText("0/100");
				} else {
					txt_num.setText(s.length() + "/100");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initDatas() {
		String remark = getIntent().getStringExtra("remark");
		// This must run after initViews, because ed_remark is only found there. Setting the text
		// fires the watcher, so the counter already shows the pre-filled length.
		if (!TextUtils.isEmpty(remark)) {
			ed_remark.setText(remark);
		}
	}

	private void submit() {
		Intent data = new Intent();
		// Surrounding spaces are dropped, so "  ab " comes back as "ab".
		data.putExtra("remark", ed_remark.getText().toString().trim());
		setResult(Activity.RESULT_OK, data); // 通知到另外一个activity
		finish();

	}

	/**
	 * Back does not close the screen directly; the dialog decides whether to return the text or
	 * drop it.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(Act_OrderManager_Remark.this)
				.setTitle("确定离开此页").setMessage("是否保存信息？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submit();
					}
				}).setNeutralButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing without setResult leaves the caller with RESULT_CANCELED and no
						// data, so its stored remark is unchanged.
						finish();
					}
				}).create().show();
	}
}
