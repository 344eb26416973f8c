/*
 * Shows the service evaluation result screen, registers itself with ExitApplication's activity
 * list, and closes itself when the back button is pressed.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;

/**
 * 服务评价的结果显示页面
 */
public class Act_EvaluationResult extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_evaluation_result);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("服务评价结果");
		Button back_login_but = (Button) findViewById(R.id.back_login_but);
		back_login_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() ends only this screen; control returns to whichever activity lies
				// beneath it in the back stack.
				finish();
			}
		});
	}

}
