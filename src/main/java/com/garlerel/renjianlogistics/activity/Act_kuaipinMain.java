/*
 * Menu screen that routes taps through one onClick switch. Six tiles and a back image are
 * registered in onCreate; five tiles each start a different activity with an empty Intent, one
 * tile only shows a toast, and the back image calls onBackPressed.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.topspeedfight.Act_BillList;
import com.garlerel.renjianlogistics.activity.topspeedfight.Act_DotList;
import com.garlerel.renjianlogistics.activity.topspeedfight.Act_Freight_Inquiry;
import com.garlerel.renjianlogistics.activity.topspeedfight.Act_OrdertList;
import com.garlerel.renjianlogistics.activity.topspeedfight.Act_WantDelivery;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;

public class Act_kuaipinMain extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kuaipinmain);
		ExitApplication.getInstance().addActivity(this);

		// Each view registered here needs a matching case in onClick; one without a case lands in
		// default and does nothing.
		findViewById(R.id.lay_logistics).setOnClickListener(this);
		findViewById(R.id.lay_map).setOnClickListener(this);
		findViewById(R.id.lay_search).setOnClickListener(this);
		findViewById(R.id.lay_price).setOnClickListener(this);
		findViewById(R.id.lay_order).setOnClickListener(this);
		findViewById(R.id.lay_goods).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null in the back and toast cases, which never start an activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lay_search:
			// 订单查询
			intent = new Intent(this, Act_OrdertList.class);
			startActivity(intent);
			break;
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.lay_logistics:
			// 我要发货
			intent = new Intent(this, Act_WantDelivery.class);
			startActivity(intent);
			break;
		case R.id.lay_order:
			// 我的订单
			intent = new Intent(this, Act_BillList.class);
			startActivity(intent);
			break;
		case R.id.lay_goods:
			// 实时货源
			ProjectUtil.showTextToast(this, "暂未开放");
			break;
		case R.id.lay_map:
			// 线路布点
			intent = new Intent(this, Act_DotList.class);
			startActivity(intent);
			break;

		case R.id.lay_price:
			// 运价询价
			intent = new Intent(this, Act_Freight_Inquiry.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
