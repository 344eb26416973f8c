/*
 * Binds the settings layout's four rows, check box, version text and reset button, then makes the
 * activity their click listener in initMon. initMon dereferences those fields, so it must run
 * after the findViewById calls. onClick dispatches on the clicked view's id across the four row
 * ids; clicks from the check box, version text or button match no case.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

public class Act_Xitongshezhi extends BaseActivity implements OnClickListener{
	private RelativeLayout set_rel_wipe,set_rel_check,set_rel_submit,set_rel_change;
	private CheckBox cb;
	private TextView set_txt_version;
	private Button reset_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settings);
		ExitApplication.getInstance().addActivity(this);
		set_rel_change = (RelativeLayout) findViewById(R.id.set_rel_change);
		set_rel_wipe = (RelativeLayout) findViewById(R.id.set_rel_wipe);
		set_rel_check = (RelativeLayout) findViewById(R.id.set_rel_check);
		set_rel_submit = (RelativeLayout) findViewById(R.id.set_rel_submit);
		cb = (CheckBox) findViewById(R.id.check);
		set_txt_version = (TextView) findViewById(R.id.set_txt_version);
		reset_button = (Button) findViewById(R.id.reset_button);
		// Must follow every findViewById above. An id missing from act_settings yields null, and
		// setting its listener would then throw.
		initMon();
	}
	private void initMon() {
		set_rel_change.setOnClickListener(this);
		set_rel_wipe.setOnClickListener(this);
		set_rel_check.setOnClickListener(this);
		set_rel_change.setOnClickListener(this);
		cb.setOnClickListener(this);
		set_txt_version.setOnClickListener(this);
		reset_button.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Matching uses the view id, so one listener serves every registered view.
		switch(v.getId()){
		case R.id.set_rel_change:
			break;
		case R.id.set_rel_wipe:
			break;
		case R.id.set_rel_check:
			break;
		case R.id.set_rel_submit:
			break;
	
		}
	}

}
