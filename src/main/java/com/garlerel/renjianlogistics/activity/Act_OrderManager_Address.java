/*
 * Shows four contact rows for an order and lets the user replace each one. Contacts arrive as
 * serializable intent extras and are rendered by updateAddresss. Each row tap opens
 * Act_ChoseConsignee with its own contactType and a request code from 1 to 4, and onActivityResult
 * maps that code back to the matching field and renders again. Pressing back hands all four
 * contacts to the caller as the result.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.util.ExitApplication;

/**
 * 订单地址
 */
public class Act_OrderManager_Address extends BaseActivity implements View.OnClickListener {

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
	 * Any contact may be null when the caller passed none; a null contact leaves its row's text as
	 * the layout set it.
	 */
	private Contact fahuoBean;
	private Contact shouhuoBean;
	private Contact tongzhiBean;
	private Contact dailiBean;

	/**
	 * Only DIZHI1 is read here, both as the incoming type that hides two rows and as the type sent
	 * to the picker.
	 */
	public static final int DIZHI1 = 1;
	public static final int DIZHI2 = 2;
	public static final int DIZHI3 = 3;
	public static final int DIZHI4 = 4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tjdd_contact);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("选择收发货地址");
		// initViews must run before initDatas because updateAddresss writes into the TextViews
		// that initViews looks up.
		initViews();
		initDatas();
	}

	private void initViews() {

		findViewById(R.id.ll_fahuoren).setOnClickListener(this);
		findViewById(R.id.ll_shouhuoren).setOnClickListener(this);
		findViewById(R.id.ll_tongzhiren).setOnClickListener(this);
		findViewById(R.id.ll_dailiren).setOnClickListener(this);
		findViewById(R.id.img_fahuoren).setVisibility(View.VISIBLE);
		findViewById(R.id.img_shouhuoren).setVisibility(View.VISIBLE);
		findViewById(R.id.img_tongzhiren).setVisibility(View.VISIBLE);
		findViewById(R.id.img_dailiren).setVisibility(View.VISIBLE);

		txt_fahuoren_name = (TextView) findViewById(R.id.txt_fahuoren_name);
		txt_fahuoren_mobile = (TextView) findViewById(R.id.txt_fahuoren_mobile);
		txt_fahuoren_address = (TextView) findViewById(R.id.txt_fahuoren_address);

		txt_shouhuoren_name = (TextView) findViewById(R.id.txt_shouhuoren_name);
		txt_shouhuoren_mobile = (TextView) findViewById(R.id.txt_shouhuoren_mobile);
		txt_shouhuoren_address = (TextView) findViewById(R.id.txt_shouhuoren_address);

		txt_tongzhiren_name = (TextView) findViewById(R.id.txt_tongzhiren_name);
		txt_tongzhiren_mobile = (TextView) findViewById(R.id.txt_tongzhiren_mobile);
		txt_tongzhiren_address = (TextView) findViewById(R.id.txt_tongzhiren_address);

		txt_dailiren_name = (TextView) findViewById(R.id.txt_dailiren_name);
		txt_dailiren_mobile = (TextView) findViewById(R.id.txt_dailiren_mobile);
		txt_dailiren_address = (TextView) findViewById(R.id.txt_dailiren_address);
		// With type DIZHI1 the tongzhiren and dailiren rows and their second rows are removed from
		// the layout, though their click listeners stay attached.
		if (getIntent().getIntExtra("type", 0) == DIZHI1) {
			findViewById(R.id.ll_tongzhiren).setVisibility(View.GONE);
			findViewById(R.id.ll_dailiren).setVisibility(View.GONE);
			findViewById(R.id.ll_tongzhiren2).setVisibility(View.GONE);
			findViewById(R.id.ll_dailiren2).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK with all four extras, unchanged or null ones included, so
		// the caller receives exactly what this screen holds.
		Intent intent = new Intent();
		intent.putExtra("fahuoBean", fahuoBean);
		intent.putExtra("shouhuoBean", shouhuoBean);
		intent.putExtra("tongzhiBean", tongzhiBean);
		intent.putExtra("dailiBean", dailiBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initDatas() {

		// A missing extra yields null, which updateAddresss skips.
		fahuoBean = (Contact) getIntent().getSerializableExtra("fahuoBean");
		shouhuoBean = (Contact) getIntent().getSerializableExtra("shouhuoBean");
		tongzhiBean = (Contact) getIntent().getSerializableExtra("tongzhiBean");
		dailiBean = (Contact) getIntent().getSerializableExtra("dailiBean");
		updateAddresss();
	}

	private void updateAddresss() {
		if (fahuoBean != null) {
			txt_fahuoren_name.setText(fahuoBean.company);
			// Name and phone share one line in the form name/tel; a null field prints as the text
			// null through string concatenation.
			txt_fahuoren_mobile.setText(fahuoBean.contactName + "/" + fahuoBean.contactTel);
			txt_fahuoren_address.setText(fahuoBean.detailAdd);
		}

		if (shouhuoBean != null) {
			txt_shouhuoren_name.setText(shouhuoBean.company);
			txt_shouhuoren_mobile.setText(shouhuoBean.contactName + "/" + shouhuoBean.contactTel);
			txt_shouhuoren_address.setText(shouhuoBean.detailAdd);
		}

		if (tongzhiBean != null) {
			txt_tongzhiren_name.setText(tongzhiBean.company);
			txt_tongzhiren_mobile.setText(tongzhiBean.contactName + "/" + tongzhiBean.contactTel);
			txt_tongzhiren_address.setText(tongzhiBean.detailAdd);
		}

		if (dailiBean != null) {
			txt_dailiren_name.setText(dailiBean.company);
			txt_dailiren_mobile.setText(dailiBean.contactName + "/" + dailiBean.contactTel);
			txt_dailiren_address.setText(dailiBean.detailAdd);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fahuoren:

			// Request codes 1, 2, 3 and 4 match the rows in this order and tell onActivityResult
			// which field to fill, while contactType differs per row (1, 0, 2, 3).
			Intent intent = new Intent(this, Act_ChoseConsignee.class);
			intent.putExtra("contactType", 1);
			intent.putExtra("type", DIZHI1);
			startActivityForResult(intent, 1);

			break;
		case R.id.ll_shouhuoren:

			Intent intent2 = new Intent(this, Act_ChoseConsignee.class);
			intent2.putExtra("contactType", 0);
			intent2.putExtra("type", DIZHI1);
			startActivityForResult(intent2, 2);

			break;
		case R.id.ll_tongzhiren:

			Intent intent3 = new Intent(this, Act_ChoseConsignee.class);
			intent3.putExtra("contactType", 2);
			intent3.putExtra("type", DIZHI1);
			startActivityForResult(intent3, 3);

			break;
		case R.id.ll_dailiren:

			Intent intent4 = new Intent(this, Act_ChoseConsignee.class);
			intent4.putExtra("contactType", 3);
			intent4.putExtra("type", DIZHI1);
			startActivityForResult(intent4, 4);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker, or one that returns no intent, leaves all contacts as they were.
		if (resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			if (requestCode == 1) {
				// The picker's result extra replaces the contact; if that extra is absent the
				// field becomes null and the row keeps its old text, since updateAddresss skips
				// nulls.
				fahuoBean = (Contact) data.getSerializableExtra("result");
				updateAddresss();
			} else if (requestCode == 2) {
				shouhuoBean = (Contact) data.getSerializableExtra("result");
				updateAddresss();
			} else if (requestCode == 3) {
				tongzhiBean = (Contact) data.getSerializableExtra("result");
				updateAddresss();
			} else if (requestCode == 4) {
				dailiBean = (Contact) data.getSerializableExtra("result");
				updateAddresss();
			}

		}
	}

}
