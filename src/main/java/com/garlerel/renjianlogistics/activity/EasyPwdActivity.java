/*
 * Four-digit PIN screen that either sets a new PIN or checks the stored one, depending on whether
 * ProjectUtil returns an empty stored value. Each digit button raises iTime and then calls setPwd,
 * which writes the digit into the slot numbered iTime and acts once the fourth slot is filled.
 * Setting a PIN needs two matching entries and stores their MD5 hash; checking hashes the entry
 * and compares it with the stored hash. The "KG_State" extra marks a visit that switches the lock
 * on or off, and the "keyLock" extra blocks leaving without the PIN. right_pass logs the user out
 * and clears the PIN.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;

public class EasyPwdActivity extends BaseActivity {
	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0,right_pass;
	private Button btnClose;
	private ImageButton btnClean;
	private TextView tvPwd1, tvPwd2, tvPwd3, tvPwd4, tvMessage1;
	/**
	 * Number of digits entered so far, from 0 to 4. It selects the slot setPwd fills and the slot
	 * cleanPwdKey clears.
	 */
	private int iTime = 0;
	/**
	 * Stored MD5 hash of the PIN, or empty when none is set; an empty value puts the screen in
	 * set-new-PIN mode.
	 */
	private String strPwd = "";
	/**
	 * In set mode this holds the first entry until the second arrives; in check mode it holds the
	 * digits just typed.
	 */
	private String strPwd1 = "";
	/**
	 * Holds the second entry in set mode, or the MD5 of strPwd1 in check mode.
	 */
	private String strPwd2 = "";

	/**
	 * From the "KG_State" extra. When true, a correct check clears the stored PIN, and a completed
	 * set closes the screen without opening Act_Welcome.
	 */
	private boolean kg_State = false;
    //false 点击返回键，可以返回到来时的界面
  	//true 点击返回键，无效果。需要返回，请输入密码
    private boolean keyLock = false;
	/**
	 * Time of the last Back press under keyLock, used for the two-press exit window.
	 */
	private long exitTime=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.easypwd);
		ExitApplication.getInstance().addActivity(this);
		kg_State = getIntent().getBooleanExtra("KG_State", false);
		keyLock = getIntent().getBooleanExtra("keyLock", false);
		tvPwd1 = (TextView) findViewById(R.id.tvPwd1);
		tvPwd2 = (TextView) findViewById(R.id.tvPwd2);
		tvPwd3 = (TextView) findViewById(R.id.tvPwd3);
		tvPwd4 = (TextView) findViewById(R.id.tvPwd4);
		tvMessage1 = (TextView) findViewById(R.id.tvMessage1);
		
		right_pass = (Button) findViewById(R.id.right_pass);
		right_pass.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the login and lock-cancel flags and the stored PIN, then opens
						// Act_Login, so the next visit to this screen starts in set mode.
						SharedPreferences.Editor edit = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).edit();
						edit.putBoolean(BaseConfig.isLogin,false).apply();
						edit.putBoolean(BaseConfig.isLockCancel,false).apply();
						ProjectUtil.setEasyPwdPerferences("");
						Intent intent = new Intent();
						intent.setClass(EasyPwdActivity.this, Act_Login.class);
						startActivity(intent);
						finish();
					}
				});
		
		Button btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without keyLock the screen may be left, and isLockCancel records that the lock
				// was dismissed; with keyLock only a toast is shown.
				if (!keyLock) {
					SharedPreferences.Editor edit = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).edit();
					edit.putBoolean(BaseConfig.isLockCancel, true).apply();
					finish();
					return;
				}
				Toast.makeText(getApplicationContext(), "请输入密码！",
						Toast.LENGTH_SHORT).show();
			}
		});
		
		strPwd = ProjectUtil.getEasyPwdPreferences();
		if ("".equals(strPwd)) {
			tvMessage1 = (TextView) findViewById(R.id.tvMessage1);
			tvMessage1.setText("请输入新密码");
		} else {
			// In check mode tvMessage1 is rebound to the tvTitle view, so every later prompt
			// written through tvMessage1 changes the title instead.
			tvMessage1 = (TextView) findViewById(R.id.tvTitle);
			tvMessage1.setText("请输入密码");
			((TextView) findViewById(R.id.tvMessage)).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.tvMessage1)).setVisibility(View.GONE);
			right_pass.setVisibility(View.VISIBLE);
		}

		btn1 = (Button) findViewById(R.id.btnOne);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each digit button raises iTime first, so setPwd receives the slot number, from 1
				// to 4, for this digit.
				iTime++;
				setPwd(1);
			}
		});
		
		btn2 = (Button) findViewById(R.id.btnTwo);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(2);
			}
		});
		
		btn3 = (Button) findViewById(R.id.btnThree);
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(3);
			}
		});
		
		btn4 = (Button) findViewById(R.id.btnFour);
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(4);
			}
		});
		
		btn5 = (Button) findViewById(R.id.btnFive);
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(5);
			}
		});
		
		btn6 = (Button) findViewById(R.id.btnSix);
		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(6);
			}
		});
		
		btn7 = (Button) findViewById(R.id.btnSeven);
		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(7);
			}
		});
		
		btn8 = (Button) findViewById(R.id.btnEight);
		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(8);
			}
		});
		
		btn9 = (Button) findViewById(R.id.btnNine);
		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(9);
			}
		});
		
		btn0 = (Button) findViewById(R.id.btnZero);
		btn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iTime++;
				setPwd(0);
			}
		});
		
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!keyLock) {
					SharedPreferences.Editor edit = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).edit();
					edit.putBoolean(BaseConfig.isLockCancel, true).apply();
					finish();
					return;
				}

				Toast.makeText(getApplicationContext(), "请输入密码！",
						Toast.LENGTH_SHORT).show();
			}
		});
		
		btnClean = (ImageButton) findViewById(R.id.btnClean);
		btnClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cleanPwdKey();
			}
		});
	}
	
	private void setPwd(int num) {
		// Pressing 1, 2, 3, 4 takes iTime from 1 to 4 and fills tvPwd1 to tvPwd4; only the fourth
		// press evaluates the PIN "1234".
		switch (iTime) {
		case 1:
			tvPwd1.setText(String.valueOf(num));
			break;
		case 2:
			tvPwd2.setText(String.valueOf(num));
			break;
		case 3:
			tvPwd3.setText(String.valueOf(num));
			break;
		case 4:
			tvPwd4.setText(String.valueOf(num));
			if ("".equals(strPwd)) {		//新密码的设置
				// An empty strPwd1 marks the first of the two entries; once it is saved, the slots
				// are cleared for the repeat.
				if ("".equals(strPwd1)) { 	//首次输入
					strPwd1 = tvPwd1.getText().toString()
							+ tvPwd2.getText().toString()
							+ tvPwd3.getText().toString()
							+ tvPwd4.getText().toString();
					cleanPwd();
					tvMessage1.setText("请重新输入新密码");
				} else { 					//第二次输入
					strPwd2 = tvPwd1.getText().toString()
							+ tvPwd2.getText().toString()
							+ tvPwd3.getText().toString()
							+ tvPwd4.getText().toString();
					// Entering 1234 then 1234 stores MD5("1234"). Entering 1234 then 1243 resets
					// both entries and restarts at the first prompt.
					if (strPwd1.equals(strPwd2)) {
						// Both branches store the hash. With kg_State the screen just closes;
						// otherwise it opens Act_Welcome unless keyLock is set.
						if(kg_State){
							strPwd = ProjectUtil.getMd5Code(strPwd1);
							ProjectUtil.setEasyPwdPerferences(strPwd);
							finish();
						}else{
							strPwd = ProjectUtil.getMd5Code(strPwd1);
							ProjectUtil.setEasyPwdPerferences(strPwd);
							if (!keyLock) {
								Intent intent = new Intent(this,Act_Welcome.class);
								startActivity(intent);
							}
							finish();
						}
						
					} else {
						Toast.makeText(getApplicationContext(), "两次输入的密码不同，请重新输入！",
								Toast.LENGTH_SHORT).show();
						strPwd1 = "";
						strPwd2 = "";
						tvMessage1.setText("请输入新密码");
						cleanPwd();
					}
				}
			} else {                 //用户密码的输入比较
				strPwd1 = tvPwd1.getText().toString()
						+ tvPwd2.getText().toString()
						+ tvPwd3.getText().toString()
						+ tvPwd4.getText().toString();
				// The stored value is a hash, so the entry is hashed before the comparison.
				strPwd2 = ProjectUtil.getMd5Code(strPwd1);
				if (strPwd.equals(strPwd2)) {
					// With kg_State, a correct PIN clears the stored hash, so the next visit
					// starts in set mode. Otherwise it opens Act_Welcome unless keyLock is set,
					// then closes.
					if(kg_State){
						ProjectUtil.setEasyPwdPerferences("");
						finish();
					}else{
						if (!keyLock) {
							Intent intent = new Intent(this,Act_Welcome.class);
							startActivity(intent);
							finish();
						}else{
							finish();
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "输入密码不正确，请重新输入！",
							Toast.LENGTH_SHORT).show();
					// A wrong entry empties all four slots and resets iTime, ready for another
					// try.
					cleanPwd();
				}
			}
			break;
		}
	}
	
	/**
	 * Empties all four slots and resets iTime to 0, so the next digit goes to tvPwd1.
	 */
	private void cleanPwd() {
		tvPwd1.setText("");
		tvPwd2.setText("");
		tvPwd3.setText("");
		tvPwd4.setText("");
		iTime = 0;
	}
	
	private void cleanPwdKey() {
		// Backspace: clears the slot filled last and steps iTime back. With three digits entered
		// it clears tvPwd3 and leaves iTime at 2; with none entered it does nothing.
		if (iTime > 0) {
			switch (iTime) {
			case 1:
				tvPwd1.setText("");
				break;
			case 2:
				tvPwd2.setText("");
				break;
			case 3:
				tvPwd3.setText("");
				break;
			case 4:
				tvPwd4.setText("");
				break;
			}
			iTime--;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With keyLock, Back needs two presses within 2000 ms to quit the whole app through
		// ExitApplication. Presses 1500 ms apart exit, while presses 2500 ms apart just show the
		// toast again.
		if(keyLock){
			if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				}else{
					ExitApplication.getInstance().exit();
					finish();
				}
				// Consumes the Back event so the default handler does not also close the screen.
				return true;
			}
		}else{
			// Without keyLock any key-down event finishes the screen before the default handling
			// runs.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
