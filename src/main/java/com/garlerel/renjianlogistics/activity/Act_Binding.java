/*
 * Binds this device to a user's phone number in two network steps. The user id arrives as the
 * userID intent extra; getCaptcha checks the typed number and asks the server to send a code, and
 * on success bindingHandler starts a 60-second TimeCount that keeps the code button disabled.
 * commitBangDing then sends the typed code with that same number and the device id, and
 * bangdingHandler opens the login screen when resultCode is 0. Both handlers skip messages while
 * the activity is finishing or paused, which isOnStart tracks.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.AnimShakeUtil;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import org.json.JSONObject;

public class Act_Binding extends BaseActivity implements View.OnClickListener {

	EditText bd_txt_phone;
	EditText bd_input_captcha;
	Button bd_get_captcha;
	Button bd_button;
	/**
	 * Stored only when a code request passes the check; the bind request reuses it, so edits to
	 * the phone field after requesting a code are not sent.
	 */
	String phoneNo;
	String captcha;
	/**
	 * User id from the intent's userID extra; shown on screen and sent with both requests.
	 */
	String log_user;

	TextView log_userId;

	ProgressBar bar;
	/**
	 * Countdown that keeps the code button locked after an SMS is sent.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_binding);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("绑定设备");

		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The timer is cancelled too so its ticks stop updating the button after the
				// screen closes; time is already assigned by the time a click can arrive.
				finish();
				time.cancel();
			}
		});

		bar = (ProgressBar) findViewById(R.id.probar);

		Intent intent = getIntent();
		log_user = intent.getStringExtra("userID");

		initView();
		log_userId.setText(log_user);

		// One tick a second for 60,000 ms; onTick shows whole seconds by integer division, e.g.
		// 59,400 ms left shows 59秒.
		time = new TimeCount(60000, 1000);
		bd_get_captcha.setOnClickListener(this);
		bd_button.setOnClickListener(this);
	}

	private void initView() {
		bd_txt_phone = (EditText) findViewById(R.id.bd_txt_phone);
		bd_input_captcha = (EditText) findViewById(R.id.bd_input_captcha);

		log_userId = (TextView) findViewById(R.id.bd_txt_user);

		bd_get_captcha = (Button) findViewById(R.id.bd_get_captcha);
		bd_button = (Button) findViewById(R.id.bd_button);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.bd_get_captcha:
			getCaptcha();
			break;

		case R.id.bd_button:
			commitBangDing();
			break;
		default:
		}

	}

	/**
	 * 界面跳转
	 * 
	 * @param isfinish
	 */
	private void nextAct(boolean isfinish) {
		// Opens the login screen and finishes this one, so back does not return to the binding
		// form.
		Intent intent = new Intent(getApplicationContext(), Act_Login.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 获取首次注册的动态验证码
	 */
	public void getCaptcha() {
		// Asks for a code only for a non-empty trimmed number that passes isMobileNO. The button
		// is made unclickable and any running countdown cancelled before the task is queued, so
		// repeated taps send no more requests; the handler unlocks it on failure. An empty field
		// only shakes; a filled but malformed one also shows a toast.
		if (bd_txt_phone.getText().toString().trim() != null && !bd_txt_phone.getText().toString().trim().isEmpty()
				&& isMobileNO(bd_txt_phone.getText().toString().trim())) {
			phoneNo = bd_txt_phone.getText().toString().trim();
			bd_get_captcha.setClickable(false);
			time.cancel();
			try {

				// Factory task id 2 with userID and phoneNO; results go to bindingHandler.
				HttpTask bindingTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(2, bindingHandler);
				bindingTask.addParam("userID", log_user);
				bindingTask.addParam("phoneNO", phoneNo);

				bindingTask.setSingleTaskFlag(true);// 同类型只允许存在一个
				SortNetWork.addNetTask(bindingTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!(bd_txt_phone.getText().toString().trim() != null && !bd_txt_phone.getText().toString().trim().isEmpty())) {
			AnimShakeUtil.shake(bd_txt_phone);
		} else if (!isMobileNO(bd_txt_phone.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请您填写正确的手机号码！", Toast.LENGTH_SHORT).show();
			AnimShakeUtil.shake(bd_txt_phone);
		}
	}

	/**
	 * 提交使用的动态验证码
	 */
	public void commitBangDing() {

		// Only checks that a code was typed; an empty field shakes instead of sending.
		if (bd_input_captcha.getText().toString().trim() != null && !bd_input_captcha.getText().toString().trim().isEmpty()) {

			captcha = bd_input_captcha.getText().toString().trim();

			try {
				// Factory task id 3 sends the user id, typed code, stored phone number and device
				// id; results go to bangdingHandler.
				HttpTask bangdingTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(3, bangdingHandler);

				bangdingTask.addParam("userID", log_user);
				bangdingTask.addParam("validateCode", captcha);
				bangdingTask.addParam("phoneNO", phoneNo);
				bangdingTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));

				bangdingTask.setSingleTaskFlag(true);// 同类型只允许存在一个
				SortNetWork.addNetTask(bangdingTask);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			AnimShakeUtil.shake(bd_input_captcha);
		}

	}

	/**
	 * 获取验证码.时间内的
	 */

	UiHandler bindingHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Drops messages once the activity is finishing or paused, so a reply that arrives
			// while paused is lost rather than delivered later.
			if (Act_Binding.this == null || Act_Binding.this.isFinishing() || !isOnStart) {
				return;
			}
			switch (msg.arg1) {

			case 100:
				bar.setVisibility(View.VISIBLE);

				break;

			case 500:
				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						// getString throws when resultMessage is absent, so such a reply goes to
						// the catch even with resultCode 0.
						String resultMessage = jo.getString("resultMessage");

						if (code == 0) {
							Toast.makeText(getApplicationContext(), "短信发送成功！", Toast.LENGTH_SHORT).show();

							// The ticks keep the button unclickable until onFinish unlocks it 60
							// seconds later.
							time.start();
							Logger.i("Act_Binding", "开始计时................");

						} else {

							Toast.makeText(getApplicationContext(), resultMessage, Toast.LENGTH_SHORT).show();
							Logger.i("Act_Binding", "此处返回code=-1" + code);
							bd_get_captcha.setClickable(true);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Logger.i("Act_Binding", "此处异常");
						Toast.makeText(getApplicationContext(), "服务器返回异常！", Toast.LENGTH_SHORT).show();
						bd_get_captcha.setClickable(true);
					}

				} else {
					Logger.i("Act_Binding", "msg.obj == null");
				}
				break;

			case 600:
				Logger.i("Act_Binding", "此处超时");
				Toast.makeText(getApplicationContext(), "网络延迟，请重试！", Toast.LENGTH_SHORT).show();
				// onFinish is called directly to reset the label to 重新获取, unlock the button and
				// cancel the timer.
				time.onFinish();
				bd_get_captcha.setClickable(true);
				break;

			case 700:
				Logger.i("Act_Binding", "此处错误");
				bd_get_captcha.setClickable(true);
				break;
			}
			bar.setVisibility(View.GONE);
		}
	};

	/**
	 * 最后提交绑定信息
	 */
	UiHandler bangdingHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_Binding.this == null || Act_Binding.this.isFinishing() || !isOnStart) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				bar.setVisibility(View.VISIBLE);

				// Returns instead of breaking so the bar stays visible; the hide at the end runs
				// only for later messages.
				return;
			case 500:

				if (msg.obj != null) {
					try {
						JSONObject jo = new JSONObject(msg.obj.toString());
						int code = jo.getInt("resultCode");
						String resultMessage = jo.getString("resultMessage");

						if (code == 0) {
							Toast.makeText(getApplicationContext(), "绑定成功！", Toast.LENGTH_SHORT).show();
							nextAct(true);
						} else {
							// On failure the form stays open, so another code can be typed and
							// sent.
							Toast.makeText(getApplicationContext(), resultMessage, Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "服务器返回异常！", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			// Other codes, such as 600 and 700 that bindingHandler handles, only hide the bar
			// here.
			default:
				break;
			}
			bar.setVisibility(View.GONE);

		}
	};

	/**
	 * Countdown for the code button; its callbacks change bd_get_captcha's label and clickability.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			bd_get_captcha.setText("重新获取");
			bd_get_captcha.setClickable(true);
			// Cancels the outer time timer, which stops a running countdown when onFinish is
			// called directly from bindingHandler's 600 case.
			time.cancel();
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			Logger.i("Act_Binding", "计时过程显示................");
			// Locking on every tick keeps the button unclickable for the whole countdown even if a
			// handler unlocked it in between.
			bd_get_captcha.setClickable(false);
			bd_get_captcha.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Starts true, is cleared in onPause and set again in onStart and onResume; both handlers
	 * ignore messages while it is false.
	 */
	boolean isOnStart = true;

	@Override
	protected void onStart() {
		super.onStart();
		isOnStart = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnStart = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isOnStart = false;
	}

	/**
	 * 验证正确的手机号码格式
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to fit: 11 digits, starting with 1 and then 3 to 9.
		// "15000000000" passes; "12000000000" and a 10-digit "1500000000" fail. Null or empty
		// input returns false.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是9位数字
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
