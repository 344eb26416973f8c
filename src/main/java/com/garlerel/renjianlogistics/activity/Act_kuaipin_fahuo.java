/*
 * Order-entry screen for sending goods. On creation it sends guest users to login, reads the
 * session ids, loads the default receiver (contactType 0) and shipper (contactType 1) contacts
 * from local SQLite, and shows them. Choice dialogs and a time picker fill the form. When the
 * address screen returns, the two Contact beans are replaced. submit() checks the fields in a
 * fixed order and, once all checks pass, queues one HTTP task (code 42). branchHandler shows
 * progress for that task and closes the screen when the server returns resultCode 0. The dialogs,
 * the address result and submit() share the two beans and the four 0/1 option codes.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Every clickable view registered in initViews routes to the single onClick switch below.
 */
public class Act_kuaipin_fahuo extends BaseActivity implements View.OnClickListener {

	/**
	 * Summary views for the chosen addresses. updateAddressMsg fills the name and address views;
	 * the two mobile views are never set here.
	 */
	private TextView tv_fh_name, tv_fh_mobile, tv_fh_address, tv_sh_name,
			tv_sh_mobile, tv_sh_address, txt_add_more, txt_shouqi,txt_add_address;
	private LinearLayout ll_address, ll_more;
	/**
	 * Session values read from shared preferences in onCreate, with "" when missing, and sent as
	 * the first three parameters of every order.
	 */
	private String userID, userGUID, deviceID;
	private SQLiteHelper helper;
	/**
	 * Receiver and shipper contacts. They are seeded from the local default rows and replaced by
	 * the address screen's result. submit() refuses to send while either is null.
	 */
	private Contact shouhuoBean, fahuoBean;

	private EditText txt_goods_name, txt_goods_number, txt_goods_weight,
			txt_goods_cmb, txt_goods_maitou, txt_goods_price, txt_goods_bjje,
			txt_zhdd, txt_name, txt_phone, txt_remark;
	private TimePickerView pvTime;
	private TextView txt_zhsj, txt_songhuofangshi, txt_shouhuofangshi,
			txt_lianshoudan, txt_pay_type;

	/**
	 * Formats the chosen loading time with a hyphen between hour and minute instead of a colon, so
	 * the text sent as loadingTime has the form yyyy-MM-dd HH-mm.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
	/**
	 * Option codes set by the four choice dialogs. Each holds 0 or 1 and stays 0 if the user never
	 * opens its dialog.
	 */
	private int payType = 0, qianshouType = 0, songhuoType = 0, shouhuoType = 0;

