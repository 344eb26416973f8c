/*
 * Placeholder screen that shows its layout with a working back button in the title bar and the
 * title text hidden.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_zhengzaijianshe extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zhengzaijianshe);
		ExitApplication.getInstance().addActivity(this);
		// initTitleBar turns the null title into an empty string; the title view is then hidden
		// anyway.
		initTitleBar(null);
		((TextView)findViewById(R.id.title_name)).setVisibility(View.GONE);

	}

}
