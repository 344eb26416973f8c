/*
 * Shows the details of one order. onCreate queues a network request carrying the stored user
 * credentials and the "orderId" intent extra. branchHandler parses the JSON reply into a
 * BranchModel2, and setData writes it into the text views. Strings that are empty or the literal
 * "null" are shown blank, and four integer flags are turned into fixed labels. Two tap targets
 * expand and collapse an extra-details section. For tourist users, onCreate shows a login prompt,
 * opens the login screen and finishes.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BranchModel2;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class Act_kuaipin_orderdetail extends BaseActivity implements View.OnClickListener {
    
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    private TextView txt_goods_name;
    private TextView txt_goods_number;
    private TextView txt_shouhuofangshi;
    private TextView txt_goods_weight;
    private TextView txt_goods_cmb;
    private TextView txt_goods_maitou;
    private TextView txt_goods_price;
    private TextView txt_goods_bjje;
    private TextView txt_pay_type;
    private TextView txt_lianshoudan;
    private TextView txt_songhuofangshi;
    private TextView txt_shouqi;
    private TextView tv_fh_name;
    private TextView tv_fh_mobile;
    private TextView tv_fh_address;
    private TextView tv_sh_name;
    private TextView tv_sh_mobile;
    private TextView tv_sh_address;
    private TextView txt_zhdd;
    private TextView txt_zhsj;
    private TextView txt_name;
    private TextView txt_phone;
    private TextView txt_remark;
    /**
     * txt_add_more expands ll_more and txt_shouqi collapses it; after a tap, only one of
     * txt_add_more and ll_more is visible.
     */
    private TextView txt_add_more;
    private LinearLayout ll_more;

    
    /**
     * Read from shared preferences in onCreate and sent with the detail request.
     */
    private String userID;
	private String userGUID;
	private String deviceID;
    
    /**
     * An arg1 of 100 shows the progress dialog and returns. An arg1 of 500 carries the reply text.
     * Every other path, including errors and unknown codes, reaches dissmissProgress after the
     * switch.
     */
    UiHandler branchHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_kuaipin_orderdetail.this == null || Act_kuaipin_orderdetail.this.isFinishing()) {
                return;
            } else {
                switch (msg.arg1) {
                case 100:
                    showProgressDialog();
                    return;
                case 500:
                    // A null msg.obj skips parsing but still dismisses the progress dialog.
                    if (msg.obj != null) {
                        try {
                            Logger.e("lintest",msg.obj.toString());
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            // With a resultCode of 0, the order is read from the "data" object. A
                            // null parse result leaves the views as they are in the layout.
                            if (jo.getInt("resultCode") == 0) {
                                JSONObject data = jo.getJSONObject("data");
                                BranchModel2 detail = JSONHelper.parseObject(data,
                                        BranchModel2.class);
                                if (detail != null) {
                                    setData(detail);
                                }
                            } else {
                                ProjectUtil.showTextToast(getApplicationContext(),
                                        jo.getString("resultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ProjectUtil.showTextToast(getApplicationContext(), "数据格式异常");
                        }
                    }
                    break;
                }
                dissmissProgress();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kuaipin_orderdetail);
        initTitleBar("订单详情");
        // finish() only schedules the close, so the rest of onCreate still runs, and views are
        // still bound and the request is still queued.
        boolean isTourist = getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isTourist, false);
        if(isTourist){
            ToastUtil.showToast("请先登录", Toast.LENGTH_SHORT);

            Intent intent = new Intent(this, Act_Login.class);
            startActivity(intent);
            finish();
        }
        // An empty string is used when no value is stored.
        userID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, "");
        userGUID = getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, "");
        deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
        ExitApplication.getInstance().addActivity(this);
        // Views are bound before the request is queued, so setData has non-null views whenever the
        // reply arrives.
        initViews();
        initDatas();
    }

    private void initViews() {
       txt_goods_name= (TextView) findViewById(R.id.txt_goods_name);
       txt_goods_number= (TextView) findViewById(R.id.txt_goods_number);
       txt_shouhuofangshi= (TextView) findViewById(R.id.txt_shouhuofangshi);
       txt_goods_weight= (TextView) findViewById(R.id.txt_goods_weight);
       txt_goods_cmb= (TextView) findViewById(R.id.txt_goods_cmb);
       txt_goods_maitou= (TextView) findViewById(R.id.txt_goods_maitou);
       txt_goods_price= (TextView) findViewById(R.id.txt_goods_price);
       txt_goods_bjje= (TextView) findViewById(R.id.txt_goods_bjje);
       txt_zhdd= (TextView) findViewById(R.id.txt_zhdd);
       txt_name= (TextView) findViewById(R.id.txt_name);
       txt_phone= (TextView) findViewById(R.id.txt_phone);
       txt_remark= (TextView) findViewById(R.id.txt_remark);
       txt_zhsj= (TextView) findViewById(R.id.txt_zhsj);
       txt_songhuofangshi= (TextView) findViewById(R.id.txt_songhuofangshi);
       txt_lianshoudan= (TextView) findViewById(R.id.txt_lianshoudan); 
       txt_pay_type= (TextView) findViewById(R.id.txt_pay_type);  
       txt_add_more= (TextView) findViewById(R.id.txt_add_more); 
       txt_shouqi= (TextView) findViewById(R.id.txt_shouqi); 
       tv_sh_name= (TextView) findViewById(R.id.tv_sh_name); 
       tv_sh_mobile= (TextView) findViewById(R.id.tv_sh_mobile); 
       tv_sh_address= (TextView) findViewById(R.id.tv_sh_address);
       tv_fh_name= (TextView) findViewById(R.id.tv_fh_name); 
       tv_fh_mobile= (TextView) findViewById(R.id.tv_fh_mobile); 
       tv_fh_address= (TextView) findViewById(R.id.tv_fh_address);  
       ll_more= (LinearLayout) findViewById(R.id.ll_more);
       txt_shouqi.setOnClickListener(this);
       txt_add_more.setOnClickListener(this);
 
    }
    /**
     * Sends the credentials and the "orderId" extra, which is null if the caller did not set it.
     * If building the task fails, the exception is only printed and no request is sent.
     */
    private void initDatas(){
        try {
            TaskFactory factory = TaskFactory.getInstance(this);
            HttpTask task = (HttpTask) factory.produceNetTask(
                    43, branchHandler);
            task.addParam("userID", userID);
            task.addParam("userGUID", userGUID);
            task.addParam("deviceID", deviceID);
            task.addParam("orderId", getIntent().getStringExtra("orderId"));
            task.setSingleTaskFlag(false);
            SortNetWork.addNetTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overload of Activity.getString(int) for raw text: null gives "", "null" gives "", and "12"
     * gives "12".
     */
    private String getString(String msg){
        if(TextUtils.isEmpty(msg)||"null".equals(msg))
            return "";
        else
            return msg;
    }
    /**
     * Copies each text field through getString and maps each integer flag to one of two labels.
     */
    private void setData(BranchModel2 detail) {
        tv_fh_name.setText(getString(detail.shipper));
        tv_fh_mobile.setText(getString(detail.shipperPhone));
        tv_fh_address.setText(getString(detail.shipperAddress));
        tv_sh_name.setText(getString(detail.consignee));
        tv_sh_mobile.setText(getString(detail.consigneePhone));
        tv_sh_address.setText(getString(detail.consigneeAddress));
        txt_goods_name.setText(getString(detail.cargoName));
        txt_goods_number.setText(getString(detail.num));
        txt_goods_weight.setText(getString(detail.weight));
        txt_goods_cmb.setText(getString(detail.volume));
        txt_goods_maitou.setText(getString(detail.mark));
        txt_goods_price.setText(getString(detail.cargoValue));
        txt_goods_bjje.setText(getString(detail.sumInsured)); 
        // Each flag is tested against one value and every other value gets the second label:
        // clearingForm 1 shows 到付, and 0 or 2 show 预付. singleSign, delivery and recipient are
        // compared with 0 instead.
        if(detail.clearingForm==1){
            txt_pay_type.setText("到付");
        }else{
            txt_pay_type.setText("预付");
        }
        if(detail.singleSign==0){
            txt_lianshoudan.setText("无需返单");
        }else{
            txt_lianshoudan.setText("需返单");
        }
        if(detail.delivery==0){
            txt_songhuofangshi.setText("自行拖车");
        }else{
            txt_songhuofangshi.setText("委托拖车");
        }
        if(detail.recipient==0){
            txt_shouhuofangshi.setText("客户自送");
        }else{
            txt_shouhuofangshi.setText("上门提货");
        }
       // loadingSpot and loadingTime are shown as received, passed only through getString.
       txt_zhdd.setText(getString(detail.loadingSpot));
       txt_zhsj.setText(getString(detail.loadingTime));
       txt_name.setText(getString(detail.linkman));
       txt_phone.setText(getString(detail.linkmanPhone));
       txt_remark.setText(getString(detail.remark));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txt_add_more:
            ll_more.setVisibility(View.VISIBLE);
            txt_add_more.setVisibility(View.GONE);
            break;
        case R.id.txt_shouqi:
            txt_add_more.setVisibility(View.VISIBLE);
            ll_more.setVisibility(View.GONE);
            break;
        }

    }

}
