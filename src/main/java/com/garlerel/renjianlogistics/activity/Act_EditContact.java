/*
 * Lets the user edit one saved contact address, loaded from the local contact table by the
 * contactNO extra, and save it both locally and to the server. The region is picked in four
 * dependent steps (province, city, district, street), each in a Dialog_Choice whose parent ID is
 * the ID chosen one step up. An Integer flag per level is 1 while that level's choice is current
 * and becomes null once a higher level changes. initdata fills the form and flags from the stored
 * record. save() copies back only flagged IDs, updates the local row and queues a network task
 * whose progress and result arrive in commitContactHandler.
 */
package com.garlerel.renjianlogistics.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.net.CommitContactListenner;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.table.Zone;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.Dialog_Choice;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑联系人
 * 
 */
public class Act_EditContact extends BaseActivity {
	public EditText edit_contact_name, edit_contact_tel, edit_address_detail;

	public String contactNO;

	public TextView txt_cantact_sheng, txt_cantact_shi, txt_cantact_quxian,
			txt_cantact_street;

	/**
	 * Each flag is null or 1; 1 means the matching ID and name were chosen or loaded under the
	 * current parent. Picking a higher level resets the lower flags to null without clearing their
	 * IDs, so save() relies on the flags, not the IDs, to drop stale choices.
	 */
	public Integer shengType = null, shiType = null, quxianType = null,
			streetType = null;

	/**
	 * Each picker's callback accepts a choice only when its ID and name pair is non-null, and the
	 * accepted ID becomes the parent for the next level's picker.
	 */
	public String shengID, shengName, shiID, shiName, quxianID, quxianName,
			streetID, streetName;

	/**
	 * Copied from the loaded record; values 0 to 3 select the delivery, shipper, notify or cargo
	 * agent address title, and save() writes it back unchanged.
	 */
	public int contactType;

	private int screenWidth = 0;

	private int screenHeight = 0;

	ProgressBar probar;

	Contact contact;

	TextView title_name;

	Button right;

	SQLiteHelper helper;

