/*
 * Shows the customer report layout under its title bar.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;

import com.garlerel.renjianlogistics.R;

/**
 * 客户报告
 */
public class Act_Kehubaogao extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kehubaogao);
		initTitleBar("客户报告");
	}
}
