/*
 * Shows the goods details of an order, taken entirely from the launching Intent's extras, with no
 * database or network read while the screen is built. initDatas fills the basic fields and turns
 * 0/1 flags into "是" labels. The dangerous-goods, cold-storage and electricity sections are
 * revealed only when their flag is 1, and codes passed as strings are mapped to indexes into
 * MyUtils label arrays. downloadFile and the inner MyUIProgressListener share the filePath field.
 * downloadFile builds the local path, opens the file at once if FileUtils.openFile returns an
 * Intent, and otherwise starts an asynchronous download. The listener then shows the progress
 * dialog, and opens filePath once the download finishes.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.filepicker.utils.FileUtils;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.net2.down.listener.impl.UIProgressListener;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;

import org.json.JSONObject;

public class Act_orderdetail_GoodsInfo extends BaseActivity {
	private TextView txt_goodsname;
	private TextView txt_goodsType;
	private TextView txt_goods_number;
	private TextView txt_goods_kgs;
	private TextView txt_goods_cmb;
	private TextView txt_goods_pack;
	private TextView txt_danger;
	private TextView txt_goods_imdg;
	private TextView txt_goods_leibie;
	private TextView txt_goods_lhgbh;
	private LinearLayout lay_danger;
	private TextView txt_cold;
	private LinearLayout lay_cold;
	private TextView txt_temp;
	private TextView txt_tfd;
	private TextView txt_PreCool;
	private TextView txt_ptiok;
	private TextView txt_add_dangerous_des;
	private TextView txt_dangerous_declaration;
	private TextView txt_dangerous_remark;
	private TextView txt_is_electricity;
	private TextView txt_electricity_type;
	private LinearLayout ll_electricity_type;
	private TextView txt_cf_guarantee;
	private TextView txt_cf_remark;
	/**
	 * Written by downloadFile before the download starts and read by
	 * MyUIProgressListener.onUIFinish to open the file once it arrives.
	 */
	private String filePath;

	/**
	 * initViews must run before initDatas, since initDatas writes to every view field that
	 * initViews looks up.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_details_goodsinfo);

		ExitApplication.getInstance().addActivity(this);
		
		initTitleBar("货物信息");
		
		initViews();
		initDatas();
	}

	private void initViews() {
		ll_electricity_type = (LinearLayout)findViewById(R.id.ll_electricity_type);
		lay_danger=(LinearLayout) findViewById(R.id.lay_danger);
		lay_cold=(LinearLayout) findViewById(R.id.lay_cold);
		txt_goodsname=(TextView) findViewById(R.id.txt_goodsname);
		txt_goodsType=(TextView) findViewById(R.id.txt_goodsType);
		txt_goods_number=(TextView) findViewById(R.id.txt_goods_number);
		txt_goods_kgs=(TextView) findViewById(R.id.txt_goods_kgs);
		txt_goods_cmb=(TextView) findViewById(R.id.txt_goods_cmb);
		txt_goods_pack=(TextView) findViewById(R.id.txt_goods_pack);
		txt_danger=(TextView) findViewById(R.id.txt_danger);
		txt_goods_imdg=(TextView) findViewById(R.id.txt_goods_imdg);
		txt_goods_leibie=(TextView) findViewById(R.id.txt_goods_leibie);
		txt_goods_lhgbh=(TextView) findViewById(R.id.txt_goods_lhgbh);
		txt_cold=(TextView) findViewById(R.id.txt_cold);
		
		txt_temp=(TextView) findViewById(R.id.txt_temp);
		txt_tfd=(TextView) findViewById(R.id.txt_tfd);
		txt_PreCool=(TextView) findViewById(R.id.txt_PreCool);
		txt_ptiok=(TextView) findViewById(R.id.txt_ptiok);
		
		txt_add_dangerous_des=(TextView) findViewById(R.id.txt_add_dangerous_des);
		txt_dangerous_declaration=(TextView) findViewById(R.id.txt_dangerous_declaration);
		txt_dangerous_remark=(TextView) findViewById(R.id.txt_dangerous_remark);
		txt_is_electricity=(TextView) findViewById(R.id.txt_is_electricity);
		txt_electricity_type=(TextView) findViewById(R.id.txt_electricity_type);
		txt_cf_guarantee=(TextView) findViewById(R.id.txt_cf_guarantee);
		txt_cf_remark=(TextView) findViewById(R.id.txt_cf_remark);

	}

	private void initDatas() {
		String goodsName = getIntent().getStringExtra("goodsName");
		String goodsType = getIntent().getStringExtra("goodsType");
		// Numeric extras fall back to 0 when absent, so a missing goodsNumber shows as "X0" and
		// every missing flag counts as off.
		int goodsNumber = getIntent().getIntExtra("goodsNumber", 0);
		double goodsKGS = getIntent().getDoubleExtra("goodsKGS", 0);
		double goodsCMB = getIntent().getDoubleExtra("goodsCMB", 0);
		String goodsPack = getIntent().getStringExtra("goodsPack");
		int isDanger = getIntent().getIntExtra("isDanger", 0);
		String goodsImdg = getIntent().getStringExtra("goodsImdg");
		String goodsLeibie = getIntent().getStringExtra("goodsLeibie");
		String goodsLhgbh = getIntent().getStringExtra("goodsLhgbh");
		
		int isCold = getIntent().getIntExtra("isCold", 0);
		String tempUnit = getIntent().getStringExtra("tempUnit");
		String temp = getIntent().getStringExtra("temp");
		double tfd = getIntent().getDoubleExtra("tfd", 0);
		int isPreCool = getIntent().getIntExtra("isPreCool", 0);
		int isPtiok = getIntent().getIntExtra("isPtiok", 0);
		String CFTemperatureType = getIntent().getStringExtra("CFTemperatureType");
		// Any CFTemperatureType other than "2", including null, maps to index 1, so
		// COLD_STOREAGE_TYPE_LIST_STR is only ever read at index 1 or 2.
		int coldStoreageType = 1;
		if ("2".equals(CFTemperatureType)) {
			coldStoreageType = 2;
		}
		int isElectricity = getIntent().getIntExtra("CFPlugin", 0);
		String CFPluginType = getIntent().getStringExtra("CFPluginType");
		// "2" maps to 2, "3" to 3, and anything else, null included, to 1. PLUG_TYPE_LIST_STR must
		// therefore hold at least four entries for index 3 to be read.
		int checkElectricityType = 1;
		if ("2".equals(CFPluginType)) {
			checkElectricityType = 2;
		}else if("3".equals(CFPluginType)){
			checkElectricityType = 3;
		}
		
		// When CFPlugin is not 1, the electricity views are left as the layout defines them and
		// the type row is not made visible.
		if (isElectricity==1) {
			txt_is_electricity.setText("是");
			ll_electricity_type.setVisibility(View.VISIBLE);
			txt_electricity_type.setText(MyUtils.PLUG_TYPE_LIST_STR[checkElectricityType]);
		}
		
		String CFCoolRemark = getIntent().getStringExtra("CFCoolRemark");
		// Both remark views always get text: the given remark after the "特殊说明：" prefix, or "无"
		// after it when the extra is empty or null.
		if (!TextUtils.isEmpty(CFCoolRemark)) {
			txt_cf_remark.setText("特殊说明："+CFCoolRemark);
		}else {
			txt_cf_remark.setText("特殊说明：无");
		}
		String dangerousRemark = getIntent().getStringExtra("DangerousRemark");
		if (!TextUtils.isEmpty(dangerousRemark)) {
			txt_dangerous_remark.setText("特殊说明："+dangerousRemark);
		}else {
			txt_dangerous_remark.setText("特殊说明：无");
		}
		String CFGuarantee = getIntent().getStringExtra("CFGuarantee");
		Logger.d("TAG", "CFGuarantee = "+CFGuarantee);
		// The guarantee view, and the two dangerous-goods file views below, are made visible and
		// given text only when their extra is non-empty.
		if (!TextUtils.isEmpty(CFGuarantee)) {
			txt_cf_guarantee.setVisibility(View.VISIBLE);
			txt_cf_guarantee.setText(CFGuarantee);
			txt_cf_guarantee.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		String DangerousDesFile = getIntent().getStringExtra("DangerousDesFile");
		Logger.d("TAG", "DangerousDesFile = "+DangerousDesFile);
		if (!TextUtils.isEmpty(DangerousDesFile)) {
			txt_add_dangerous_des.setVisibility(View.VISIBLE);
			txt_add_dangerous_des.setText(DangerousDesFile);
			txt_add_dangerous_des.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		String DangerousDeclarationFile = getIntent().getStringExtra("DangerousDeclarationFile");
		Logger.d("TAG", "DangerousDeclarationFile = "+DangerousDeclarationFile);
		if (!TextUtils.isEmpty(DangerousDeclarationFile)) {
			txt_dangerous_declaration.setVisibility(View.VISIBLE);
			txt_dangerous_declaration.setText(DangerousDeclarationFile);
			txt_dangerous_declaration.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		
		txt_goodsname.setText(goodsName);
		txt_goodsType.setText(goodsType);
		// The count is prefixed with X, so 5 shows as "X5".
		txt_goods_number.setText("X"+goodsNumber);
		txt_goods_kgs.setText(MyUtils.doubleTrans(goodsKGS));
		txt_goods_cmb.setText(MyUtils.doubleTrans(goodsCMB));
		txt_goods_pack.setText(goodsPack);
		
		// The IMDG, category and number views are filled only inside this branch, so for
		// non-dangerous goods they keep the layout's text.
		if (isDanger==1) {
			txt_danger.setText("是");
			lay_danger.setVisibility(View.VISIBLE);
			
			txt_goods_imdg.setText(goodsImdg);
			txt_goods_leibie.setText(goodsLeibie);
			txt_goods_lhgbh.setText(goodsLhgbh);
		}
		if (isCold==1) {
			txt_cold.setText("是");
			lay_cold.setVisibility(View.VISIBLE);
			// Pre-cool and PTI are set only inside the cold branch, and only to "是" when their
			// flag is 1; otherwise the layout's text stays.
			if (isPreCool==1) {
				txt_PreCool.setText("是");
			}
			if (isPtiok==1) {
				txt_ptiok.setText("是");
			}
			txt_tfd.setText(MyUtils.doubleTrans(tfd));
			// Only tempUnit "1" gives Celsius; any other value, null included, gives Fahrenheit.
			// For example, index 2 with temp "-18" and unit "1" shows
			// COLD_STOREAGE_TYPE_LIST_STR[2] + "-18 ℃".
			if ("1".equals(tempUnit)) {
				txt_temp.setText(MyUtils.COLD_STOREAGE_TYPE_LIST_STR[coldStoreageType]+temp+" ℃");
			}else {
				txt_temp.setText(MyUtils.COLD_STOREAGE_TYPE_LIST_STR[coldStoreageType]+temp+" °F");
			}
			
		}
	}
	
	private void downloadFile(String downloadUrl){
		if (!TextUtils.isEmpty(downloadUrl)) {
			// The file name is the last slash-separated part of the URL, so ".../files/a.pdf"
			// saves as PROJECTDOWNLOADPATH + "a.pdf". Because split drops trailing empty strings,
			// ".../dir/" yields "dir".
			String[] strs = downloadUrl.split("/");
			if (strs!=null&&strs.length>0) {
				filePath = MyUtils.PROJECTDOWNLOADPATH+strs[strs.length-1];
				// A non-null Intent from FileUtils.openFile is started straight away, and no
				// download takes place.
				Intent intent = FileUtils.openFile(filePath);
				if (intent!=null) {
					startActivity(intent);
					return;
				}
				// A new MyUIProgressListener is built for each download, and its constructor shows
				// the progress dialog before the request starts.
				NetUtil.getInstance().downAsynFile(this,downloadUrl,filePath,new MyUIProgressListener(), new HttpResponseHanderImpl() {

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
					}

					@Override
					public void onFaile(String error) {
						super.onFaile(error);
					}

				});
				// This return keeps the invalid-address toast below from appearing once a download
				// has started.
				return;
			}
		}
		// Reached when the URL is empty or null, or when splitting it gives no parts.
		ProjectUtil.showTextToast(this, "无效下载地址");
		
	}
	
	/**
	 * Creating an instance shows a modal horizontal progress dialog that runs from 0 to 100. The
	 * dialog stays up until onUIFinish dismisses it or the user presses its cancel button.
	 */
	class MyUIProgressListener extends UIProgressListener {
		private ProgressDialog progressDialog = new ProgressDialog(
				Act_orderdetail_GoodsInfo.this);

		public MyUIProgressListener() {
			progressDialog.setTitle("提示");
			progressDialog.setMessage("请稍后，正在下载...");
			progressDialog.setIndeterminate(false);
			// 设置ProgressDialog 的进度条风格
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			// Back-key and outside-touch cancelling are both turned off, so the cancel button is
			// the only way the user can stop the download early.
			progressDialog.setCancelable(false); // 设定ProgressDialog
													// 是否可以按退回按键取消：

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Cancels the requests registered for this activity and closes the
							// shared HTTP client before telling the user the download was
							// cancelled.
							NetUtil.getInstance().cancelNet(Act_orderdetail_GoodsInfo.this);
							NetUtil.getInstance().closeHttpClient();
							ProjectUtil.showTextToast(Act_orderdetail_GoodsInfo.this,
									"下载已取消");
						}
					});
			progressDialog.show();
		}

		@Override
		public void onUIProgress(long bytesRead, long contentLength,
				boolean done) {
			Logger.d("tag", "bytesRead:" + bytesRead);
			Logger.d("tag", "contentLength:" + contentLength);
			Logger.d("tag", "done:" + done);
			// 如果下载文件的大小已知具体下载进度
			if (contentLength != -1L) {
				// 已经下载的长度占文件的长度的百分比
				Logger.d("tag", 100 * bytesRead / contentLength + "% done");
			}
			// The product is taken in long arithmetic before dividing, so the percentage is not
			// cut to 0 by integer division. For example, 512 of 2048 bytes gives 100*512/2048 =
			// 25.
			progressDialog.setProgress((int) (100 * bytesRead / contentLength));
		}

		@Override
		public void onUIStart(long bytesRead, long contentLength,
				boolean done) {
			super.onUIStart(bytesRead, contentLength, done);
			Logger.d("tag", "开始下载");
		}

		@Override
		public void onUIFinish(long bytesRead, long contentLength,
				boolean done) {
			super.onUIFinish(bytesRead, contentLength, done);
			// The dialog is dismissed before the file is opened, so it does not stay over the
			// viewer.
			progressDialog.dismiss();
			Logger.d("tag", "下载完成");
			// When openFile returns null for the downloaded path, the user sees "文件不存在" instead of
			// the file.
			if (!TextUtils.isEmpty(filePath)) {
				Intent intent = FileUtils.openFile(filePath);
				if (intent!=null) {
					startActivity(intent);
				}else {
					ProjectUtil.showTextToast(Act_orderdetail_GoodsInfo.this, "文件不存在");
				}
			}
		}
	}

}
