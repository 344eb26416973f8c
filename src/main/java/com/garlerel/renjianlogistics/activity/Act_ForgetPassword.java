/*
 * Shows a fixed customer service phone number for password recovery and, when its row is tapped,
 * opens the phone dialer with that number filled in.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;

/**
 * 忘记密码
 * 
 */
public class Act_ForgetPassword extends BaseActivity implements View.OnClickListener {
	private LinearLayout telBtn;
	private TextView telNum;
	/**
	 * Both the telNum text and the tel: URI read this same field.
	 */
	private String telephone = "4001234567";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容页面
		setContentView(R.layout.act_forget);
		// 添加退出
		ExitApplication.getInstance().addActivity(this);
		// 初始化标题
		initTitleBar("忘记密码");
		initView();
	}

	private void initView() {
		telBtn = (LinearLayout) findViewById(R.id.telBtn);
		telBtn.setOnClickListener(this);
		telNum = (TextView) findViewById(R.id.telNum);
		telNum.setText(telephone);
	}

	@Override
	public void onClick(View arg0) {
		telephone = telephone.trim();
		// An empty number after trimming leaves nothing to dial, so the tap is ignored.
		if (telephone == null || telephone.isEmpty()) {
			return;
		}
		try {
			// ACTION_DIAL only opens the dialer with the number entered and leaves placing the
			// call to the user, so no call permission is needed; if no app can handle it, the
			// catch shows a toast instead.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + telephone));
			startActivity(intent);
		} catch (Exception e) {
			ProjectUtil.showTextToast(getApplicationContext(), "未找到拨号应用！");
		}

	}
}
