/*
 * Lets the user narrow a branch list by province, city and district, each picked in a
 * Dialog_WangDian popup, and shows the matching branches in a vertical RecyclerView. Clicking the
 * three labels opens the dialogs in cascade order. Each dialog's callback reads the public ID and
 * name fields, updates the labels and sets the shengType/shiType/quxianType flags that gate the
 * next dialog. initDatas builds a network task from whichever labels no longer show their
 * placeholder, and branchHandler receives that task's messages and replaces the list contents. The
 * query runs once from onCreate and again from the search icon in the title bar.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.BranchAdapter;
import com.garlerel.renjianlogistics.bean.BranchModel;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.AutoScaleTextView;
import com.garlerel.renjianlogistics.view.Dialog_WangDian;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网点查询：按省、市、区筛选网点列表
 */
public class Act_kuaipin_wangdian extends BaseActivity implements View.OnClickListener {

	private AutoScaleTextView txt_sheng;
	private AutoScaleTextView txt_shi;
	private AutoScaleTextView txt_qu;
	private Button mBtn_map;
	private RecyclerView recyv_list;
	/**
	 * The adapter is built around this exact instance, and branchHandler clears and refills it in
	 * place, so it must never be reassigned.
	 */
	private List<BranchModel> list;
	private BranchAdapter adapter;

	// 声明屏幕的宽度和高度
	private int screenWidth = 0;
	/**
	 * Filled in initViews from the default display; all three dialogs are sized from these, so
	 * they stay 0 until initViews has run.
	 */
	private int screenHeight = 0;

	// 判断选择的省、市、区，为了赋值
	/** 标识选择省市后生成的id */
	public String shengID;
	/** 标识选择市区后生成的id */
	public String shiID;
	/** 标识选择县区后生成的id */
	public String quxianID;
	/** 标识选择的街道id */
	public String streetID;

	/** 标识选择省市后生成的name */
	public String shengName;
	/** 标识选择市区后生成的name */
	public String shiName;
	/** 标识选择县区后生成的name */
	public String quxianName;
	/** 标识选择的街道name */
	public String streetName;

