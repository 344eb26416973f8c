/*
 * Collects a contact's name, phone, detail address and a four-level region choice (province, city,
 * district, street), stores it as a Contact in the local SQLite database, then queues a network
 * task that sends it to the server. Each region TextView opens a Dialog_AddContact sized to 92% of
 * the screen. Its callback shows the chosen name, sets that level's type to 1 and clears every
 * lower level. A level's dialog opens only when the level above has an ID and a type of 1, so
 * choices run top down. The save button runs save(), and commitContactHandler reacts to the task's
 * progress and result codes.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.SharedPreferences;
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
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.Dialog_AddContact;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

/**
 * 地址管理添加地址
 */
public class Act_ContactAdd extends BaseActivity {
	public EditText edit_contact_name;
	public EditText edit_contact_tel;
	public EditText edit_address_detail;
	public TextView txt_cantact_sheng;
	public TextView txt_cantact_shi;
	public TextView txt_cantact_quxian;
	public TextView txt_cantact_street;

	public String contactNO ;// 地址id
	public int contactType;// 类型

	/**
	 * Nothing in this class assigns the region IDs or names; the selection callbacks and save()
	 * only read them, and each ID is passed as the parent ID of the next level's dialog.
	 */
	public String shengID ;// 省
	public String shiID ;// 市
	public String quxianID ;// 区县
	public String streetID ;// 街道

	public String shengName ;// 省
	public String shiName ;// 市
	public String quxianName ;// 区县
	public String streetName ;// 街道

	// 1 表示该级已选择
	public Integer shengType = null;
	/**
	 * A null type means the level is unchosen or was cleared when a higher level was chosen again,
	 * even if the matching ID still holds an older value; save() uses this to drop stale IDs.
	 */
	public Integer shiType = null;
	public Integer quxianType = null;
	public Integer streetType = null;

	TextView title_name;
	Button right;
	SQLiteHelper helper;
	ProgressBar probar;
	
	/**
	 * Read once in onCreate and used to size every region dialog.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	/**
	 * Turns the title bar's right button into a text-only 保存 button that calls save(), and looks
	 * up the progress bar the commit handler toggles; right and zhifu are the same view.
	 */
	private void setTitleBar(){
		title_name = (TextView) findViewById(R.id.title_name);
		right = (Button) findViewById(R.id.btn_right1);
		
		Button zhifu = (Button) findViewById(R.id.btn_right1);
		zhifu.setVisibility(View.VISIBLE);
		zhifu.setBackgroundDrawable(null);
		zhifu.setText("保存");
		
		probar = (ProgressBar) findViewById(R.id.probar);
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_delivery_address);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar(null);
		setTitleBar();
		// The helper opened here is the database that save() writes the contact into.
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		
		// The launching intent must carry extras; Bundle.getInt returns 0 for a missing key, which
		// gives type 0 and the 收货地址 title.
		contactType = getIntent().getExtras().getInt("contactType");// 地址类型
		
		// A value outside 0 to 3 leaves the title text unchanged but is still saved as the contact
		// type.
		if (contactType==0) {
			title_name.setText("收货地址");
		}else if (contactType==1) {
			title_name.setText("发货地址");
		}else if (contactType==2) {
			title_name.setText("通知地址");
		}else if (contactType==3) {
			title_name.setText("货物代理地址");
		}
		
		Display hosDis = getWindowManager().getDefaultDisplay();
		screenWidth = hosDis.getWidth(); 
		screenHeight = hosDis.getHeight();		
		// initview must run before initupdate, because the listeners are attached to the TextViews
		// it looks up, and those fields would otherwise still be null.
		initview();
		
