/*
 * Shows an order's product list and its totals, reading the rows from the static
 * OrderDetailAdapter.list that another screen fills. The "type" intent extra picks which adapter
 * draws the rows, and the same list is summed for the count and money labels.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.OrderDetailAdapter;
import com.garlerel.renjianlogistics.adapter.OrderTidanDetailAdapter;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;

public class Act_OrderManager_Detail extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tjdd_details);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("商品清单");
		initViews();
	}

	private void initViews() {
		// When the shared list is null nothing is set up, so the list view stays empty and the
		// labels keep their layout defaults.
		if (OrderDetailAdapter.list != null) {
			ListView listview = (ListView) findViewById(R.id.listview);
			TextView fujia_count = (TextView) findViewById(R.id.fujia_count);
			TextView yuefei_count = (TextView) findViewById(R.id.yuefei_count);
			// A missing "type" extra reads as 0, so only an explicit 1 selects the other adapter.
			if (getIntent().getIntExtra("type", 0) == 1) {
				OrderTidanDetailAdapter adapter = new OrderTidanDetailAdapter(
						Act_OrderManager_Detail.this);
				listview.setAdapter(adapter);
			} else {
				OrderDetailAdapter adapter = new OrderDetailAdapter(this,
						getIntent().getIntExtra("type", 0));
				listview.setAdapter(adapter);
			}
			int length = 0;
			double all_momey = 0.00d;
			double fujia_momey = 0.00d;
			// Example: rows (quantity 2, price 10, addPrice 1) and (quantity 1, price 5, addPrice
			// 0) give length 3, all_momey 25 and fujia_momey 2.
			for (int i = 0; i < OrderDetailAdapter.list.size(); i++) {
				POBody detaile = OrderDetailAdapter.list.get(i);
				length += detaile.quantity;
				all_momey += detaile.quantity * detaile.price;
				fujia_momey += detaile.quantity * detaile.addPrice;
			}
			Button btn_right1 = (Button) findViewById(R.id.btn_right1);
			btn_right1.setVisibility(View.VISIBLE);
			btn_right1.setText("共" + length + "件");
			fujia_count.setText("￥" + MyUtils.doubleTrans(fujia_momey));
			yuefei_count.setText("￥" + MyUtils.doubleTrans(all_momey));
		}
	}
}
