/*
 * Shows four address rows. Tapping a row opens the contact manager with the row's index as
 * contactType, so the order of the id array decides which type each row sends.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlerel.renjianlogistics.R;

/**
 * 地址管理：按联系人类别(0收货人,1发货人,2通知人,3货代)打开 Act_ConsigneeManage
 */
public class Act_AddressManage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addmanage);
		initTitleBar("地址管理");
		int[] rows = { R.id.rel_shr, R.id.rel_fhr, R.id.rel_tzr, R.id.rel_dlr };
		for (int i = 0; i < rows.length; i++) {
			// The final copy gives each anonymous listener its own index; the loop variable itself
			// cannot be captured.
			final int contactType = i;
			findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), Act_ConsigneeManage.class);
					intent.putExtra("contactType", contactType);
					startActivity(intent);
				}
			});
		}
	}
}