	/**
	 * Turns the title bar's right button into the save button and keeps references to it and the
	 * progress bar, which commitContactHandler swaps while a save is in flight.
	 */
	private void setTitleBar() {
		title_name = (TextView) findViewById(R.id.title_name);
		right = (Button) findViewById(R.id.btn_right1);
		right.setVisibility(View.VISIBLE);
		right.setBackgroundDrawable(null);
		right.setText("保存");
		probar = (ProgressBar) findViewById(R.id.probar);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				save();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_editcantact);
		// 初始化标题
		initTitleBar(null);
		// 加入Activity管理，便于统一退出
		ExitApplication.getInstance().addActivity(this);
		setTitleBar();
		helper = SQLiteHelper.getInstance(getApplicationContext(),
				BaseConfig.DBNAME, BaseConfig.DBVERSON);
		// Single quotes are doubled so the value stays one SQL string literal; a missing extra
		// becomes the text null inside the quotes.
		String contactNOExtra = getIntent().getStringExtra("contactNO");
		// 转义单引号，防止SQL注入
		String sql_con = "select * from contact where contactNO='"
				+ (contactNOExtra == null ? null : contactNOExtra.replace("'", "''")) + "'";
		ArrayList<Contact> ls = BaseTable
				.queryLocalDataBase(getApplicationContext(), helper,
						Contact.class, sql_con);
		// With no matching row there is nothing to edit, so the screen closes before any view
		// setup and contact is never null in the later methods.
		if (ls == null || ls.isEmpty()) {
			// 显示该联系人不存在
			ProjectUtil.showTextToast(getApplicationContext(), "该联系人不存在");
			finish();
			return;
		}
		contact = ls.get(0);
		contactType = contact.contactType;
		// Any other contactType leaves the title text as it was.
		if (contactType == 0) {
			title_name.setText("收货地址");
		} else if (contactType == 1) {
			title_name.setText("发货地址");
		} else if (contactType == 2) {
			title_name.setText("通知地址");
		} else if (contactType == 3) {
			title_name.setText("货物代理地址");
		}
		Display hosDis = getWindowManager().getDefaultDisplay();
		screenWidth = hosDis.getWidth();
		screenHeight = hosDis.getHeight();
		// initview must run first because initdata and initupdate both use the views it looks up.
		initview();
		initdata();
		initupdate();
		findViewById(R.id.btn_moren).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 更改数据库里面contactType时候有defalut时 全部置为0
				String sql = "update Contact set defalut=0 where contactType="
						+ contact.contactType;
				helper.excuteSingleSQL(sql);
				contact.defalut = 1;
				contact.updateLocalDataBase(getApplicationContext(), helper);
				ProjectUtil.showTextToast(getApplicationContext(), "默认地址设置成功！");
				finish();
			}
		});
	}

	private void initupdate() {
		txt_cantact_sheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 创建一个Dialog对象
				Dialog_Choice shengDialog = new Dialog_Choice(
						Act_EditContact.this, R.style.MyDialog,
						new Dialog_Choice.PriorityListener() {
							@Override
							public void refreshPriorityUI() {
								// Accepting a province clears the city, district and street text
								// and flags, so the lower pickers refuse to open until a city is
								// chosen again under the new province.
								if (shengID != null && shengName != null) {
									txt_cantact_sheng.setText(shengName);
									txt_cantact_shi.setText(null);
									txt_cantact_quxian.setText(null);
									txt_cantact_street.setText(null);
									shengType = 1;
									shiType = null;
									quxianType = null;
									streetType = null;
								}
							}
						});
				// Level 0 uses a fixed parent ID, unlike the lower levels, whose parent is the ID
				// picked one level up.
				shengDialog.setSelectID(0);
				shengDialog.setParrntID("C01");
				// 设置布局
				shengDialog.setContentView(R.layout.dialog_chose);
				// 获取Dialog窗口的属性。进而设置dialog的大小
				Window shengDialogWindow = shengDialog.getWindow();
				WindowManager.LayoutParams shengLP = shengDialogWindow
						.getAttributes();
				// The cast truncates; for example, a 1080-pixel-wide screen gives (int) 993.6 =
				// 993 pixels.
				shengLP.width = (int) (screenWidth * 0.92); // 新宽度92%
				shengLP.height = (int) (screenHeight * 0.92); // 新高度92%
				shengDialogWindow.setAttributes(shengLP);
				shengDialog.show();
			}
		});

		txt_cantact_shi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 创建一个Dialog对象
				Dialog_Choice shiDialog = new Dialog_Choice(
						Act_EditContact.this, R.style.MyDialog,
						new Dialog_Choice.PriorityListener() {
							@Override
							public void refreshPriorityUI() {
								if (shiID != null && shiName != null) {
									txt_cantact_shi.setText(shiName);
									txt_cantact_quxian.setText(null);
									txt_cantact_street.setText(null);
									shiType = 1;
									quxianType = null;
									streetType = null;
								}
							}
						});
				// The city picker opens only when a province ID exists and its flag is 1, that is,
				// when a province is current.
				if (shengID == null || shengType != 1) {
					ProjectUtil.showTextToast(getApplicationContext(), "请先选择省份！");
				} else {
					shiDialog.setSelectID(1);
					shiDialog.setParrntID(shengID);
					// 设置布局
					shiDialog.setContentView(R.layout.dialog_chose);
					// 获取Dialog窗口的属性。进而设置dialog的大小
					Window shiDialogWindow = shiDialog.getWindow();
					WindowManager.LayoutParams shiLP = shiDialogWindow
							.getAttributes();
					shiLP.width = (int) (screenWidth * 0.92); // 新宽度92%
					shiLP.height = (int) (screenHeight * 0.92); // 新高度92%
					shiDialogWindow.setAttributes(shiLP);
					shiDialog.show();
				}

			}
		});

		txt_cantact_quxian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 创建一个Dialog对象
				Dialog_Choice quxianDialog = new Dialog_Choice(
						Act_EditContact.this, R.style.MyDialog,
						new Dialog_Choice.PriorityListener() {
							@Override
							public void refreshPriorityUI() {
								if (quxianID != null && quxianName != null) {
									txt_cantact_quxian.setText(quxianName);
									txt_cantact_street.setText(null);
									quxianType = 1;
									streetType = null;
								}
							}
						});
				// This is the same gate one level down: shiType must be 1, which stops being true
				// once a new province is accepted.
				if (shiID == null || shiType == null || shiType != 1) {
					ProjectUtil.showTextToast(getApplicationContext(), "请先选择城市！");
				} else {
					quxianDialog.setSelectID(2);
					quxianDialog.setParrntID(shiID);
					// 设置布局
					quxianDialog.setContentView(R.layout.dialog_chose);
					// 获取Dialog窗口的属性。进而设置dialog的大小
					Window quxianDialogWindow = quxianDialog.getWindow();
					WindowManager.LayoutParams quxianLP = quxianDialogWindow
							.getAttributes();
					quxianLP.width = (int) (screenWidth * 0.92); // 新宽度92%
					quxianLP.height = (int) (screenHeight * 0.92); // 新高度92%
					quxianDialogWindow.setAttributes(quxianLP);
					quxianDialog.show();
				}

			}
		});

		txt_cantact_street.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 创建一个Dialog对象
				Dialog_Choice streetDialog = new Dialog_Choice(
						Act_EditContact.this, R.style.MyDialog,
						new Dialog_Choice.PriorityListener() {
							@Override
							public void refreshPriorityUI() {
								// Street is the last level, so its callback sets only its own text
								// and flag and has nothing below to clear.
								if (streetID != null && streetName != null) {
									txt_cantact_street.setText(streetName);
									streetType = 1;
								}
							}
						});
				if (quxianID == null || quxianType == null || quxianType != 1) {
					ProjectUtil.showTextToast(getApplicationContext(), "请先选择区县！");
				} else {
					streetDialog.setSelectID(3);
					streetDialog.setParrntID(quxianID);
					// 设置布局
					streetDialog.setContentView(R.layout.dialog_chose);
					// 获取Dialog窗口的属性。进而设置dialog的大小
					Window streetDialogWindow = streetDialog.getWindow();
					WindowManager.LayoutParams streetLP = streetDialogWindow
							.getAttributes();
					streetLP.width = (int) (screenWidth * 0.92); // 新宽度92%
					streetLP.height = (int) (screenHeight * 0.92); // 新高度92%
					streetDialogWindow.setAttributes(streetLP);
					streetDialog.show();
				}

			}
		});

	}

	/**
	 * Restores the form from the loaded record and rebuilds the region chain top-down. Each
	 * level's name is looked up in Zone by its stored ID, and a level is tried only when the level
	 * above was found. The flags therefore end up 1 for exactly the stored levels that resolved;
	 * for example, a record with a province and city but no district leaves quxianType and
	 * streetType null.
	 */
	private void initdata() {
		edit_contact_name.setText(contact.contactName);
		edit_contact_tel.setText(contact.contactTel);
		edit_address_detail.setText(contact.contactAdd);
		contactNO = contact.contactNO;
		if (contact.province != null) {
			String sql_sheng = "select Name from Zone where ID='"
					+ contact.province + "'";
			List<Zone> list_sheng = BaseTable.queryLocalDataBase(
					getApplicationContext(), helper, Zone.class, sql_sheng);
			if (list_sheng != null) {
				// 设置省
				txt_cantact_sheng.setText(list_sheng.get(0).Name);
				// Setting the ID and flag together is what lets the next picker open without the
				// user choosing the parents again.
				shengID = contact.province;
				shengType = 1;
				if (contact.city != null) {
					String sql_shi = "select Name from Zone where ID='"
							+ contact.city + "'";
					List<Zone> list_shi = BaseTable.queryLocalDataBase(
							getApplicationContext(), helper, Zone.class,
							sql_shi);
					if (list_shi != null) {
						// 设置市
						txt_cantact_shi.setText(list_shi.get(0).Name);
						shiID = contact.city;
						shiType = 1;
						if (contact.district != null) {
							String sql_quxian = "select Name from Zone where ID='"
									+ contact.district + "'";
							List<Zone> list_quxian = BaseTable
									.queryLocalDataBase(getApplicationContext(),
											helper, Zone.class, sql_quxian);
							if (list_quxian != null) {
								// 设置区县
								txt_cantact_quxian.setText(list_quxian.get(0).Name);
								quxianID = contact.district;
								quxianType = 1;
								if (contact.street != null) {
									String sql_street = "select Name from Zone where ID='"
											+ contact.street + "'";
									List<Zone> list_street = BaseTable
											.queryLocalDataBase(
													getApplicationContext(),
													helper, Zone.class,
													sql_street);
									if (list_street != null) {
										// 设置街道商圈
										txt_cantact_street.setText(list_street
												.get(0).Name);
										streetID = contact.street;
										streetType = 1;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void initview() {
		edit_contact_name = (EditText) findViewById(R.id.edit_contact_name);
		edit_contact_tel = (EditText) findViewById(R.id.edit_contact_tel);
		edit_address_detail = (EditText) findViewById(R.id.edit_address_detail);
		txt_cantact_sheng = (TextView) findViewById(R.id.txt_cantact_sheng);
		txt_cantact_shi = (TextView) findViewById(R.id.txt_cantact_shi);
		txt_cantact_quxian = (TextView) findViewById(R.id.txt_cantact_quxian);
		txt_cantact_street = (TextView) findViewById(R.id.txt_cantact_street);
	}

	/**
	 * Checks that the three typed fields are non-empty, copies the form into contact, writes it
	 * locally with isSync set to 1, then queues network task 13 to send the same record to the
	 * server.
	 */
	private void save() {
		if (edit_contact_name.getText().toString().trim() == null
				|| edit_contact_name.getText().toString().trim().isEmpty()) {
			ProjectUtil.showTextToast(getApplicationContext(), "请填写联系人姓名！");
			return;
		}
		if (edit_contact_tel.getText().toString().trim() == null
				|| edit_contact_tel.getText().toString().trim().isEmpty()) {
			ProjectUtil.showTextToast(getApplicationContext(), "请填写联系人电话！");
			return;
		}
		if (edit_address_detail.getText().toString().trim() == null
				|| edit_address_detail.getText().toString().trim().isEmpty()) {
			ProjectUtil.showTextToast(getApplicationContext(), "请填写详细地址！");
			return;
		}
		contact.contactName = edit_contact_name.getText().toString().trim();
		contact.contactTel = edit_contact_tel.getText().toString().trim();
		contact.contactType = contactType;
		contact.contactAdd = edit_address_detail.getText().toString().trim();
		contact.province = shengID;
		// A level whose flag is null is saved as null even if an old ID remains. For example,
		// after a new province is chosen shiType is null, so city, district and street are all
		// written as null.
		contact.city = shiType != null ? shiID : null;
		contact.district = quxianType != null ? quxianID : null;
		contact.street = streetType != null ? streetID : null;
		// detailAdd joins the display names of the four levels without separators, then appends
		// the typed address; cleared levels add empty text.
		contact.detailAdd = txt_cantact_sheng.getText().toString()
				+ txt_cantact_shi.getText().toString()
				+ txt_cantact_quxian.getText().toString()
				+ txt_cantact_street.getText().toString() + contact.contactAdd;
		contact.isSync = 1;
		// The local update happens before, and apart from, the network task, so the local row
		// keeps the edits even if creating or sending the task fails.
		contact.updateLocalDataBase(getApplicationContext(), helper);
		try {
			// The factory builds task 13 with commitContactHandler as its message target; the
			// task's listener is cast to CommitContactListenner and told this is an UPDATE.
			HttpTask task = (HttpTask) TaskFactory
					.getInstance(getApplicationContext()).produceNetTask(13,
							commitContactHandler);
			CommitContactListenner com = (CommitContactListenner) task
					.getStateChangeListenner();
			com.setContext(getApplicationContext());
			com.setOperCode(BaseConfig.UPDATE);
			// Credentials come from the shared preferences file, and empty strings are sent when
			// the user ID or GUID is not stored.
			task.addParam(
					"userID",
					getSharedPreferences(BaseConfig.spfName, 0).getString(
							BaseConfig.userID, ""));
			task.addParam("userGUID",
					getSharedPreferences(BaseConfig.spfName, 0).getString(
							BaseConfig.userGUID, ""));
			task.addParam("deviceID", SortNetWork4Util
					.getPhoneID(getApplicationContext()));
			task.addParam("contact", JSONHelper.toJSONString(contact));
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			// A failure here is only printed; the user sees no message and the local change stays.
			e.printStackTrace();
		}
	}

	int defalut = 0;
	/**
	 * Receives the task's state messages. arg1 100 marks the start and 500 the end, with arg2 0
	 * meaning success; any other arg1 is treated as a failure. It returns early once the activity
	 * is finishing, so no views are touched after the screen closes.
	 */
	UiHandler commitContactHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_EditContact.this == null || Act_EditContact.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				// 开始提交
				probar.setVisibility(View.VISIBLE);
				right.setVisibility(View.GONE);
				break;
			case 500:
				// 提交结束，arg2为0表示成功
				if (msg.arg2 == 0) {
					ProjectUtil.showTextToast(getApplicationContext(), "保存成功");
					probar.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
					finish();
				} else {
					ProjectUtil.showTextToast(getApplicationContext(), "保存失败");
					probar.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
				}
				break;
			default:
				ProjectUtil.showTextToast(getApplicationContext(), "保存失败");
				probar.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

}