		initupdate();
	}
	/**
	 * @see  省市等相关信息选取
	 */
	private void initupdate() {
		txt_cantact_sheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog_AddContact shengDialog = new Dialog_AddContact(
						Act_ContactAdd.this, R.style.MyDialog, new Dialog_AddContact.PriorityListener() {
							
							@Override
							public void refreshPriorityUI() {
								// Choosing a province again blanks the city, district and street
								// text and types, so their dialogs stay locked until each is
								// chosen anew.
								if (shengID!=null&&shengName!=null) {
									txt_cantact_sheng.setText(shengName);
									shengType = 1;
									
									txt_cantact_shi.setText(null);
									txt_cantact_quxian.setText(null);
									txt_cantact_street.setText(null);
									shiType = null;
									quxianType = null;
									streetType = null;
								}
							}
						});
				// Level 0 with the fixed parent "C01" starts the chain; each lower dialog gets its
				// level number and the parent level's ID.
				shengDialog.setSelectID(0); // 省		
				shengDialog.setParrntID("C01");		
				shengDialog.setContentView(R.layout.dialog_chose);
				Window shengDialogWindow = shengDialog.getWindow();
				
				WindowManager.LayoutParams shengLP = shengDialogWindow.getAttributes();

				// On a 1080 by 1920 display the dialog becomes (int)993.6 = 993 by (int)1766.4 =
				// 1766 pixels.
				shengLP.width = (int) (screenWidth * 0.92); 		//宽度
				shengLP.height = (int) (screenHeight * 0.92);	//高度

				shengDialogWindow.setAttributes(shengLP);
				shengDialog.show();

				}
		});
		
		txt_cantact_shi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Dialog_AddContact shiDialog = new Dialog_AddContact(
						Act_ContactAdd.this, R.style.MyDialog, new Dialog_AddContact.PriorityListener() {
							
							@Override
							public void refreshPriorityUI() {
								if (shiID!=null&&shiName!=null) {
									txt_cantact_shi.setText(shiName);
									shiType = 1;
									
									txt_cantact_quxian.setText(null);
									txt_cantact_street.setText(null);
									quxianType = null;
									streetType = null;
								}
							}
						});
				
				// The city dialog needs both a province ID and a province type of 1; otherwise a
				// toast asks for the province first.
				if (shengID!=null&&shengType==1) {
					shiDialog.setSelectID(1); // 市
					shiDialog.setParrntID(shengID);		
					shiDialog.setContentView(R.layout.dialog_chose);
					Window shiDialogWindow = shiDialog.getWindow();
					
					WindowManager.LayoutParams shiLP = shiDialogWindow.getAttributes();

					shiLP.width = (int) (screenWidth * 0.92); 		//宽度
					shiLP.height = (int) (screenHeight * 0.92);	//高度

					shiDialogWindow.setAttributes(shiLP);
					shiDialog.show();
				}else {
					ProjectUtil.showTextToast(
							getApplicationContext(), "请先选择省份！");
				}
				}
		});
		
		txt_cantact_quxian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog_AddContact quxianDialog = new Dialog_AddContact(
						Act_ContactAdd.this, R.style.MyDialog, new Dialog_AddContact.PriorityListener() {
							
							@Override
							public void refreshPriorityUI() {
								if (quxianID!=null&&quxianName!=null) {
									txt_cantact_quxian.setText(quxianName);
									quxianType = 1;
									
									txt_cantact_street.setText(null);
									streetType = null;
								}
							}
						});
				
				if (shiID!=null&&shiType!=null&&shiType==1) {
					quxianDialog.setSelectID(2); // 区
					quxianDialog.setParrntID(shiID);		
					quxianDialog.setContentView(R.layout.dialog_chose);
					Window quxianDialogWindow = quxianDialog.getWindow();
					
					WindowManager.LayoutParams quxianLP = quxianDialogWindow.getAttributes();

					quxianLP.width = (int) (screenWidth * 0.92); 		//宽度
					quxianLP.height = (int) (screenHeight * 0.92);	//高度

					quxianDialogWindow.setAttributes(quxianLP);
					quxianDialog.show();
				}else {
					ProjectUtil.showTextToast(
							getApplicationContext(), "请先选择城市！");
				}

				
			}
		});
		
		txt_cantact_street.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog_AddContact streetDialog = new Dialog_AddContact(
						Act_ContactAdd.this, R.style.MyDialog, new Dialog_AddContact.PriorityListener() {
							
							@Override
							public void refreshPriorityUI() {
								// The street is the last level, so choosing it clears nothing.
								if (streetID!=null&&streetName!=null) {
									txt_cantact_street.setText(streetName);
									streetType = 1;
								}
							}
						});
				
				if (quxianID!=null&&quxianType!=null&&quxianType==1) {
					streetDialog.setSelectID(3); // 街道
					streetDialog.setParrntID(quxianID);		
					streetDialog.setContentView(R.layout.dialog_chose);
					Window streetDialogWindow = streetDialog.getWindow();
					
					WindowManager.LayoutParams streetLP = streetDialogWindow.getAttributes();

					streetLP.width = (int) (screenWidth * 0.92); 		//宽度
					streetLP.height = (int) (screenHeight * 0.92);	//高度

					streetDialogWindow.setAttributes(streetLP);
					streetDialog.show();
				}else {
					ProjectUtil.showTextToast(
							getApplicationContext(), "请先选择区县！");
				}

				
			}
		});
	}
	/**
	 * @see 控件初始化
	 */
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
	 * @see 保存地址信息 
	 * 1. 验证数据合法性
	 * 2. 数据封装contact联系人对象  初始化contactNo为负值
	 * 3. 补充地址信息：省 市 区 街道补充完整 
	 * 4. 存入本地数据库后提交到服务器
	 */
	private void save() {
		// Name, phone and detail address are checked in that order, and the first one that is
		// blank after trimming ends the save with its own toast; no region level is required.
		if(edit_contact_name.getText().toString().trim()!=null&&!edit_contact_name.getText().toString().trim().isEmpty()){
			if(edit_contact_tel.getText().toString().trim()!=null&&!edit_contact_tel.getText().toString().trim().isEmpty()){
				if(edit_address_detail.getText().toString().trim()!=null&&!edit_address_detail.getText().toString().trim().isEmpty()){
					// con is one field reused across saves, so each save rewrites every field
					// before storing it.
					con.contactName = edit_contact_name.getText().toString().trim(); // 联系人
					con.contactTel = edit_contact_tel.getText().toString().trim(); // 联系电话
					con.contactType = contactType; // 地址类型 0：收货 1：发货
					con.contactAdd = edit_address_detail.getText().toString().trim(); // 详细地址
					// The province ID is taken even if no province was chosen, while city,
					// district and street IDs go in only when their type is set. After a province
					// is chosen again, shiID keeps the old city but shiType is null, so city is
					// sent as null.
					con.province = shengID; // 省
					con.city = shiType != null ? shiID : null; // 市
					con.district = quxianType != null ? quxianID : null; // 区县
					con.street = streetType != null ? streetID : null; // 街道
					
					// Joins the visible names with no separator; cleared levels give an empty
					// string, so province "A" and city "B" with nothing below give "AB".
					con.detailAdd = txt_cantact_sheng.getText().toString()+txt_cantact_shi.getText().toString()
							+txt_cantact_quxian.getText().toString()+txt_cantact_street.getText().toString(); // 省名称 市名称 区名称 街道名称拼接的地址
					long time = System.currentTimeMillis();
					SharedPreferences ss = getSharedPreferences(BaseConfig.spfName,0);
					String userID = ss.getString(BaseConfig.userID, "");
					// The user ID followed by the current millisecond count, so user "42" at time
					// 123456 gives "42123456"; with no stored user ID only the time remains.
					String localNO = userID + time ;
					con.localNO = localNO;
					con.contactNO = String.valueOf(ProjectUtil.getNegativeID(getApplicationContext(), BaseConfig.ContactID));

					// The row is written locally before the network task is built, so it stays
					// stored even if the commit later fails.
					con.insertLocalDataBase(getApplicationContext(), helper);	

					// Cleared after the insert so that the Contact serialized for the server has a
					// null contactNO, while the local row was already inserted with its ID.
					con.contactNO = null;
					
					try {
						// Task type 13 reports to commitContactHandler, and its listener is told
						// this is an insert. Any exception while building or queuing the task is
						// only printed, so the screen stays as it was and no toast appears.
						HttpTask task =
								(HttpTask)TaskFactory
							      .getInstance(getApplicationContext())
							      .produceNetTask(13, commitContactHandler);
							    CommitContactListenner com =
							      (CommitContactListenner)task.getStateChangeListenner();
							    com.setContext(getApplicationContext());
							    com.setOperCode(BaseConfig.INSERT);
							    task.addParam("userID", userID);
							    task.addParam("userGUID", getSharedPreferences(BaseConfig.spfName,0).getString(BaseConfig.userGUID, ""));
							    task.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
							    // The whole Contact goes to the server as one JSON string
							    // parameter.
							    task.addParam("contact", JSONHelper.toJSONString(con));
							    task.setSingleTaskFlag(false);
							    					    
							    SortNetWork.addNetTask(task);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else {
					ProjectUtil.showTextToast(
							getApplicationContext(), "请填写详细地址！");
				}
			}else {
				ProjectUtil.showTextToast(
						getApplicationContext(), "请填写联系人电话！");
			}
		}else {
			ProjectUtil.showTextToast(
					getApplicationContext(), "请填写联系人姓名！");
		}
					
	}
	Contact con = new Contact();	
	/**
	 * arg1 100 shows the progress bar and hides the save button (0 and 8 are View.VISIBLE and
	 * View.GONE). arg1 500 with arg2 0 toasts success and closes the screen. Any other arg2 with
	 * 500, or any other arg1, toasts failure and restores the button.
	 */
	UiHandler commitContactHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
		      // Messages that arrive once the activity is finishing are dropped, so a closing
		      // screen gets no toast or view change.
		      if ((Act_ContactAdd.this == null) || (Act_ContactAdd.this.isFinishing())) {
		        return;
		      }
		      switch (msg.arg1)
		      {
		      case 100: 
		    	  probar.setVisibility(0); // progressBar
		  		  right.setVisibility(8);
		        break;
		      case 500: 
		        if (msg.arg2 == 0)
		        {          
		          ProjectUtil.showTextToast(
		        		  getApplicationContext(), "保存成功");
		          
		          probar.setVisibility(8);
		          right.setVisibility(0);
		          
		          finish();
		        }
		        else
		        {
		        	ProjectUtil.showTextToast(
		        			getApplicationContext(), "保存失败");
			          probar.setVisibility(8);
			          right.setVisibility(0);
		        }
		        break;
		      default: 
		        ProjectUtil.showTextToast(
	        			getApplicationContext(), "保存失败");
		          probar.setVisibility(8);
		          right.setVisibility(0);
		        break;
		      }
		}
		};
}
