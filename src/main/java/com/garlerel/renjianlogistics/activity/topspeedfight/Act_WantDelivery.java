/*
 * Collects a shipping order on one form (sender and receiver contacts, cargo, packaging, ports,
 * freight clause, service options and optional insurance) and sends it as request parameters to
 * the delivery endpoint. Contact, cargo and port pickers run as separate activities, and their
 * results come back through onActivityResult, keyed by request code. Package types, freight
 * clauses and insurance clauses are fetched from the server on first tap, cached in parallel
 * id/name arrays and shown in list dialogs. Every selection lives in a field that submit() reads,
 * and the insured-amount label is recomputed whenever the goods value, clause or markup changes.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.CargoModel;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.ConstantModel;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.ContactModel;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.InsureModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every picker row and the submit button, and as the
 * checked-change listener for the insurance checkbox; onClick and onCheckedChanged tell the
 * sources apart by view id.
 */
public class Act_WantDelivery extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private LinearLayout mLl_address_fh;//发货地址
	private TextView mTv_fh_name;//发货人
	private TextView mTv_fh_msg;//发货详细地址
	private LinearLayout mLl_address_sh;//收货地址
	private TextView mTv_sh_name;//收货人
	private TextView mTv_sh_msg;//收货详细地址
	private LinearLayout mLl_hwmc;//货物名称
	private TextView mTxt_hwmc;
	private LinearLayout mLl_bzlx;//包装类型
	private TextView mTxt_bzlx;
	private EditText mTxt_goods_number;//入箱(SKU)个数
	private EditText mTxt_goods_weight;//货物重量
	private EditText mTxt_goods_cmb;//货物体积
	private EditText mTxt_goods_maitou;//货物麦头标
	private LinearLayout mLl_ysxx;//运输信息
	private LinearLayout mLl_qyg;//起运港
	private TextView mTxt_qyg;
	private LinearLayout mLl_mdg;//目的港
	private TextView mTxt_mdg;
	private LinearLayout mLl_freight_clause;//运价条款
	private TextView mTxt_freight_clause;
	private LinearLayout mLl_pay_type;//结算方式
	private TextView mTxt_pay_type;
	private LinearLayout mLl_qianshoudan;//签收单
	private TextView mTxt_qianshoudan;
	private LinearLayout mLl_songhuofangshi;//送货方式
	private TextView mTxt_songhuofangshi;
	private LinearLayout mLl_shfs;//收货方式
	private TextView mTxt_shfs;
	private CheckBox mCheck_bxxx;//购买保险复选框
	private LinearLayout mLl_bxxx;//保险信息
	private LinearLayout mLl_zxtk;//主险条款
	private TextView mTxt_zxtk;
	private TextView mTxt_fl;//费率
	private EditText mTxt_hwjz;//货物价值
	private LinearLayout mLl_jcbl;//附加比例
	private TextView mTxt_jcbl;
	private TextView mTxt_bxje;//保险金额
	private Button mBtn_tjdd;//提交订单
	private ImageView mImg_warn;
	
	
	/**
	 * Index into Constant.PAY_TYPE_LIST; it is shown as that entry's text and sent to the server
	 * as the bare index.
	 */
	private int payType = 0;
	/**
	 * Index into MyUtils.QIANSHOU_TYPE_LIST_STR; submit sends an empty return_no for index 0 and
	 * the index itself otherwise.
	 */
	private int qianshouType = 0;//0不要签收单 
	/**
	 * Index into Constant.CONSIGNMENT_TYPE_LIST for the origin side, set by
	 * chooseConsignmentTypeDialog(0) and sent as sel_pol_shipment.
	 */
	private int startConsignmentType = 0;
	/**
	 * Same list as the origin side, set by chooseConsignmentTypeDialog(1) and sent as
	 * sel_pod_shipment.
	 */
	private int endConsignmentType = 0;
	/**
	 * Gates both the insurance checks in submit and the extra insurance parameters; kept in step
	 * with the checkbox by onCheckedChanged.
	 */
	private int buyInsur = 0;//0不购买  1购买
	/**
	 * Stored as a factor, 1 plus the chosen ratio, so 1.0 means no markup; submit subtracts 1
	 * again and sends add_scale only when the factor is not 1.
	 */
	private double addScale = 1.0d;//加成比例
	/**
	 * Position in insureList and insureNameArray of the chosen clause; -1 means no clause is
	 * chosen, and updateInsureView then skips the rate step.
	 */
	private int chooseInsureId = -1;
	/**
	 * Copied from the chosen clause for display only; updateInsureView and submit read the rate
	 * from insureList instead.
	 */
	private double insureRate = 0d;//费率
	
	private ContactModel sendContact;//发货人
	private ContactModel receiptContact;//收货人
	private CargoModel goodsModel;//货物名称
	/**
	 * Must be non-empty before submit proceeds; set together with packageTypeName from the same
	 * dialog index.
	 */
	private String packageTypeID;
	private String packageTypeName;
	private String startPortID;//起运港id
	private String endPortID;//目的港id
	private String clauseTypeID;
	private String clauseTypeName;
	
	private List<InsureModel> insureList;
	/**
	 * Id and name arrays are parallel, with entry i of one matching entry i of the other. They
	 * stay null until the first successful fetch, and onClick uses that null to decide between
	 * fetching and showing the dialog.
	 */
	private String[] clauseTypeIDArray;
	private String[] clauseTypeNameArray;
	private String[] packageTypeIDArray;
	private String[] packageTypeNameArray;
	/**
	 * Built from insureList in the same order, so a dialog index works directly as an insureList
	 * index.
	 */
	private String[] insureNameArray;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews must run before the default labels are set below, because it is what fills the
		// view fields.
		setContentView(R.layout.act_want_delivery);
		initTitleBar("我要发货");
		ExitApplication.getInstance().addActivity(this);
		bindViews();
		
		// Labels start on index 0 of each list, matching the initial values of the index fields.
		mTxt_pay_type.setText(Constant.PAY_TYPE_LIST[payType]);
		mTxt_qianshoudan.setText(MyUtils.QIANSHOU_TYPE_LIST_STR[qianshouType]);
		mTxt_songhuofangshi.setText(Constant.CONSIGNMENT_TYPE_LIST[startConsignmentType]);
		mTxt_shfs.setText(Constant.CONSIGNMENT_TYPE_LIST[endConsignmentType]);
		// The listener was attached in bindViews, so this fires onCheckedChanged only if the box
		// starts checked; in that case all insurance state is reset.
		mCheck_bxxx.setChecked(false);
		
		
	}
	
	/**
	 * Looks up every view from act_want_delivery and attaches this activity as the listener for
	 * the clickable rows, the checkbox, the warning icon and the submit button.
	 */
	private void bindViews(){
		mLl_address_fh=(LinearLayout)findViewById(R.id.ll_address_fh);//发货地址
		mTv_fh_name=(TextView)findViewById(R.id.tv_fh_name);
		mTv_fh_msg=(TextView)findViewById(R.id.tv_fh_msg);
		mLl_address_sh=(LinearLayout)findViewById(R.id.ll_address_sh);	//收货地址
		mTv_sh_name=(TextView)findViewById(R.id.tv_sh_name);
		mTv_sh_msg=(TextView)findViewById(R.id.tv_sh_msg);
		mLl_hwmc=(LinearLayout)findViewById(R.id.ll_hwmc);	//货物名称
		mTxt_hwmc=(TextView)findViewById(R.id.txt_hwmc);
		mLl_bzlx=(LinearLayout)findViewById(R.id.ll_bzlx);//包装类型
		mTxt_bzlx=(TextView)findViewById(R.id.txt_bzlx);
		mTxt_goods_number=(EditText)findViewById(R.id.txt_goods_number);//入箱(SKU)个数
		mTxt_goods_weight=(EditText)findViewById(R.id.txt_goods_weight);//货物重量
		mTxt_goods_cmb=(EditText)findViewById(R.id.txt_goods_cmb);//货物体积
		mTxt_goods_maitou=(EditText)findViewById(R.id.txt_goods_maitou);//货物麦头标
		mLl_ysxx=(LinearLayout)findViewById(R.id.ll_ysxx);//运输信息
		mLl_qyg=(LinearLayout)findViewById(R.id.ll_qyg);//起运港
		mTxt_qyg=(TextView)findViewById(R.id.txt_qyg);
		mLl_mdg=(LinearLayout)findViewById(R.id.ll_mdg);//目的港
		mTxt_mdg=(TextView)findViewById(R.id.txt_mdg);
		mLl_freight_clause=(LinearLayout)findViewById(R.id.ll_freight_clause);	//运价条款
		mTxt_freight_clause=(TextView)findViewById(R.id.txt_freight_clause);
		mLl_pay_type=(LinearLayout)findViewById(R.id.ll_pay_type);	//结算方式
		mTxt_pay_type=(TextView)findViewById(R.id.txt_pay_type);
		mLl_qianshoudan=(LinearLayout)findViewById(R.id.ll_qianshoudan);	//签收单
		mTxt_qianshoudan=(TextView)findViewById(R.id.txt_qianshoudan);
		mLl_songhuofangshi=(LinearLayout)findViewById(R.id.ll_songhuofangshi);	//送货方式
		mTxt_songhuofangshi=(TextView)findViewById(R.id.txt_songhuofangshi);
		mLl_shfs=(LinearLayout)findViewById(R.id.ll_shfs);	//收货方式
		mTxt_shfs=(TextView)findViewById(R.id.txt_shfs);
		mCheck_bxxx=(CheckBox)findViewById(R.id.check_bxxx);//购买保险信息复选框
		mLl_bxxx=(LinearLayout)findViewById(R.id.ll_bxxx);//保险信息
		mLl_zxtk=(LinearLayout)findViewById(R.id.ll_zxtk);//主险条款
		mTxt_zxtk=(TextView)findViewById(R.id.txt_zxtk);
		mTxt_fl=(TextView)findViewById(R.id.txt_fl);//费率
		mTxt_hwjz=(EditText)findViewById(R.id.txt_hwjz);//货物价值
		mLl_jcbl=(LinearLayout)findViewById(R.id.ll_jcbl);	//附加比例
		mTxt_jcbl=(TextView)findViewById(R.id.txt_jcbl);
		mTxt_bxje=(TextView)findViewById(R.id.txt_bxje);//保险金额
		mBtn_tjdd=(Button)findViewById(R.id.btn_tjdd);//提交订单
		mImg_warn=(ImageView)findViewById(R.id.img_warn);

		mLl_address_fh.setOnClickListener(this);
		mLl_address_sh.setOnClickListener(this);
		mLl_hwmc.setOnClickListener(this);
		mLl_bzlx.setOnClickListener(this);
		mLl_qyg.setOnClickListener(this);
		mLl_mdg.setOnClickListener(this);
		mLl_freight_clause.setOnClickListener(this);
		mLl_pay_type.setOnClickListener(this);
		mLl_qianshoudan.setOnClickListener(this);
		mLl_songhuofangshi.setOnClickListener(this);
		mLl_shfs.setOnClickListener(this);
		mCheck_bxxx.setOnCheckedChangeListener(this);
		mLl_zxtk.setOnClickListener(this);
		mImg_warn.setOnClickListener(this);
		mLl_jcbl.setOnClickListener(this);
		mBtn_tjdd.setOnClickListener(this);
		
		// Recomputes the insured amount on every edit of the goods value, including when
		// onCheckedChanged clears the field programmatically.
		mTxt_hwjz.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateInsureView();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		// Each row opens either a list dialog or a picker activity; the results flow back into the
		// fields that submit reads.
		switch (v.getId()) {
		case R.id.btn_tjdd://提交订单
			submit();
			break;

		case R.id.ll_pay_type://结算方式
			choosePayTypeDialog();
			break;
		case R.id.ll_songhuofangshi://送货方式
			chooseConsignmentTypeDialog(0);
			break;
		case R.id.ll_address_fh://发货地址
			// Request codes tie each picker to its branch in onActivityResult: 2 sender, 1
			// receiver, 3 cargo, 5 origin port, 4 destination port. The "type" extra tells the
			// shared list screen which side is being picked.
			Intent i_fh=new Intent(this, Act_ContactList.class);
			i_fh.putExtra("type", 2);
			startActivityForResult(i_fh, 2);
			break;
		case R.id.ll_address_sh://收货地址
			Intent i_sh=new Intent(this, Act_ContactList.class);
			i_sh.putExtra("type", 1);
			startActivityForResult(i_sh, 1);
			break;
		case R.id.ll_hwmc://货物名称
			Intent i_hwmc=new Intent(this, Act_CategoryType.class);
			startActivityForResult(i_hwmc, 3);
			break;
		case R.id.ll_bzlx://包装类型
			// The first tap fetches and then opens the dialog from the network callback; later
			// taps reuse the cached arrays without a request.
			if(packageTypeNameArray!=null){
				choosePackageTypeDialog();
			}else{
				getPackageTypeDatas();
			}
			
			break;
		case R.id.ll_qyg://起运港
			Intent i_qyg=new Intent(this, Act_PortList.class);
			i_qyg.putExtra("type", 0);
			startActivityForResult(i_qyg, 5);
			break;
		case R.id.ll_mdg://目的港
			Intent i_mdg=new Intent(this, Act_PortList.class);
			i_mdg.putExtra("type", 1);
			startActivityForResult(i_mdg, 4);
			break;
		case R.id.ll_freight_clause://运费条款
			if(clauseTypeNameArray!=null){
				chooseClauseTypeDialog();
			}else{
				getClauseTypeDatas();
			}
			
			break;
		case R.id.ll_qianshoudan://签收单
			chooseQianshouTypeDialog();
			break;
		case R.id.ll_shfs://收货方式
			chooseConsignmentTypeDialog(1);
			break;
		case R.id.ll_zxtk://主险条款
			if(insureNameArray!=null){
				chooseInsureDialog();
			}else{
				getInsureDatas();
			}
			
			break;
		case R.id.img_warn://条款详情
			// The icon is made visible in chooseInsureDialog after a clause is picked and hidden
			// when insurance is unchecked, and this lookup relies on chooseInsureId being a valid
			// index at that point.
			InsureModel model=insureList.get(chooseInsureId);
			new AlertDialog.Builder(this).setTitle(model.clasuse_name+"详情").setMessage(model.describe).create().show();
			break;
		case R.id.ll_jcbl://加成比例
			chooseAddScaleDialog();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored, so earlier selections stay in place.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1://选择收货人
				if(data!=null){
					receiptContact=(ContactModel) data.getSerializableExtra("contact");
					updateAddressMsg();
				}
				break;
				
			case 2://选择发货人
				if(data!=null){
					sendContact=(ContactModel) data.getSerializableExtra("contact");
					updateAddressMsg();
				}
				break;
			case 3://选择货物名称
				if(data!=null){
					goodsModel=(CargoModel) data.getSerializableExtra("CargoModel");
					// The label shows the cargo code followed by the type name; submit sends
					// goodsModel's id, name and code separately.
					mTxt_hwmc.setText(goodsModel.cargo_code+" "+goodsModel.cargo_type_name);
				}
				break;
			case 4://选择目的港
				if(data!=null){
					// The port name is written only to the label, and submit reads it back from
					// there as pod_name.
					endPortID=data.getStringExtra("portID");
					mTxt_mdg.setText(data.getStringExtra("portName"));
				}
				break;
			case 5://选择起运港
				if(data!=null){
					// As with the destination, the origin name is kept only in mTxt_qyg and read
					// back as pol_name.
					startPortID=data.getStringExtra("portID");
					mTxt_qyg.setText(data.getStringExtra("portName"));
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Refreshes both contact panels and skips whichever contact is still null, so it can run after
	 * either picker returns.
	 */
	private void updateAddressMsg(){
		if(null!=sendContact){
			mTv_fh_name.setText("发货人："+MyUtils.getText(sendContact.contact_unit));
			mTv_fh_msg.setText(MyUtils.getText(sendContact.template_content));
		}
		if(null!=receiptContact){
			mTv_sh_name.setText("收货人："+MyUtils.getText(receiptContact.contact_unit));
			mTv_sh_msg.setText(MyUtils.getText(receiptContact.template_content));
		}
	}
	
	/**
	 * 包装类型弹框
	 */
	private void choosePackageTypeDialog(){
		// An empty cached array shows a toast instead of an empty dialog; a fetch that returns
		// nothing never reaches here because the arrays then stay null.
		if(packageTypeNameArray.length>0){
			new AlertDialog.Builder(this).setTitle("包装类型").setItems(packageTypeNameArray, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The same index is read from both parallel arrays, so the name and id always
					// belong to one dictionary entry.
					packageTypeName=packageTypeNameArray[which];
					packageTypeID=packageTypeIDArray[which];
					mTxt_bzlx.setText(packageTypeName);
					dialog.dismiss();
				}
			}).create().show();
		}else{
			ProjectUtil.showTextToast(this, "没有可选包装类型");
		}
	}
	
	/**
	 * 运费条款弹框
	 */
	private void chooseClauseTypeDialog(){
		if(clauseTypeNameArray.length>0){
			new AlertDialog.Builder(this).setTitle("运费条款").setItems(clauseTypeNameArray, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Updates the name and id together from the same dialog index, as in the
					// package type dialog.
					clauseTypeName=clauseTypeNameArray[which];
					clauseTypeID=clauseTypeIDArray[which];
					mTxt_freight_clause.setText(clauseTypeName);
					dialog.dismiss();
				}
			}).create().show();
		}else{
			ProjectUtil.showTextToast(this, "没有可选运费条款");
		}
	}
	
	/**
	 * 结算方式
	 */
	private void choosePayTypeDialog(){
		new AlertDialog.Builder(this).setTitle("结算方式").setItems(Constant.PAY_TYPE_LIST, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog position is stored directly as payType, so list order must match the
				// values the server expects.
				payType=which;
				mTxt_pay_type.setText(Constant.PAY_TYPE_LIST[payType]);
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * 签收单方式
	 */
	private void chooseQianshouTypeDialog(){
		new AlertDialog.Builder(this).setTitle("签收单").setItems(MyUtils.QIANSHOU_TYPE_LIST_STR, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position 0 of the list later becomes an empty return_no in submit.
				qianshouType=which;
				mTxt_qianshoudan.setText(MyUtils.QIANSHOU_TYPE_LIST_STR[qianshouType]);
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * 加成比例
	 */
	private void chooseAddScaleDialog(){
		new AlertDialog.Builder(this).setTitle("加成比例").setItems(Constant.ADD_SCALE_LIST, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTxt_jcbl.setText(Constant.ADD_SCALE_LIST[which]);
				// An entry such as "0.1" gives a factor of 1.1, while the label shows the raw
				// entry. The amount is then recomputed because the factor multiplies it.
				addScale=1+Double.parseDouble(Constant.ADD_SCALE_LIST[which]);
				updateInsureView();
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * 送货方式选择
	 * param 0 送货方式 1 收货方式
	 */
	private void chooseConsignmentTypeDialog(final int type){
		// One dialog serves both sides: type 0 writes the origin fields and type 1 writes the
		// destination fields, with the same option list for each.
		String title="送货方式";
		if(type==1){
			title="收货方式";
		}
		new AlertDialog.Builder(this).setTitle(title).setItems(Constant.CONSIGNMENT_TYPE_LIST, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(type==0){
						startConsignmentType=which;
						mTxt_songhuofangshi.setText(Constant.CONSIGNMENT_TYPE_LIST[startConsignmentType]);
					}else{
						endConsignmentType=which;
						mTxt_shfs.setText(Constant.CONSIGNMENT_TYPE_LIST[endConsignmentType]);
					}
					dialog.dismiss();
				}
			}).create().show();
	}
	
	/**
	 * 复选款保险弹框
	 */
	private void chooseInsureDialog(){
		if(insureNameArray.length>0){
			new AlertDialog.Builder(this).setTitle("主险条款").setItems(insureNameArray, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The position is used at once against insureList, which is valid because
					// insureNameArray was built from that list in the same order.
					chooseInsureId=which;
					insureRate=insureList.get(chooseInsureId).insure_rate;
					// Showing the icon enables the clause-details branch in onClick, which needs
					// chooseInsureId set as it is here.
					mImg_warn.setVisibility(View.VISIBLE);
					mTxt_zxtk.setText(insureNameArray[chooseInsureId]);
					mTxt_fl.setText(insureRate+"");
					updateInsureView();
					dialog.dismiss();
				}
			}).create().show();
		}else{
			ProjectUtil.showTextToast(this, "没有可选条款");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the insurance checkbox is registered with this listener; the switch keeps other ids
		// as no-ops.
		switch (buttonView.getId()) {
		case R.id.check_bxxx://购买保险复选框
			if (isChecked) {
				buyInsur = 1;
				mLl_bxxx.setVisibility(View.VISIBLE);
			} else {
				// Unchecking resets the clause, rate, markup and every insurance label, so
				// checking the box again starts from a blank insurance section.
				buyInsur = 0;
				mLl_bxxx.setVisibility(View.GONE);
				chooseInsureId=-1;
				mImg_warn.setVisibility(View.INVISIBLE);
				insureRate=0d;
				addScale=1d;
				mTxt_fl.setText("");
				mTxt_zxtk.setText("请选择");
				mTxt_jcbl.setText("");
				mTxt_bxje.setText("");
				// Clearing the value fires the text watcher, which blanks the amount; the explicit
				// call below does the same after the markup reset.
				mTxt_hwjz.setText("");
				updateInsureView();
			}
			break;
		default:
			break;

		}
		
	}
	
	/**
	 * 刷新保险金额
	 */
	private void updateInsureView(){
		String s=mTxt_hwjz.getText().toString().trim();
		if (!TextUtils.isEmpty(s)) {
			// Text that cannot be parsed leaves d at 0, so the label shows a formatted zero rather
			// than being cleared.
			double d = 0d;
			try {
				d = Double.parseDouble(s);
			} catch (NumberFormatException e) {
				
			}
			//货物价值 * 万元  *（1+ 加成比例） * 费率  = 保险金额
			d=d*10000;
			// With no clause chosen, the rate step is skipped and the result is value × 10000 ×
			// factor.
			if(chooseInsureId!=-1){
				d=d*insureList.get(chooseInsureId).insure_rate;
			}
			d=d*addScale;
			mTxt_bxje.setText(MyUtils.formatPrice2(d));
		}else{
			mTxt_bxje.setText("");
		}
	}
	
	/**
	 * 提交订单
	 */
	private void submit(){
		// Checks run in form order, and the first failure shows a toast and returns, so no request
		// is sent until every required field passes.
		if(null==sendContact){
			ProjectUtil.showTextToast(this, "请选择发货人信息");
			return;
		}
		
		if(null==receiptContact){
			ProjectUtil.showTextToast(this, "请选择收货人信息");
			return;
		}
		
		if(goodsModel==null){
			ProjectUtil.showTextToast(this, "请选择货物");
			return;
		}
		
		if(TextUtils.isEmpty(packageTypeID)){
			ProjectUtil.showTextToast(this, "请选择货物包装类型");
			return;
		}
		
		String goods_number=mTxt_goods_number.getText().toString().trim();
		String goods_weight=mTxt_goods_weight.getText().toString().trim();
		String goods_cmb=mTxt_goods_cmb.getText().toString().trim();
		String goods_maitou=mTxt_goods_maitou.getText().toString().trim();
		if(TextUtils.isEmpty(goods_number)){
			ProjectUtil.showTextToast(this, "请填写货物数量");
			return;
		}else{
			try {
				// The parse result is only a format check; the trimmed text itself is what gets
				// sent.
				Integer.parseInt(goods_number);
			} catch (Exception e) {
				ProjectUtil.showTextToast(this, "请填写正确格式的货物数量");
				return;
			}
		}
		
		// Weight and volume accept any decimal format that Double.parseDouble takes.
		if(TextUtils.isEmpty(goods_weight)){
			ProjectUtil.showTextToast(this, "请填写货物重量");
			return;
		}else{
			try {
				Double.parseDouble(goods_weight);
			} catch (Exception e) {
				ProjectUtil.showTextToast(this, "请填写正确格式的货物重量");
				return;
			}
		}
		
		if(TextUtils.isEmpty(goods_cmb)){
			ProjectUtil.showTextToast(this, "请填写货物体积");
			return;
		}else{
			try {
				Double.parseDouble(goods_cmb);
			} catch (Exception e) {
				ProjectUtil.showTextToast(this, "请填写正确格式的货物体积");
				return;
			}
		}
		
		if(TextUtils.isEmpty(startPortID)){
			ProjectUtil.showTextToast(this, "请选择起始港信息");
			return;
		}
		
		if(TextUtils.isEmpty(endPortID)){
			ProjectUtil.showTextToast(this, "请选择目的港信息");
			return;
		}
		
		if(TextUtils.isEmpty(clauseTypeID)){
			ProjectUtil.showTextToast(this, "请选择运费条款");
			return;
		}
		
		// The goods value is read regardless of the checkbox, but it is validated and sent only
		// when insurance is being bought.
		String price=mTxt_hwjz.getText().toString().trim();
		if(buyInsur==1){
			// A clause is required before the value check, so insureList.get(chooseInsureId) below
			// is reached only with a chosen index.
			if(chooseInsureId==-1){
				ProjectUtil.showTextToast(this, "请选择主险条款");
				return;
			}
			if(TextUtils.isEmpty(price)){
				ProjectUtil.showTextToast(this, "请填写货物价值");
				return;
			}
			try {
				Double.parseDouble(price);
			} catch (Exception e) {
				ProjectUtil.showTextToast(this, "请填写正确格式的货物价值");
				return;
			}
		}
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("PolId", sendContact.id);
		params.put("PoDId", receiptContact.id);
		params.put("goodsId", goodsModel.id);
		params.put("goodsName", goodsModel.cargo_type_name);
		params.put("cargo_code", goodsModel.cargo_code);
		params.put("goodsPackage", packageTypeID);
		params.put("goodsPackageName", packageTypeName);
		params.put("goodsKg", goods_weight);
		params.put("goodsM", goods_cmb);
		params.put("goodsNumber", goods_number);
		// The shipping mark is optional and is sent even when empty.
		params.put("goodsMarks", goods_maitou);
		params.put("pol_id", startPortID);
		params.put("pol_name", mTxt_qyg.getText().toString());
		params.put("pod_id", endPortID);
	    params.put("pod_name", mTxt_mdg.getText().toString());
		params.put("freight_clause_id", clauseTypeID);
	    params.put("freight_clause", clauseTypeName);
	    params.put("payType", payType+"");
	    
	    // Index 0 is encoded as an empty string; any other choice sends its index.
	    if(qianshouType!=0){
	    	params.put("return_no", qianshouType+"");
	    }else{
	    	params.put("return_no", "");
	    }
	    params.put("sel_pol_shipment", startConsignmentType+"");
	    params.put("sel_pod_shipment", endConsignmentType+"");
	    params.put("buyInsur",buyInsur+"");
	    // Insurance fields come straight from the chosen InsureModel, so the server receives the
	    // clause's own id, description and rate.
	    if(buyInsur==1){
	    	params.put("rate_id",insureList.get(chooseInsureId).id);
		    params.put("describe", insureList.get(chooseInsureId).describe);
			params.put("clasuse_name", insureList.get(chooseInsureId).clasuse_name);
			params.put("goodsValues", price);
			// Sends the ratio, not the factor; for a factor of 1.1 this is 1.1 - 1, converted with
			// plain double-to-string.
			if(addScale!=1){
				params.put("add_scale", (addScale-1)+"");
			}
	    	params.put("insure_rate", insureList.get(chooseInsureId).insure_rate+"");
	    }
	    
	    
	    showProgressDialog();
		// The progress dialog shown above is dismissed in both callbacks. Only code 0 shows the
		// success toast and closes the screen; other codes leave the form filled.
		NetUtil.getInstance().sendGet(this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/DeliverGoods"), params, new HttpResponseHanderImpl() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				dissmissProgress();
				try {
					if(response.optInt("code")==0){
						ProjectUtil.showTextToast(Act_WantDelivery.this, "提交成功");
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFaile(String error) {
				super.onFaile(error);
				dissmissProgress();
			}
		});
		
		
	}
	
	/**
	 * 获取包装类型数据
	 */
	private void getPackageTypeDatas(){
		// Requests dictionary entries with type 6 and turns the codedict array into the package
		// type id/name arrays.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "6");
		showProgressDialog();
		NetUtil.getInstance().sendGet(this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/BackCodeDict"), params, new HttpResponseHanderImpl() {
			
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				dissmissProgress();
				try {
					if(response.optInt("code")==0){
						JSONArray resultList = response.getJSONArray("codedict");
						ArrayList<ConstantModel> data = JSONHelper.parseArrayList(resultList, ConstantModel.class);
						// The arrays are assigned only when entries come back, so an empty or
						// failed response leaves them null and the next tap fetches again.
						if (data!=null&&data.size()>0) {
							packageTypeIDArray=new String[data.size()];
							packageTypeNameArray=new String[data.size()];
							for (int i=0;i<data.size();i++) {
								ConstantModel model=data.get(i);
								packageTypeIDArray[i]=model.id;
								packageTypeNameArray[i]=model.display_value_cn;
							}
							// Opens the dialog straight after caching, so the first tap behaves
							// like later ones apart from the wait.
							choosePackageTypeDialog();
						}else{
							ProjectUtil.showTextToast(Act_WantDelivery.this, "没有可选包装类型");
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFaile(String error) {
				super.onFaile(error);
				dissmissProgress();
			}
		});
	}
	
	/**
	 * 获取运费款项
	 */
	private void getClauseTypeDatas(){
		// Same flow as the package type fetch, but with type 4, filling the freight clause arrays
		// instead.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "4");
		showProgressDialog();
		NetUtil.getInstance().sendGet(this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/BackCodeDict"), params, new HttpResponseHanderImpl() {
			
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				dissmissProgress();
				try {
					if(response.optInt("code")==0){
						JSONArray resultList = response.getJSONArray("codedict");
						ArrayList<ConstantModel> data = JSONHelper.parseArrayList(resultList, ConstantModel.class);
						// As with package types, an empty result leaves the arrays null so a later
						// tap retries the fetch.
						if (data!=null&&data.size()>0) {
							clauseTypeIDArray=new String[data.size()];
							clauseTypeNameArray=new String[data.size()];
							for (int i=0;i<data.size();i++) {
								ConstantModel model=data.get(i);
								clauseTypeIDArray[i]=model.id;
								clauseTypeNameArray[i]=model.display_value_cn;
							}
							chooseClauseTypeDialog();
						}else{
							ProjectUtil.showTextToast(Act_WantDelivery.this, "没有可选运费条款");
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFaile(String error) {
				super.onFaile(error);
				dissmissProgress();
			}
		});
	}
	
	/**
	 * 获取主险条款
	 */
	private void getInsureDatas(){
		
		showProgressDialog();
		// This request sends no parameters and reads clauses from the insurate array of the
		// response.
		NetUtil.getInstance().sendGet(this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/BackAllInsur"), new HttpResponseHanderImpl() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				dissmissProgress();
				try {
					if(response.optInt("code")==0){
						JSONArray resultList = response.getJSONArray("insurate");
						// insureList is replaced even when the response is empty, but
						// insureNameArray is built only for a non-empty list, so an empty result
						// still triggers a new fetch on the next tap.
						insureList = JSONHelper.parseArrayList(resultList, InsureModel.class);
						if (insureList!=null&&insureList.size()>0) {
							insureNameArray=new String[insureList.size()];
							for (int i=0;i<insureList.size();i++) {
								// Names are added in list order, which keeps dialog positions and
								// insureList indexes aligned.
								insureNameArray[i]=insureList.get(i).clasuse_name;
							}
							chooseInsureDialog();
						}else{
							ProjectUtil.showTextToast(Act_WantDelivery.this, "没有可选条款");
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFaile(String error) {
				super.onFaile(error);
				dissmissProgress();
			}
		});
	}
	

}
