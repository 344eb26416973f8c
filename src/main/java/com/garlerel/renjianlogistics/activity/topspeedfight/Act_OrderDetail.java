/*
 * Shows the details of one order, fetched by the orderId passed in the starting Intent. onCreate
 * binds every view first. It then either requests the order, or shows a toast and finishes when
 * the id is empty. The reply carries four parts, transinfo, insurance, cargoinfo and consign. Each
 * part is parsed into its own model and written to the screen by its own update method. Each part
 * is read inside its own try block, so a missing key or bad value in one part does not stop the
 * others from being shown. The cancel button only closes the screen.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.OrderDetail1;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.OrderDetail2;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.OrderDetail3;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.OrderDetail4;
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
 * 订单详情
 *
 */
public class Act_OrderDetail extends BaseActivity {

	/**
	 * View references filled by bindViews; they are null until it runs after setContentView.
	 */
	private LinearLayout mLl_address_fh;
	private TextView mTv_fh_name;
	private TextView mTv_fh_msg;
	private LinearLayout mLl_address_sh;
	private TextView mTv_sh_name;
	private TextView mTv_sh_msg;
	private LinearLayout mLl_hwmc;
	private TextView mTxt_hwmc;
	private LinearLayout mLl_bzlx;
	private TextView mTxt_bzlx;
	private TextView mTxt_goods_number;
	private TextView mTxt_goods_weight;
	private TextView mTxt_goods_cmb;
	private TextView mTxt_goods_maitou;
	private LinearLayout mLl_ysxx;
	private LinearLayout mLl_qyg;
	private TextView mTxt_qyg;
	private LinearLayout mLl_mdg;
	private TextView mTxt_mdg;
	private LinearLayout mLl_freight_clause;
	private TextView mTxt_freight_clause;
	private LinearLayout mLl_pay_type;
	private TextView mTxt_pay_type;
	private LinearLayout mLl_qianshoudan;
	private TextView mTxt_qianshoudan;
	private LinearLayout mLl_songhuofangshi;
	private TextView mTxt_songhuofangshi;
	private LinearLayout mLl_shfs;
	private TextView mTxt_shfs;
	private TextView mTxt_sftb;
	private LinearLayout mLl_bxxx;
	private LinearLayout mLl_zxtk;
	private ImageView mImg_warn;
	private TextView mTxt_zxtk;
	private TextView mTxt_fl;
	private TextView mTxt_hwjz;
	private LinearLayout mLl_jcbl;
	private TextView mTxt_jcbl;
	private TextView mTxt_bxje;
	private Button mBtn_cancel;

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout. Every
	 * update method relies on these references being set.
	 */
	private void bindViews() {
		mLl_address_fh = (LinearLayout) findViewById(R.id.ll_address_fh);
		mTv_fh_name = (TextView) findViewById(R.id.tv_fh_name);
		mTv_fh_msg = (TextView) findViewById(R.id.tv_fh_msg);
		mLl_address_sh = (LinearLayout) findViewById(R.id.ll_address_sh);
		mTv_sh_name = (TextView) findViewById(R.id.tv_sh_name);
		mTv_sh_msg = (TextView) findViewById(R.id.tv_sh_msg);
		mLl_hwmc = (LinearLayout) findViewById(R.id.ll_hwmc);
		mTxt_hwmc = (TextView) findViewById(R.id.txt_hwmc);
		mLl_bzlx = (LinearLayout) findViewById(R.id.ll_bzlx);
		mTxt_bzlx = (TextView) findViewById(R.id.txt_bzlx);
		mTxt_goods_number = (TextView) findViewById(R.id.txt_goods_number);
		mTxt_goods_weight = (TextView) findViewById(R.id.txt_goods_weight);
		mTxt_goods_cmb = (TextView) findViewById(R.id.txt_goods_cmb);
		mTxt_goods_maitou = (TextView) findViewById(R.id.txt_goods_maitou);
		mLl_ysxx = (LinearLayout) findViewById(R.id.ll_ysxx);
		mLl_qyg = (LinearLayout) findViewById(R.id.ll_qyg);
		mTxt_qyg = (TextView) findViewById(R.id.txt_qyg);
		mLl_mdg = (LinearLayout) findViewById(R.id.ll_mdg);
		mTxt_mdg = (TextView) findViewById(R.id.txt_mdg);
		mLl_freight_clause = (LinearLayout) findViewById(R.id.ll_freight_clause);
		mTxt_freight_clause = (TextView) findViewById(R.id.txt_freight_clause);
		mLl_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
		mTxt_pay_type = (TextView) findViewById(R.id.txt_pay_type);
		mLl_qianshoudan = (LinearLayout) findViewById(R.id.ll_qianshoudan);
		mTxt_qianshoudan = (TextView) findViewById(R.id.txt_qianshoudan);
		mLl_songhuofangshi = (LinearLayout) findViewById(R.id.ll_songhuofangshi);
		mTxt_songhuofangshi = (TextView) findViewById(R.id.txt_songhuofangshi);
		mLl_shfs = (LinearLayout) findViewById(R.id.ll_shfs);
		mTxt_shfs = (TextView) findViewById(R.id.txt_shfs);
		mTxt_sftb = (TextView) findViewById(R.id.txt_sftb);
		mLl_bxxx = (LinearLayout) findViewById(R.id.ll_bxxx);
		mLl_zxtk = (LinearLayout) findViewById(R.id.ll_zxtk);
		mImg_warn = (ImageView) findViewById(R.id.img_warn);
		mTxt_zxtk = (TextView) findViewById(R.id.txt_zxtk);
		mTxt_fl = (TextView) findViewById(R.id.txt_fl);
		mTxt_hwjz = (TextView) findViewById(R.id.txt_hwjz);
		mLl_jcbl = (LinearLayout) findViewById(R.id.ll_jcbl);
		mTxt_jcbl = (TextView) findViewById(R.id.txt_jcbl);
		mTxt_bxje = (TextView) findViewById(R.id.txt_bxje);
		mBtn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_order_detail);
		initTitleBar("详情");
		// Views are bound before the request goes out, so the response callbacks find them set.
		bindViews();
		String orderId = getIntent().getStringExtra("orderId");
		// An absent or empty orderId shows a toast and finishes without sending a request, since
		// TextUtils.isEmpty covers both null and empty.
		if (!TextUtils.isEmpty(orderId)) {
			getDatas(orderId);
		} else {
			ProjectUtil.showTextToast(this, "订单ID为空");
			finish();
		}

