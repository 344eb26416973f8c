/*
 * Opens the dialer with the number from the phone text view prefilled; the user still has to place
 * the call.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ProjectUtil;

/**
 * 客服电话：点击号码打开拨号
 */
public class Act_ServiceTel extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_tel);
		initTitleBar("客服电话");
		final TextView txt_tellphone = (TextView) findViewById(R.id.txt_tellphone);
		txt_tellphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_DIAL needs no call permission; if no app handles it, the exception is
					// caught and a toast is shown.
					startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + txt_tellphone.getText())));
				} catch (Exception e) {
					ProjectUtil.showTextToast(getApplicationContext(), "无法拨打电话");
				}
			}
		});
	}
}
