/*
 * Edits an order's basic options: a transport clause chosen from a local table, three future
 * times, and three on/off flags. initDatas fills the fields from the launching intent and the
 * views from those fields. After that, the clause dialog, the shared time picker and the checkbox
 * listener update fields and views together. Saving copies every field into a RESULT_OK intent and
 * finishes, and pressing back asks whether to save first.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 订单基本信息
 */
public class Act_OrderManager_BaseInfo extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView txt_yunshu;
	private TextView txt_sdtime;
	private TextView txt_dgtime;
	private TextView txt_zhtime;

	private CheckBox check_kfzc;
	private CheckBox check_tzfh;
	private CheckBox check_bhtzfx;

	private Button btn_save;

	private ArrayList<BaseData> list_clause;
	/**
	 * One picker serves all three time fields; the type field decides, at selection time, which
	 * field receives the date.
	 */
	private TimePickerView pvTime;
	/**
	 * Times are stored and returned as text in this pattern: a 24-hour clock with minutes and no
	 * seconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String sdtime;
	private String dgtime;
	private String zhtime;
	private SQLiteHelper helper;

	/**
	 * 0为送达时间，1为到港时间，2为转货时间
	 */
	private int type;
	private String str_ystk;
	private String clauseId;
	/**
	 * Flags hold 1 when checked and 0 otherwise, kept in step with the checkboxes by
	 * onCheckedChanged.
	 */
	private int changeShip;
	private int noteDelivery;
	private int preNote;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tjdd_baseinfo);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("基本信息");

		pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
		Calendar calendar = Calendar.getInstance();
		// Selectable years run from the current year to 30 years ahead.
		pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 30);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				long ltime = date.getTime();
				// Any moment earlier than now, even a few minutes ago today, is rejected with a
				// toast, and the target field keeps its old value.
				if (ltime < System.currentTimeMillis()) {
					ProjectUtil.showTextToast(getApplicationContext(), "请选择大于当前的时间");
					return;
				}

				if (type == 0) {
					sdtime = sdf.format(date);
					txt_sdtime.setText(sdtime);
				} else if (type == 1) {
					dgtime = sdf.format(date);
					txt_dgtime.setText(dgtime);
				} else {
					zhtime = sdf.format(date);
					txt_zhtime.setText(zhtime);
				}
			}
		});

		// initViews must come first, because initDatas writes to the views it looks up; since the
		// checkbox listeners are already attached, each setChecked(true) in initDatas also runs
		// onCheckedChanged, which sets the same flag to 1.
		initViews();
		initDatas();
	}

	private void initViews() {
		findViewById(R.id.rel_ystk).setOnClickListener(this);
		findViewById(R.id.img_sdtime).setOnClickListener(this);
		findViewById(R.id.img_dgtime).setOnClickListener(this);
		findViewById(R.id.img_zhtime).setOnClickListener(this);

		txt_yunshu = (TextView) findViewById(R.id.txt_yunshu);
		txt_sdtime = (TextView) findViewById(R.id.txt_sdtime);
		txt_dgtime = (TextView) findViewById(R.id.txt_dgtime);
		txt_zhtime = (TextView) findViewById(R.id.txt_zhtime);

		check_kfzc = (CheckBox) findViewById(R.id.check_kfzc);
		check_tzfh = (CheckBox) findViewById(R.id.check_tzfh);
		check_bhtzfx = (CheckBox) findViewById(R.id.check_bhtzfx);

		check_kfzc.setOnCheckedChangeListener(this);
		check_tzfh.setOnCheckedChangeListener(this);
		check_bhtzfx.setOnCheckedChangeListener(this);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

		new AlertDialog.Builder(this).setTitle("确定离开此页").setMessage("是否保存信息？").setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes reuses the save path, which returns the current values and finishes; No
				// finishes without setResult, so the caller gets RESULT_CANCELED.
				Act_OrderManager_BaseInfo.this.onClick(btn_save);
			}
		}).setNeutralButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).create().show();
	}

	private void initDatas() {
		helper = SQLiteHelper.getInstance(this, BaseConfig.DBNAME, BaseConfig.DBVERSON);
		// Only rows with type 1 are offered as clauses; an empty or null list makes the clause row
		// do nothing when tapped.
		list_clause = BaseTable.queryLocalDataBase(Act_OrderManager_BaseInfo.this, helper, BaseData.class, "select * from basedata where type = 1");

		Intent intent = getIntent();
		// Missing string extras leave their fields null and missing flags default to 0; nulls are
		// sent back unchanged on save.
		clauseId = intent.getStringExtra("clauseId");
		str_ystk = intent.getStringExtra("str_ystk");
		sdtime = intent.getStringExtra("sdtime");
		dgtime = intent.getStringExtra("dgtime");
		zhtime = intent.getStringExtra("zhtime");
		changeShip = intent.getIntExtra("changeShip", 0);
		noteDelivery = intent.getIntExtra("noteDelivery", 0);
		preNote = intent.getIntExtra("preNote", 0);

		if (!TextUtils.isEmpty(str_ystk)) {
			txt_yunshu.setText(str_ystk);
		}

		if (!TextUtils.isEmpty(sdtime)) {
			txt_sdtime.setText(sdtime);
		}

		if (!TextUtils.isEmpty(dgtime)) {
			txt_dgtime.setText(dgtime);
		}

		if (!TextUtils.isEmpty(zhtime)) {
			txt_zhtime.setText(zhtime);
		}

		// Only a value of exactly 1 checks a box; any other number leaves it unchecked, and the
		// field keeps that number until the box is toggled.
		if (changeShip == 1) {
			check_kfzc.setChecked(true);
		}
		if (noteDelivery == 1) {
			check_tzfh.setChecked(true);
		}
		if (preNote == 1) {
			check_bhtzfx.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:

			if (TextUtils.isEmpty(clauseId)) {
			}

			// Every field is returned whether or not it changed, so the caller can replace all its
			// copies at once.
			Intent intent = new Intent();
			intent.putExtra("clauseId", clauseId);
			intent.putExtra("str_ystk", str_ystk);

			intent.putExtra("sdtime", sdtime);
			intent.putExtra("dgtime", dgtime);
			intent.putExtra("zhtime", zhtime);

			intent.putExtra("changeShip", changeShip);
			intent.putExtra("noteDelivery", noteDelivery);
			intent.putExtra("preNote", preNote);
			setResult(RESULT_OK, intent);
			finish();

			break;
		case R.id.rel_ystk:

			if (list_clause != null && !list_clause.isEmpty()) {
				String[] arrays = new String[list_clause.size()];
				for (int i = 0; i < list_clause.size(); i++) {
					arrays[i] = list_clause.get(i).name;
					System.out.println(list_clause.get(i).CHECK + "---" + list_clause.get(i).ID + "---" + list_clause.get(i).name + "---" + list_clause.get(i).parentID);
				}

				new AlertDialog.Builder(this).setTitle("运输条款选择").setItems(arrays, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The item index equals the list index because arrays was built in list
						// order; both the clause id and its name are kept for the result.
						BaseData clausetype = list_clause.get(which);

						clauseId = clausetype.ID;
						str_ystk = clausetype.name;
						txt_yunshu.setText(str_ystk);
					}
				}).create().show();
			}

			break;
		case R.id.img_sdtime:
			// type must be set before show, because the select listener reads it only when the
			// user confirms a time.
			type = 0;
			pvTime.show();
			break;

		case R.id.img_dgtime:
			type = 1;
			pvTime.show();
			break;

		case R.id.img_zhtime:
			type = 2;
			pvTime.show();
			break;

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_kfzc:
			if (isChecked) {
				changeShip = 1;
			} else {
				changeShip = 0;
			}
			break;
		case R.id.check_tzfh:
			if (isChecked) {
				noteDelivery = 1;
			} else {
				noteDelivery = 0;
			}
			break;
		case R.id.check_bhtzfx:
			if (isChecked) {
				preNote = 1;
			} else {
				preNote = 0;
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// While the picker is open, the back key only closes it and is consumed here instead of
		// going to the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && pvTime.isShowing()) {
			pvTime.dismiss();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