	/**
	 * Request code for the address picker, matched again in onActivityResult.
	 */
	public static final int REQUEST_ADDRESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kuaipin_fahuo);
		initTitleBar("我要发货");
		// Guest sessions are flagged in the same preferences file; a guest gets a toast, the login
		// screen is started and this activity is finished.
		boolean isTourist = getSharedPreferences(BaseConfig.spfName,
				MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
		if (isTourist) {
			ToastUtil.showToast("请先登录", 0);
			Intent i = new Intent(this, Act_Login.class);
			startActivity(i);
			finish();
		}
		userID = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
				.getString(BaseConfig.userID, "");
		userGUID = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE)
				.getString(BaseConfig.userGUID, "");
		deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
		ExitApplication.getInstance().addActivity(this);
		// Shared database helper that initDatas passes to the contact queries.
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		// initViews must run first because initDatas ends in updateAddressMsg, which writes to the
		// views found there.
		initViews();
		initDatas();
	}

	private void initViews() {
		txt_goods_name = (EditText) findViewById(R.id.txt_goods_name);
		txt_goods_number = (EditText) findViewById(R.id.txt_goods_number);
		txt_goods_weight = (EditText) findViewById(R.id.txt_goods_weight);
		txt_goods_cmb = (EditText) findViewById(R.id.txt_goods_cmb);
		txt_goods_maitou = (EditText) findViewById(R.id.txt_goods_maitou);
		txt_goods_price = (EditText) findViewById(R.id.txt_goods_price);
		txt_goods_bjje = (EditText) findViewById(R.id.txt_goods_bjje);
		txt_zhdd = (EditText) findViewById(R.id.txt_zhdd);
		txt_name = (EditText) findViewById(R.id.txt_name);
		txt_phone = (EditText) findViewById(R.id.txt_phone);
		txt_remark = (EditText) findViewById(R.id.txt_remark);

		txt_zhsj = (TextView) findViewById(R.id.txt_zhsj);
		txt_songhuofangshi = (TextView) findViewById(R.id.txt_songhuofangshi);
		txt_shouhuofangshi = (TextView) findViewById(R.id.txt_shouhuofangshi);
		txt_lianshoudan = (TextView) findViewById(R.id.txt_lianshoudan);
		txt_pay_type = (TextView) findViewById(R.id.txt_pay_type);
		txt_add_more = (TextView) findViewById(R.id.txt_add_more);
		txt_shouqi = (TextView) findViewById(R.id.txt_shouqi);
		txt_add_address = (TextView) findViewById(R.id.txt_add_address);
		tv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
		tv_sh_mobile = (TextView) findViewById(R.id.tv_sh_mobile);
		tv_sh_address = (TextView) findViewById(R.id.tv_sh_address);
		tv_fh_name = (TextView) findViewById(R.id.tv_fh_name);
		tv_fh_mobile = (TextView) findViewById(R.id.tv_fh_mobile);
		tv_fh_address = (TextView) findViewById(R.id.tv_fh_address);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		txt_add_address.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		txt_shouqi.setOnClickListener(this);
		txt_add_more.setOnClickListener(this);
		findViewById(R.id.ll_pay_type).setOnClickListener(this);
		findViewById(R.id.ll_lianshoudan).setOnClickListener(this);
		findViewById(R.id.ll_songhuofangshi).setOnClickListener(this);
		findViewById(R.id.ll_shouhuofangshi).setOnClickListener(this);
		findViewById(R.id.ll_zhsj).setOnClickListener(this);
		findViewById(R.id.btn_tjdd).setOnClickListener(this);
	}

	/**
	 * Reads the default contacts. If a query returns several rows only the first is used; an empty
	 * or null result leaves that bean null.
	 */
	private void initDatas() {
		// 获取默认收货地址、发货地址
		String sqlStr_shouhuo = "select * from contact where contactType=0 and defalut=1";
		ArrayList<Contact> list_shouhuo = BaseTable
				.queryLocalDataBase(getApplicationContext(), helper,
						Contact.class, sqlStr_shouhuo);
		if (list_shouhuo != null && !list_shouhuo.isEmpty()) {
			shouhuoBean = list_shouhuo.get(0);
		}
		String sqlStr_fahuo = "select * from contact where contactType=1 and defalut=1 ";
		ArrayList<Contact> list_fahuo = BaseTable
				.queryLocalDataBase(getApplicationContext(), helper,
						Contact.class, sqlStr_fahuo);
		if (list_fahuo != null && !list_fahuo.isEmpty()) {
			fahuoBean = list_fahuo.get(0);
		}
		updateAddressMsg();
	}

	/**
	 * If neither contact is known, only the add-address prompt shows. Otherwise the address block
	 * shows, and only the non-null side gets filled, so the other side keeps whatever text it had.
	 */
	private void updateAddressMsg() {
		// 更新Address
		if (shouhuoBean == null && fahuoBean == null) {
			txt_add_address.setVisibility(View.VISIBLE);
			ll_address.setVisibility(View.GONE);
		} else {
			if (shouhuoBean != null) {
				tv_sh_name.setText(shouhuoBean.company);
				tv_sh_address.setText(shouhuoBean.detailAdd);
			}
			if (fahuoBean != null) {
				tv_fh_name.setText(fahuoBean.company);
				tv_fh_address.setText(fahuoBean.detailAdd);
			}
			ll_address.setVisibility(View.VISIBLE);
			txt_add_address.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tjdd:
			submit();
			break;
		case R.id.txt_add_address:
		case R.id.ll_address:
			// Both current beans go to the address screen, which may edit either one. The pair
			// comes back in onActivityResult under the same extra keys.
			Intent intent = new Intent(this, Act_OrderManager_Address.class);
			intent.putExtra("fahuoBean", fahuoBean);
			intent.putExtra("shouhuoBean", shouhuoBean);
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		// Expands the optional fields; txt_shouqi below collapses them again. Hidden fields keep
		// their text and are still read by submit().
		case R.id.txt_add_more:
			ll_more.setVisibility(View.VISIBLE);
			txt_add_more.setVisibility(View.GONE);
			break;
		case R.id.txt_shouqi:
			txt_add_more.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
			break;
		case R.id.ll_pay_type:
			choosePayTypeDialog();
			break;
		case R.id.ll_lianshoudan:
			chooseQianshouTypeDialog();
			break;
		case R.id.ll_songhuofangshi:
			chooseSonghuoTypeDialog();
			break;
		case R.id.ll_shouhuofangshi:
			chooseShouhuoTypeDialog();
			break;
		case R.id.ll_zhsj:
			// The picker is built once on first tap and reused, so its year range (current year to
			// 30 years later) is fixed at that moment.
			if (pvTime == null) {
				pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
				Calendar calendar = Calendar.getInstance();
				int currentYear = calendar.get(Calendar.YEAR);
				pvTime.setRange(currentYear, currentYear + 30);
				pvTime.setTime(new Date());
				pvTime.setCyclic(false);
				pvTime.setCancelable(true);
				// 时间选择后回调
				pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						// A time earlier than now is rejected with a toast and the previous text
						// stays. Because the check uses the current clock, a time picked a minute
						// ahead passes.
						if (date.getTime() < System.currentTimeMillis()) {
							ProjectUtil.showTextToast(getApplicationContext(),
									"请选择大于当前的时间");
						} else {

							String timeS = sdf.format(date);
							txt_zhsj.setText(timeS);
						}
					}
				});
			}
			pvTime.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the tapped list index to a code: index 0 gives 0 and every other index gives 1. With a
	 * three-item list, picking the third item shows its label but stores payType 1.
	 */
	private void choosePayTypeDialog() {
		new AlertDialog.Builder(this)
				.setTitle("结算方式")
				.setItems(MyUtils.PAY_TYPE_LIST_STR,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								txt_pay_type
										.setText(MyUtils.PAY_TYPE_LIST_STR[which]);
								if (which == 0) {
									payType = 0;
								} else {
									payType = 1;
								}

								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Same index-to-code rule as the payment dialog, stored in qianshouType and sent as
	 * singleSign.
	 */
	private void chooseQianshouTypeDialog() {
		new AlertDialog.Builder(this).setTitle("签收单")
				.setItems(MyUtils.QIANSHOU_TYPE_LIST_STR, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						txt_lianshoudan
								.setText(MyUtils.QIANSHOU_TYPE_LIST_STR[which]);
						if (which == 0) {
							qianshouType = 0;
						} else {
							qianshouType = 1;
						}
						
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Same rule as the payment dialog, stored in songhuoType and sent as delivery.
	 */
	private void chooseSonghuoTypeDialog() {
		new AlertDialog.Builder(this)
				.setTitle("送货方式")
				.setItems(MyUtils.SONGHUO_TYPE_LIST_STR,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								txt_songhuofangshi
										.setText(MyUtils.SONGHUO_TYPE_LIST_STR[which]);
								if (which == 0) {
									songhuoType = 0;
								} else {
									songhuoType = 1;
								}
								
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Same rule as the payment dialog, stored in shouhuoType and sent as recipient.
	 */
	private void chooseShouhuoTypeDialog() {
		new AlertDialog.Builder(this)
				.setTitle("收货方式")
				.setItems(MyUtils.SHOUHUO_TYPE_LIST_STR,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								txt_shouhuofangshi
										.setText(MyUtils.SHOUHUO_TYPE_LIST_STR[which]);
								if (which == 0) {
									shouhuoType = 0;
								} else {
									shouhuoType = 1;
								}
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Only a successful result with data replaces the beans. Both are overwritten together, so a
	 * result missing one extra sets that bean to null and submit() will then ask for it again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADDRESS:
				if (data != null) {
					fahuoBean = (Contact) data.getSerializableExtra("fahuoBean");
					shouhuoBean = (Contact) data
							.getSerializableExtra("shouhuoBean");
					updateAddressMsg();
				}
				break;
			}

		}
	}
	
	/**
	 * Checks run in this order: receiver, shipper, name, count, weight, volume, mark, value. The
	 * first failure shows a toast and returns, and the request is built only when every check has
	 * passed.
	 */
	private void submit() {
		if(shouhuoBean==null){
			ProjectUtil.showTextToast(this, "请选择收货人信息");
		}else if(fahuoBean==null){
			ProjectUtil.showTextToast(this, "请选择发货人信息");
		}else if (TextUtils.isEmpty(txt_goods_name.getText().toString().trim())) {
			ProjectUtil.showTextToast(this, "请输入货物名称");
		} else if (TextUtils.isEmpty(txt_goods_number.getText().toString()
				.trim())) {
			ProjectUtil.showTextToast(this, "请填写货物数量");
		} else {

			try {
				// The parsed value is discarded; this only checks the format. "12" passes, while
				// "12.5" or "12件" fail and stop the submit.
				Integer.parseInt(txt_goods_number.getText().toString()
						.trim());
			} catch (Exception e) {
				ProjectUtil.showTextToast(this, "请填写正确格式的货物数量");
				return;
			}
			if (TextUtils.isEmpty(txt_goods_weight.getText().toString()
					.trim())) {
				ProjectUtil.showTextToast(this, "请填写货物重量");
			} else {
				try {
					Double.parseDouble(txt_goods_weight.getText().toString()
							.trim());
				} catch (Exception e) {
					ProjectUtil.showTextToast(this, "请填写正确格式的货物重量");
					return;
				}
				if (TextUtils.isEmpty(txt_goods_cmb.getText().toString()
						.trim())) {
					ProjectUtil.showTextToast(this, "请填写货物体积");
				} else {
					try {
						Double.parseDouble(txt_goods_cmb.getText().toString()
								.trim());
					} catch (Exception e) {
						ProjectUtil.showTextToast(this, "请填写正确格式的货物体积");
						return;
					}
					if (TextUtils.isEmpty(txt_goods_maitou.getText()
							.toString().trim())) {
						ProjectUtil.showTextToast(this, "请输入货物唛头");
					} else if (TextUtils.isEmpty(txt_goods_price
							.getText().toString().trim())) {
						ProjectUtil.showTextToast(this, "请填写货物价值");
					} else {
						try {
							Double.parseDouble(txt_goods_price
									.getText().toString().trim());
						} catch (Exception e) {
							ProjectUtil.showTextToast(this, "请填写正确格式的货物价值");
							return;
						}
						if (TextUtils.isEmpty(txt_goods_price.getText()
								.toString().trim())) {
							ProjectUtil.showTextToast(this, "请填写货物价值");
						} else {
							try {
								Double.parseDouble(txt_goods_price.getText()
										.toString().trim());
							} catch (Exception e) {
								ProjectUtil.showTextToast(this, "请填写正确格式的货物价值");
								return;
							}

							// Optional fields default to 0 and "". An empty insured amount is
							// therefore sent as "0.0", and any other field left empty is sent as
							// an empty string.
							double temp1 = 0;
							String temp2 = "";
							String temp3 = "";
							String temp4 = "";
							String temp5 = "";
							String temp6 = "";

							if (!TextUtils.isEmpty(txt_goods_bjje.getText()
									.toString().trim())) {
								try {
									temp1 = Double.parseDouble(txt_goods_bjje
											.getText().toString().trim());
								} catch (Exception e) {
									ProjectUtil.showTextToast(this, "请填写正确格式的保价金额");
									return;
								}
							}
							if (!TextUtils.isEmpty(txt_zhdd.getText()
									.toString().trim())) {
								temp2 = txt_zhdd.getText().toString()
										.trim();
							}
							if (!TextUtils.isEmpty(txt_zhsj.getText()
									.toString().trim())) {
								temp3 = txt_zhsj.getText().toString().trim();
							}
							// The contact name is compared with the placeholder text rather than
							// tested for emptiness; an empty field still ends up as "" because the
							// trimmed text is empty.
							if (!"请选择".equals(txt_name.getText().toString()
									.trim())) {
								temp4 = txt_name.getText().toString().trim();
							}
							if (!TextUtils.isEmpty(txt_phone.getText()
									.toString().trim())) {
								temp5 = txt_phone.getText().toString().trim();
							}
							if (!TextUtils.isEmpty(txt_remark.getText()
									.toString().trim())) {
								temp6 = txt_remark.getText().toString().trim();
							}

							// 发送服务器
							try {
								// Task code 42 selects the request; its progress and result
								// messages arrive in branchHandler.
								HttpTask task = (HttpTask) TaskFactory
										.getInstance(Act_kuaipin_fahuo.this)
										.produceNetTask(
												42,
												branchHandler);
								task.addParam("userID", userID);
								task.addParam("userGUID", userGUID);
								task.addParam("deviceID", deviceID);
								task.addParam("consignee",
										shouhuoBean.contactName);
								task.addParam("consigneePhone",
										shouhuoBean.contactTel);
								task.addParam("consigneeProvince",
										shouhuoBean.province);
								task.addParam("consigneeCity",
										shouhuoBean.city);
								task.addParam("consigneeDistrict",
										shouhuoBean.district);
								// Street and detailed address are joined with no separator, so
								// street "A路" and detail "5号" give "A路5号".
								task.addParam("consigneeAddress",
										new StringBuilder(String.valueOf(shouhuoBean.street))
												.append(shouhuoBean.detailAdd)
												.toString());

								task.addParam("shipper", fahuoBean.contactName);
								task.addParam("shipperPhone",
										fahuoBean.contactTel);
								task.addParam("shipperProvince",
										fahuoBean.province);
								task.addParam("shipperCity",
										fahuoBean.city);
								task.addParam("shipperDistrict",
										fahuoBean.district);
								task.addParam("shipperAddress",
										new StringBuilder(String.valueOf(fahuoBean.street))
												.append(fahuoBean.detailAdd)
												.toString());

								task.addParam("cargoName", txt_goods_name
										.getText().toString().trim());
								task.addParam("num", txt_goods_number
										.getText().toString().trim());
								task.addParam("weight", txt_goods_weight
										.getText().toString().trim());
								task.addParam("volume", txt_goods_cmb
										.getText().toString().trim());
								task.addParam("mark", txt_goods_maitou
										.getText().toString().trim());
								task.addParam("cargoValue", txt_goods_price
										.getText().toString().trim());
								// Numeric values are sent as text: insured 0 becomes "0.0", and
								// payType 1 becomes "1".
								task.addParam("sumInsured",
										new StringBuilder(String
												.valueOf(temp1)).toString());
								task.addParam("clearingForm",
										new StringBuilder(String
												.valueOf(payType)).toString());
								task.addParam("singleSign",
										new StringBuilder(String
												.valueOf(qianshouType)).toString());
								task.addParam("delivery",
										new StringBuilder(String
												.valueOf(songhuoType)).toString());
								task.addParam("recipient",
										new StringBuilder(String
												.valueOf(shouhuoType)).toString());
								task.addParam("loadingSpot", temp2);
								task.addParam("loadingTime", temp3);
								task.addParam("linkman", temp4);
								task.addParam("linkmanPhone", temp5);
								task.addParam("remark", temp6);
								//判断分点信息
								if (!MyUtils.isTextEmpty(getIntent()
										.getStringExtra("branchNo"))) {
									task.addParam(
											"branchNo",
											getIntent().getStringExtra(
													"branchNo"));
								}
								task.setSingleTaskFlag(false);
								// The call queues the request and returns. Any exception while
								// building the task is only printed, so the user sees no message
								// in that case.
								SortNetWork.addNetTask(task);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
				}
			}

		}
		
	}

	/**
	 * Receives the task's messages on the UI thread. arg1 100 marks the start and returns early so
	 * the progress dialog stays up. arg1 500 carries the JSON reply: resultCode 0 shows success
	 * and finishes, and any other code shows the server's resultMessage. A null reply body shows
	 * nothing.
	 */
	UiHandler branchHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Messages arriving after the screen has started finishing are dropped before they
			// touch views or dialogs.
			if (Act_kuaipin_fahuo.this == null || isFinishing())
				return;
			switch (msg.arg1) {
			case 100:
				// 请求开始，显示进度框
				showProgressDialog();
				return;
			case 500:
				if (msg.obj != null) {
					try {
						Logger.e("lintest", msg.obj.toString());
						JSONObject jo = new JSONObject(msg.obj.toString());
						if (jo.getInt("resultCode") == 0) {
							ProjectUtil.showTextToast(getApplicationContext(),
									"提交成功");
							finish();
						} else {
							ProjectUtil.showTextToast(getApplicationContext(),
									jo.getString("resultMessage"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Covers a body that is not valid JSON or lacks the resultCode or
						// resultMessage fields.
						ProjectUtil.showTextToast(getApplicationContext(),
								"数据格式异常");
					}
				}

				break;
			default:
				break;
			}
			// Reached for every message except the start message, including unknown arg1 values
			// and successful submits, so the progress dialog is always closed after a reply.
			dissmissProgress();
		}
	};


}
