/*
 * Payment method chooser. It shows fee from the intent, and a tap on one of three rows passes a
 * channel name with billNO and fee to PayService.pay. A true result shows success and closes the
 * screen; false shows a message and leaves the choice open.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ProjectUtil;

import pay.PayService;

/**
 * 选择支付方式：支付宝、微信、银联，支付账单 billNO 的金额 fee
 */
public class Act_SelectPayment extends BaseActivity implements View.OnClickListener {
	/**
	 * Both values come from intent extras and are passed to the payment call unchanged, as
	 * strings.
	 */
	private String fee, billNO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_payment);
		initTitleBar("选择支付方式");
		fee = getIntent().getStringExtra("fee");
		billNO = getIntent().getStringExtra("billNO");
		((TextView) findViewById(R.id.tv_fee)).setText(fee);
		findViewById(R.id.rl_pay_treasure).setOnClickListener(this);
		findViewById(R.id.rl_we_chat).setOnClickListener(this);
		findViewById(R.id.rl_pay_unionpay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click on a view other than the first two rows maps to "unionpay".
		String channel = v.getId() == R.id.rl_pay_treasure ? "alipay" : v.getId() == R.id.rl_we_chat ? "wechat" : "unionpay";
		if (PayService.pay(channel, billNO, fee)) {
			ProjectUtil.showTextToast(getApplicationContext(), "支付成功");
			finish();
		} else {
			ProjectUtil.showTextToast(getApplicationContext(), "支付未完成");
		}
	}
}
