/*
 * Displays an order's contact details. onCreate sets the layout, registers the screen with
 * ExitApplication and sets the title. It then calls initViews before initDatas, because initDatas
 * writes into the views that initViews looks up. initDatas takes four contact numbers from the
 * launching Intent (senderNO, acceptNO, noteNO, agentNO) and runs one SQL query on the contact
 * table that pairs each number with its own contactType. It then sends each returned row to the
 * group of three views whose number equals the row's contactNO.
 */
package com.garlerel.renjianlogistics.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.db.SQLiteHelper;

/**
 * Holds twelve TextViews, three per contact group (name, mobile, address), which only initDatas
 * fills.
 */
public class Act_orderdetail_Address extends BaseActivity {
	private TextView txt_fahuoren_name;
	private TextView txt_fahuoren_mobile;
	private TextView txt_fahuoren_address;
	private TextView txt_shouhuoren_name;
	private TextView txt_shouhuoren_mobile;
	private TextView txt_shouhuoren_address;
	private TextView txt_tongzhiren_name;
	private TextView txt_tongzhiren_mobile;
	private TextView txt_tongzhiren_address;
	private TextView txt_dailiren_name;
	private TextView txt_dailiren_mobile;
	private TextView txt_dailiren_address;
	/**
	 * setContentView must come before initViews so that findViewById can find the views, and
	 * initViews must come before initDatas so the fields are not null when written.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tjdd_contact);

		ExitApplication.getInstance().addActivity(this);
		
		initTitleBar("地址信息");
		
		initViews();
		initDatas();
	}

	private void initViews() {
		txt_fahuoren_name=(TextView)findViewById(R.id.txt_fahuoren_name);
		txt_fahuoren_mobile=(TextView)findViewById(R.id.txt_fahuoren_mobile);
		txt_fahuoren_address=(TextView)findViewById(R.id.txt_fahuoren_address);
		txt_shouhuoren_name=(TextView)findViewById(R.id.txt_shouhuoren_name);
		txt_shouhuoren_mobile=(TextView)findViewById(R.id.txt_shouhuoren_mobile);
		txt_shouhuoren_address=(TextView)findViewById(R.id.txt_shouhuoren_address);
		txt_tongzhiren_name=(TextView)findViewById(R.id.txt_tongzhiren_name);
		txt_tongzhiren_mobile=(TextView)findViewById(R.id.txt_tongzhiren_mobile);
		txt_tongzhiren_address=(TextView)findViewById(R.id.txt_tongzhiren_address);
		txt_dailiren_name=(TextView)findViewById(R.id.txt_dailiren_name);
		txt_dailiren_mobile=(TextView)findViewById(R.id.txt_dailiren_mobile);
		txt_dailiren_address=(TextView)findViewById(R.id.txt_dailiren_address);
	}

	// Doubles single quotes so a value cannot break out of its SQL string literal
	private static String escapeSql(String value) {
		// A null value is returned as null, so a missing extra is joined into the query as the
		// word null; a value such as a'b becomes a''b inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	private void initDatas() {
		String senderNO = getIntent().getStringExtra("senderNO");
		String acceptNO = getIntent().getStringExtra("acceptNO");
		String agentNO = getIntent().getStringExtra("agentNO");
		String noteNO = getIntent().getStringExtra("noteNO");
		
		// Each OR branch ties one number to one contactType, so a row comes back only when both
		// match: senderNO with 1, acceptNO with 0, agentNO with 3 and noteNO with 2.
		String sqlStr1 = "select contactNO,contactName,contactTel,detailAdd,company from contact where (contactNO='"+escapeSql(senderNO)+"' and contactType = 1) or (contactNO='"+escapeSql(acceptNO)+"' and contactType = 0) "
				+ "or (contactNO ='"+escapeSql(agentNO)+"' and contactType = 3) or (contactNO ='"+escapeSql(noteNO)+"' and contactType = 2)";
		SQLiteHelper helper = SQLiteHelper.getInstance(this, BaseConfig.DBNAME, BaseConfig.DBVERSON);
		Cursor c1 = helper.queryTheCursor(sqlStr1);
		c1.move(-1);
		if (c1 != null) {
			while (c1.moveToNext()) {
				// The group is chosen by contactNO alone, tested in the order senderNO, acceptNO,
				// noteNO, agentNO. If two extras carry the same number, every matching row fills
				// the first of those groups, and the last row read wins.
				if (c1.getString(0).equals(senderNO)) {
					// Column 4 (company) goes to the name view; an empty or null company leaves
					// the layout's existing text in place.
					if (!TextUtils.isEmpty(c1.getString(4))) {
						txt_fahuoren_name.setText(c1.getString(4));
					}
					// The mobile view shows name and phone joined by a slash, with empty parts
					// left out: name "A" with no phone gives "A/", and both empty give "/".
					StringBuffer temp = new StringBuffer();
					if (!TextUtils.isEmpty(c1.getString(1))) {
						temp.append(c1.getString(1));
					}
					temp.append("/");
					if (!TextUtils.isEmpty(c1.getString(2))) {
						temp.append(c1.getString(2));
					}
					txt_fahuoren_mobile.setText(temp.toString());
					if (!TextUtils.isEmpty(c1.getString(3))) {
						txt_fahuoren_address.setText(c1.getString(3));
					}
						
				}else if (c1.getString(0).equals(acceptNO)) {
					if (!TextUtils.isEmpty(c1.getString(4))) {
						txt_shouhuoren_name.setText(c1.getString(4));
					}
					StringBuffer temp = new StringBuffer();
					if (!TextUtils.isEmpty(c1.getString(1))) {
						temp.append(c1.getString(1));
					}
					temp.append("/");
					if (!TextUtils.isEmpty(c1.getString(2))) {
						temp.append(c1.getString(2));
					}
					txt_shouhuoren_mobile.setText(temp.toString());
					if (!TextUtils.isEmpty(c1.getString(3))) {
						txt_shouhuoren_address.setText(c1.getString(3));
					}
					
				}else if (c1.getString(0).equals(noteNO)) {
					if (!TextUtils.isEmpty(c1.getString(4))) {
						txt_tongzhiren_name.setText(c1.getString(4));
					}
					StringBuffer temp = new StringBuffer();
					if (!TextUtils.isEmpty(c1.getString(1))) {
						temp.append(c1.getString(1));
					}
					temp.append("/");
					if (!TextUtils.isEmpty(c1.getString(2))) {
						temp.append(c1.getString(2));
					}
					txt_tongzhiren_mobile.setText(temp.toString());
					if (!TextUtils.isEmpty(c1.getString(3))) {
						txt_tongzhiren_address.setText(c1.getString(3));
					}
					
				}else if (c1.getString(0).equals(agentNO)) {
					if (!TextUtils.isEmpty(c1.getString(4))) {
						txt_dailiren_name.setText(c1.getString(4));
					}
					StringBuffer temp = new StringBuffer();
					if (!TextUtils.isEmpty(c1.getString(1))) {
						temp.append(c1.getString(1));
					}
					temp.append("/");
					if (!TextUtils.isEmpty(c1.getString(2))) {
						temp.append(c1.getString(2));
					}
					txt_dailiren_mobile.setText(temp.toString());
					if (!TextUtils.isEmpty(c1.getString(3))) {
						txt_dailiren_address.setText(c1.getString(3));
					}
				}
			}
			// The cursor is closed only after every row has been read, so the loop must not return
			// early without closing it.
			c1.close();
		}

	}
}