	/**
	 * 用户判断是否选择了省、市 0：没选择 1:已选择了
	 */
	public int shengType = 0;
	/**
	 * showShiDialog requires shengType == 1 and showQuDialog requires shiType == 1. Choosing a
	 * province sets shiType and quxianType to -1, so an earlier city must be picked again before
	 * districts open. The ID and name fields above are never assigned in this class; the dialog
	 * callbacks only read them.
	 */
	public int shiType = 0;
	public int quxianType = 0;
	public int streetType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kuaipin_wangdian);
		initTitleBar("网点查询");
		ExitApplication.getInstance().addActivity(this);
		// initViews must run first because initDatas reads the label text and needs the adapter in
		// place before results arrive.
		initViews();
		initDatas();
	}

	private void initViews() {
		txt_sheng = (AutoScaleTextView) findViewById(R.id.txt_sheng);
		txt_shi = (AutoScaleTextView) findViewById(R.id.txt_shi);
		txt_qu = (AutoScaleTextView) findViewById(R.id.txt_qu);
		mBtn_map = (Button) findViewById(R.id.btn_map);
		mBtn_map.setOnClickListener(this);
		recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
		list = new ArrayList<BranchModel>();
		adapter = new BranchAdapter(this, list);
		LinearLayoutManager verticalManager = new LinearLayoutManager(this);
		verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyv_list.setLayoutManager(verticalManager);
		recyv_list.setAdapter(adapter);

		// 利用windowManager获取设备屏幕的宽度和高度
		Display hosDis = getWindowManager().getDefaultDisplay();
		// Pixel size of the default display, later scaled by 0.92 for the selection dialogs.
		screenWidth = hosDis.getWidth();
		screenHeight = hosDis.getHeight();

		ImageView btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageResource(R.drawable.ic_yd_search);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reruns the same query with whatever the labels currently show.
				initDatas();
			}
		});
		txt_sheng.setOnClickListener(this);
		txt_shi.setOnClickListener(this);
		txt_qu.setOnClickListener(this);
	}

	/**
	 * For each level the keyword is the stored name only when its label has left its placeholder;
	 * otherwise an empty string is sent. For example, after picking a second province, shiName
	 * still holds the old city, but txt_shi shows "请选择市", so cityKeyword goes out as "".
	 */
	private void initDatas() {
		String strSheng = "", strShi = "", strQu = "";
		if (!"请选择省".equals(txt_sheng.getText().toString().trim())) {
			strSheng = shengName;// 省会
		} 
		if (!"请选择市".equals(txt_shi.getText().toString().trim())) {
			strShi = shiName;// 市区
		} 
		if (!"请选择区".equals(txt_qu.getText().toString().trim())) {
			strQu = quxianName;// 县区
		} 

		try {
			// Results for this task come back through branchHandler; if building or queueing it
			// throws, the exception is only printed and the list is left as is.
			HttpTask task = (HttpTask) TaskFactory.getInstance(this).produceNetTask(41, branchHandler);
			task.addParam("provinceKeyword", strSheng);
			task.addParam("cityKeyword", strShi);
			task.addParam("districtKeyword", strQu);
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler branchHandler = new UiHandler() {
		public void receiverMessage(Message msg) {
			// Drops messages that arrive after the activity has started finishing, so no dialog or
			// toast is shown on a closing screen.
			if (Act_kuaipin_wangdian.this == null || Act_kuaipin_wangdian.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
				case 100:
					// 进度条转圈显示给用户
					showProgressDialog();
					// Returns early so the progress dialog stays up; every other arg1 value falls
					// through to dissmissProgress at the end.
					return;
				case 500:// 任务完成
					if (msg.obj != null) {
						try {
							Logger.e("lintest", msg.obj.toString());
							JSONObject jo = new JSONObject(msg.obj.toString());
							// On resultCode 0 the "resultList" array is parsed. A null result
							// leaves the old list untouched, while a non-null one, even if empty,
							// replaces it. Any other code shows the server's resultMessage.
							if (jo.getInt("resultCode") == 0) {
								JSONArray resultList = jo.getJSONArray("resultList");
								ArrayList<BranchModel> dataList = JSONHelper.parseArrayList(resultList, BranchModel.class);
								if (dataList != null) {
									list.clear();
									list.addAll(dataList);
									adapter.notifyDataSetChanged();
								}
							}else{
								ProjectUtil.showTextToast(getApplicationContext(), jo.getString("resultMessage"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ProjectUtil.showTextToast(getApplicationContext(), "数据格式异常");
						}
					}
					break;
				default:
					break;
			}
			// Reached for 500 and for any unknown arg1, so the progress dialog is closed in both
			// cases.
			dissmissProgress();
		}
	};

	// 选择省份的弹出框
	public void showShengDialog() {

		Dialog_WangDian shengDialog = new Dialog_WangDian(Act_kuaipin_wangdian.this, R.style.MyDialog, new Dialog_WangDian.PriorityListener() {

			public void refreshPriorityUI() {

				// Only a complete ID and name pair counts as a selection. On selection the city
				// and district labels go back to their placeholders, so initDatas stops sending
				// their stale names.
				if (shengID != null && shengName != null) {
					txt_sheng.setText(shengName);
					txt_shi.setText("请选择市");// "请选择市"
					txt_qu.setText("请选择区");// "请选择区"
					shengType = 1;
					shiType = -1;
					quxianType = -1;
				}

			}
		});
		// Opens the top level of the cascade with the fixed parent ID "C01"; the lower levels pass
		// the previously chosen ID instead.
		shengDialog.setSelectID(0);
		shengDialog.setParrntID("C01");
		shengDialog.setContentView(R.layout.dialog_chose);

		Window shengDialogWindow = shengDialog.getWindow();
		WindowManager.LayoutParams shengLP = shengDialogWindow.getAttributes();
		// Sized to 92 percent of the screen with truncation; a 1080x1920 screen gives 993x1766.
		shengLP.width = (int) (screenWidth * 0.92); // 宽度
		shengLP.height = (int) (screenHeight * 0.92); // 高度
		shengDialogWindow.setAttributes(shengLP);

		shengDialog.show();

	}

	public void showShiDialog() {

		Dialog_WangDian shiDialog = new Dialog_WangDian(Act_kuaipin_wangdian.this, R.style.MyDialog, new Dialog_WangDian.PriorityListener() {

			public void refreshPriorityUI() {
				// Choosing a city resets only the district label and flag; the province choice is
				// kept.
				if (shiID != null && shiName != null) {
					txt_shi.setText(shiName);
					txt_qu.setText("请选择区");// "请选择区"
					shiType = 1;
					quxianType = -1;
				}

			}
		});

		// The dialog is opened only after a province is chosen; otherwise a toast asks for the
		// province first and the dialog built above is never shown.
		if (shengID != null && shengType == 1) {
			shiDialog.setSelectID(1);
			shiDialog.setParrntID(shengID);

			shiDialog.setContentView(R.layout.dialog_chose);

			Window shiDialogWindow = shiDialog.getWindow();
			WindowManager.LayoutParams shiLP = shiDialogWindow.getAttributes();
			shiLP.width = (int) (screenWidth * 0.92); // 宽度
			shiLP.height = (int) (screenHeight * 0.92); // 高度
			shiDialogWindow.setAttributes(shiLP);

			shiDialog.show();
		} else {
			ProjectUtil.showTextToast(getApplicationContext(), "请先选择省份！");
		}

	}

	public void showQuDialog() {

		Dialog_WangDian quxianDialog = new Dialog_WangDian(Act_kuaipin_wangdian.this, R.style.MyDialog, new Dialog_WangDian.PriorityListener() {

			public void refreshPriorityUI() {
				// Last level of the cascade, so nothing below it needs resetting.
				if (quxianID != null && quxianName != null) {
					txt_qu.setText(quxianName);
					quxianType = 1;
				}

			}
		});

		// shiType is -1 after a new province is picked, so an old shiID alone cannot reopen this
		// dialog.
		if (shiID != null && shiType == 1) {
			quxianDialog.setSelectID(2);
			quxianDialog.setParrntID(shiID);

			quxianDialog.setContentView(R.layout.dialog_chose);

			Window quxianDialogWindow = quxianDialog.getWindow();
			WindowManager.LayoutParams quxianLP = quxianDialogWindow.getAttributes();
			quxianLP.width = (int) (screenWidth * 0.92); // 宽度
			quxianLP.height = (int) (screenHeight * 0.92); // 高度
			quxianDialogWindow.setAttributes(quxianLP);

			quxianDialog.show();
		} else {
			ProjectUtil.showTextToast(getApplicationContext(), "请先选择城市！");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_sheng:
				// 第一步省
				showShengDialog();
				break;
			case R.id.txt_shi:
				// 第二步市
				showShiDialog();
				break;
			case R.id.txt_qu:
				// 第三步区
				showQuDialog();
				break;
			case R.id.btn_map:
				// 打开地图查询
				Intent intent = new Intent(Act_kuaipin_wangdian.this,Act_ScreentoneSearch.class);
				// There is no break here, but execution only falls into the empty default case.
				startActivity(intent);
			default:
				break;
		}
	}
}