		mBtn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Sends the id as consignId and shows the progress dialog; both callbacks dismiss it before
	 * doing anything else.
	 */
	private void getDatas(String orderId) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("consignId", orderId);
		NetUtil.getInstance().sendGet(
				Act_OrderDetail.this, Constant.server("http://203.0.113.10:8085/at-lcl/topspeedfight/seaTransportConsign"),
				params, new HttpResponseHanderImpl() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Act_OrderDetail.this.dissmissProgress();
						try {
							int code = response.optInt("code");
							// A nonzero code leaves every section with the text the layout gives
							// it.
							if (code == 0) {
								// getJSONObject throws when transinfo is absent. The empty catch
								// swallows that, so the next section still runs.
								try {
									OrderDetail1 transinfo = JSONHelper
											.parseObject(response
													.getJSONObject("transinfo"),
													OrderDetail1.class);
									if (transinfo != null) {
										updateTransinfoView(transinfo);
									}
								} catch (Exception e) {
								}
								// Only a parsed insurance object turns the insurance block on.
								// When it is absent, that block and the insured flag keep what the
								// layout set.
								try {
									OrderDetail4 insurance = JSONHelper
											.parseObject(response
													.getJSONObject("insurance"),
													OrderDetail4.class);
									if (insurance != null) {
										updateInsuranceView(insurance);
									}
								} catch (Exception e) {
								}
								
								// cargoinfo is an array, but updateCargoinfoView shows only its
								// first entry.
								try {
									JSONArray resultList = response
											.getJSONArray("cargoinfo");
									ArrayList<OrderDetail2> data = JSONHelper
											.parseArrayList(resultList,
													OrderDetail2.class);
									if (data != null) {
										updateCargoinfoView(data);
									}
								} catch (Exception e) {
								}
								// consign fills the ports, the payment fields, the shipper and
								// consignee lines, and the return-slip status.
								try {
									OrderDetail3 consign = JSONHelper
											.parseObject(response
													.getJSONObject("consign"),
													OrderDetail3.class);
									if (consign != null) {
										updateConsignView(consign);
									}
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFaile(String error) {
						super.onFaile(error);
						Act_OrderDetail.this.dissmissProgress();
					}
				});

	}

	/**
	 * Both shipment fields are indexes into CONSIGNMENT_TYPE_LIST. An out-of-range value throws
	 * ArrayIndexOutOfBoundsException, which the caller's catch absorbs. For example, a valid
	 * sel_pol_shipment with an out-of-range sel_pod_shipment sets only the first text.
	 */
	private void updateTransinfoView(final OrderDetail1 transinfo) {
		mTxt_songhuofangshi.setText(Constant.CONSIGNMENT_TYPE_LIST[transinfo.sel_pol_shipment]);
		mTxt_shfs.setText(Constant.CONSIGNMENT_TYPE_LIST[transinfo.sel_pod_shipment]);
	}

	private void updateConsignView(OrderDetail3 consign) {
		mTxt_qyg.setText(MyUtils.getText(consign.pol_name));
		mTxt_mdg.setText(MyUtils.getText(consign.pod_name));
		mTxt_freight_clause.setText(MyUtils.getText(consign.freight_clause));
		// pay_mode_type indexes PAY_TYPE_LIST. An out-of-range value throws here, and then the
		// shipper, consignee and return-slip lines below are never set.
		mTxt_pay_type.setText(Constant.PAY_TYPE_LIST[consign.pay_mode_type]);
		mTv_fh_name.setText("发货人："+MyUtils.getText(consign.consignor_name));
		mTv_fh_msg.setText(MyUtils.getText(consign.consignor_description));
		mTv_sh_name.setText("收货人："+MyUtils.getText(consign.consignee_name));
		mTv_sh_msg.setText(MyUtils.getText(consign.consignee_description));
		// The return-slip status depends only on whether return_no has text: empty gives the
		// no-return label, anything else gives the needs-return label.
		if (MyUtils.isTextEmpty(consign.return_no)) {
			mTxt_qianshoudan.setText("无需返单");
		}else{
			mTxt_qianshoudan.setText("需返单");
		}
	}

	/**
	 * Called only when an insurance object parsed. It marks the order insured and reveals the
	 * insurance block and the warning icon.
	 */
	private void updateInsuranceView(final OrderDetail4 insurance) {
		mTxt_sftb.setText("是");
		mLl_bxxx.setVisibility(View.VISIBLE);
		mImg_warn.setVisibility(View.VISIBLE);

		// The listener holds on to the insurance model. Tapping the icon shows the primary clause
		// in the dialog title and the special clause as its body.
		mImg_warn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Act_OrderDetail.this)
						.setTitle(insurance.primary_clause + "详情")
						.setMessage(insurance.insurance_special_clause)
						.create().show();
			}
		});
		mTxt_zxtk.setText(MyUtils.getText(insurance.primary_clause));
		mTxt_fl.setText(MyUtils.getText(insurance.insure_rate));
		// Cargo value and insured amount go through formatPrice, while the rate and the add scale
		// go through getText.
		mTxt_hwjz.setText(MyUtils.formatPrice(insurance.cargo_value));
		mTxt_jcbl.setText(MyUtils.getText(insurance.add_scale));
		mTxt_bxje.setText(MyUtils.formatPrice(insurance.insurance_amount));
	}

	/**
	 * Only the first cargo entry is shown; an empty list leaves the cargo fields as the layout set
	 * them.
	 */
	private void updateCargoinfoView(List<OrderDetail2> data) {
		if (data != null && data.size() > 0) {
			OrderDetail2 cargoinfo = data.get(0);
			mTxt_hwmc.setText(MyUtils.getText(cargoinfo.commodity_name));
			mTxt_bzlx.setText(MyUtils.getText(cargoinfo.package_type_desc));
			mTxt_goods_number.setText(MyUtils.getText(cargoinfo.no_of_packages));
			mTxt_goods_weight
					.setText(MyUtils.getText(cargoinfo.cargo_gross_weight));
			mTxt_goods_cmb.setText(MyUtils.getText(cargoinfo.cargo_gross_cube));
			mTxt_goods_maitou.setText(MyUtils.getText(cargoinfo.cargo_marks_number));
		}
	}

}
