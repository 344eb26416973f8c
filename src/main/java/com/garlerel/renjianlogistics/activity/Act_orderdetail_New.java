/*
 * Shows the details of one shipping order whose number arrives in the launching intent as PONO.
 * onCreate binds the views, then sends detail request 21; its handler parses POHead and POBody,
 * puts the body rows in OrderDetailAdapter's static list, and calls initDatas. initDatas fills the
 * views from the head and from local SQLite tables (contact, goods, basedata). Taps open
 * sub-screens with fields copied from head, request fee list 65, or lead to edit or cancel
 * depending on head.status. A successful return from the cancel screen closes this activity, and
 * onDestroy empties the shared static list.
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.domain.MessageEntity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.OrderDetailAdapter;
import com.garlerel.renjianlogistics.bean.CalculateBookingFeeBean;
import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.ArithUtil;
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
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public static instance field is set in onCreate to the most recently created screen, and it
 * is not reset anywhere in this class.
 */
public class Act_orderdetail_New extends BaseActivity  implements View.OnClickListener{


    /**
     * Request code for the cancel screen; onActivityResult checks it together with RESULT_OK to
     * decide whether to close this screen.
     */
    private static final int REQUEST_CANCEL_PONO = 101;
    public static Act_orderdetail_New instance = null;
    private TextView mTv_order_number,mTv_order_count,mTv_order_xiangliang,mTv_dcdh_num,mTv_qyg_name,mTv_mdg_name,
            mTxt_shouhuoren_name,mTxt_shouhuoren_address,txt_goodsinfo,txt_shouhuoren_company,txt_fahuoren_company,
            mTxt_pay_type,mTxt_bxxx,mTxt_ddbz,txt_fahuoren_address,txt_fahuoren_name,tv_ystk_name;
    private View img_leng,img_wei;
    private TextView mBtn_xgdd,mBtn_qxdd;
    private TextView start_ys_type,end_ys_type;
    private TextView name,time;
    /**
     * Both values come from intent extras in onCreate; PONO drives both network requests, while
     * Type is only forwarded to the cancel screen.
     */
    String PONO,Type;
    /**
     * Stays null until a detail response with resultCode 0 and a parsable POHead arrives, so every
     * click branch that reads it checks for null first.
     */
    POHead head;
    SQLiteHelper helper;
    /**
     * new Date(long) reads ETD and ETA as epoch milliseconds, and this pattern prints them as
     * year-month-day in the device time zone.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
    /** 货物类型，取自goods表 */
    private String goodsType ="";
    /** 包装类型名称，取自basedata表 */
    private String packageType ="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here: helper must exist before initDatas queries it, and the views
        // must be bound before the request is queued, because its handler writes straight into
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_details_new);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("订单详情");
        instance = this;
        helper = SQLiteHelper.getInstance(this, BaseConfig.DBNAME, BaseConfig.DBVERSON);
        PONO = getIntent().getStringExtra("PONO");
        Type = getIntent().getStringExtra("Type");
        initViews();
        data(PONO);
    }

    /**
     * 获取订单详情网络请求
     * @param PONO
     */
    private void data(String PONO) {
        try{

            // Task type 21 comes from the factory with getPODetailTaskHandler as its callback.
            // userID and userGUID are read from shared preferences with "" as the default, so a
            // signed-out device still sends the request with empty ids.
            HttpTask getPODetailTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(21, getPODetailTaskHandler);
            getPODetailTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
            getPODetailTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
            getPODetailTask.addParam("PONO", PONO);
            Logger.i("lzy","运单详情PONO+++++===="+PONO);
            getPODetailTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, ""));
            getPODetailTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPODetailTask);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Callback contract as used here: arg1 100 means the request started, and arg1 500 carries the
     * response text in obj. Any other arg1, a 500 with null obj, or a JSON error falls through to
     * the failure toast and finish().
     */
    UiHandler getPODetailTaskHandler= new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // isFinishing() drops callbacks that arrive after the screen has begun closing, so
            // views of a dying activity are not touched.
            if (this == null || isFinishing()) return;
            Logger.e("lintest", "getPODetailTaskHandler===" + msg.obj);
            switch (msg.arg1) {
                case 100:
                    showProgressDialog();
                    return;
                case 500:
                    if (msg.obj != null) {
                        try {

                                JSONObject jo=new JSONObject(msg.obj.toString());
                                int code=jo.getInt("resultCode");
                                // The value is discarded, but getString throws when the key is
                                // absent, which sends a reply without resultMessage down the
                                // failure path.
                                jo.getString("resultMessage");
                            // A non-zero resultCode is not treated as a failure: the code skips
                            // parsing, still shows the consult button, hides the progress dialog
                            // and returns, which leaves an empty but open screen.
                            if (code == 0) {
                                JSONObject ja2=jo.getJSONObject("POHead");
                                POHead data = JSONHelper.parseObject(ja2, POHead.class);
                                JSONArray FeeList=jo.getJSONArray("POBody");
                                // The body rows are stored in a static field on the adapter rather
                                // than on this activity; onDestroy clears and nulls that list.
                                OrderDetailAdapter.list = JSONHelper.parseArrayList(FeeList, POBody.class);
                                if (data!=null) {
                                    head=data;
                                    // Overwrites the head's order number with the one that was
                                    // requested, so the title field and the chat card show exactly
                                    // what was asked for.
                                    head.PONO=PONO;
                                    initDatas();
                                }
                            }
                            showConsultButton();
                            dissmissProgress();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // Reached only on failure; closes the progress dialog, shows a toast and finishes the
            // activity, so the user goes back instead of seeing a blank order.
            dissmissProgress();
            ProjectUtil.showTextToast(getApplicationContext(),"数据获取失败,请重新获取");
            finish();
        }
    };



    /**
     * Reveals the title-bar button as "咨询". With a loaded head, chat opens with a card made from
     * the total prefixed by "¥" and the order number; without one, it opens a plain chat addressed
     * to "kefu001".
     */
    private void showConsultButton(){
        Button btn_right1 = (Button) findViewById(R.id.btn_right1);
        btn_right1.setVisibility(View.VISIBLE);
        btn_right1.setText("咨询");
        btn_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (head != null) {
                    String title = "";
                    String price = "¥" + head.total;
                    String desc = "订单编号：\n" + head.PONO;
                    String imgUrl = "";
                    String itemUrl = "";
                    MessageEntity message = new MessageEntity(title, price, desc, imgUrl, itemUrl);
                    ChatActivity.intentActivity(Act_orderdetail_New.this, message, 0);
                }else {
                    ChatActivity.intentActivity(Act_orderdetail_New.this, 0, "kefu001");
                }
            }
        });
    }
    /**
     * 初始化控件
     */
    private void initViews() {

        // Binds every widget once; initDatas later writes into these fields and assumes each of
        // them is non-null.
        mTv_order_number =(TextView)findViewById(R.id.tv_order_number);
        //周编号、船名、时间
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        //费用总计
        mTv_order_count =(TextView)findViewById(R.id.tv_order_count);
        //箱量汇总
        mTv_order_xiangliang =(TextView)findViewById(R.id.tv_order_xiangliang);
        //调柜单号
        mTv_dcdh_num =(TextView)findViewById(R.id.tv_dcdh_num);
        //启运港名字
        mTv_qyg_name =(TextView)findViewById(R.id.tv_qyg_name);
        //目的港名字
        mTv_mdg_name =(TextView)findViewById(R.id.tv_mdg_name);
        //收货人
        mTxt_shouhuoren_name =(TextView)findViewById(R.id.txt_shouhuoren_name);
        //发货人地址
        txt_fahuoren_address =(TextView)findViewById(R.id.txt_fahuoren_address);
        //发货人
        txt_fahuoren_name =(TextView)findViewById(R.id.txt_fahuoren_name);
        //收货人地址
        mTxt_shouhuoren_address =(TextView)findViewById(R.id.txt_shouhuoren_address);
        //货物
        txt_goodsinfo =(TextView)findViewById(R.id.txt_goodsinfo);
        //收货公司
        txt_shouhuoren_company =(TextView)findViewById(R.id.txt_shouhuoren_company);
        //发货公司
        txt_fahuoren_company =(TextView)findViewById(R.id.txt_fahuoren_company);

        img_wei =findViewById(R.id.img_wei);
        img_leng =findViewById(R.id.img_leng);
        //付款类型
        mTxt_pay_type =(TextView)findViewById(R.id.txt_pay_type);
        //保险信息
        mTxt_bxxx =(TextView)findViewById(R.id.txt_bxxx);
        //订单备注
        mTxt_ddbz =(TextView)findViewById(R.id.txt_ddbz);
        //修改订单
        mBtn_xgdd =(TextView)findViewById(R.id.btn_xgdd);
        //取消订单
        mBtn_qxdd =(TextView)findViewById(R.id.btn_qxdd);
        //运输条款
        tv_ystk_name =(TextView)findViewById(R.id.tv_ystk_name);
        //起运、目的港运输工具
        start_ys_type=(TextView)findViewById(R.id.start_ys_type);
        end_ys_type=(TextView)findViewById(R.id.end_ys_type);

        // These two fields are declared below this method; the row is only made visible for
        // cash-on-delivery orders that have a payment party.
        txt_cf_payment=(TextView)findViewById(R.id.txt_cf_payment);
        ll_cf_payment=(LinearLayout)findViewById(R.id.ll_cf_payment);

        // Both buttons and all the section rows below send their taps to this activity's onClick
        // switch.
        mBtn_xgdd.setOnClickListener(this);
        mBtn_qxdd.setOnClickListener(this);


        findViewById(R.id.ll_goods_details).setOnClickListener(this);
        findViewById(R.id.ll_baseinfo).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_hwxx).setOnClickListener(this);
        findViewById(R.id.ll_goods_details).setOnClickListener(this);
        findViewById(R.id.ll_goodsinfo).setOnClickListener(this);
        findViewById(R.id.ll_fee).setOnClickListener(this);

    }

    private TextView txt_cf_payment;
    private LinearLayout ll_cf_payment;

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(Object value) {
        // Doubles each single quote so values can be placed inside quoted SQL literals, e.g. A'B
        // becomes A''B. String.valueOf makes a null value the four-character text null, which then
        // matches nothing.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 解析订单信息
     */
    private void initDatas() {
        // Runs only from the detail handler after head is set; every view write below depends on
        // that.
        if (head != null) {
            //订单号
            mTv_order_number.setText(head.PONO);
            //费用总计
            mTv_order_count.setText("¥"+ MyUtils.doubleTrans(head.total));
            //箱量汇总
            mTv_order_xiangliang.setText(head.boxQty);
            //调柜单号
            mTv_dcdh_num.setText(PONO);
            //起运港
            mTv_qyg_name.setText(head.fromPort);
            //目的港
            mTv_mdg_name.setText(head.toPort);
            //运输条款
            tv_ystk_name.setText(head.clause);

            //船期
            if (TextUtils.isEmpty(head.shipSchlName)) {
                findViewById(R.id.ll_name_time).setVisibility(View.GONE);
            }
            else{
                findViewById(R.id.ll_name_time).setVisibility(View.VISIBLE);
                //周编号、船名、ETA、ETD
                name.setText(head.shipSchlName);
                if (head.ETA == 0 && head.ETD == 0) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setVisibility(View.VISIBLE);
                    time.setText("ETD："+format.format(new Date(head.ETD))+"  ETA："+format.format(new Date(head.ETA)));
                }
            }
            //地址信息
            String sqlStr1 = "select contactNO,contactName,contactTel,detailAdd,company " +
                    "from contact where (contactNO='" + escapeSql(head.senderNO) + "' and contactType = 1) or (contactNO='" + escapeSql(head.acceptNO) + "' and contactType = 0) or (contactNO ='"+escapeSql(head.agentNO)+"' and contactType = 3) or (contactNO ='"+escapeSql(head.noteNO)+"' and contactType = 2)";
            Cursor c1 = helper.queryTheCursor(sqlStr1);
            c1.move(-1);
            if (c1 != null) {
                while (c1.moveToNext()) {
                    // The sender test comes first, so if senderNO and acceptNO are the same
                    // number, a matching row fills only the sender views.
                    if (c1.getString(0).equals(head.senderNO)) {
                        StringBuffer sb = new StringBuffer();
                        // Builds "name （tel）", e.g. name A and tel 123 give "A （123）". Empty parts
                        // are skipped, and the address is set only when non-empty, so the layout's
                        // default text remains otherwise.
                        if (!TextUtils.isEmpty(c1.getString(1))) {
                            sb.append(c1.getString(1));
                        }
                        if (!TextUtils.isEmpty(c1.getString(2))) {
                            sb.append(" （" + c1.getString(2) + "）");
                        }
                        if (!TextUtils.isEmpty(c1.getString(3))) {
                            txt_fahuoren_address.setText(c1.getString(3));
                        }
                        txt_fahuoren_name.setText(sb.toString());
                        txt_fahuoren_company.setText(c1.getString(4));

                    } else if (c1.getString(0).equals(head.acceptNO)) {
                        StringBuffer sb = new StringBuffer();
                        if (!TextUtils.isEmpty(c1.getString(1))) {
                            sb.append(c1.getString(1));
                        }
                        if (!TextUtils.isEmpty(c1.getString(2))) {
                            sb.append(" （" + c1.getString(2) + "）");
                        }
                        if (!TextUtils.isEmpty(c1.getString(3))) {
                            mTxt_shouhuoren_address.setText(c1.getString(3));
                        }
                        mTxt_shouhuoren_name.setText(sb.toString());
                        txt_shouhuoren_company.setText(c1.getString(4));
                    }
                }
                c1.close();
            }
            //运输工具类型
            if(head.startTransTool>=0){
                start_ys_type.setText("起始港："+MyUtils.HANGCI_TYPE_LIST_STR[head.startTransTool]);
            }
            if(head.endTransTool>=0){
                end_ys_type.setText("目的港："+MyUtils.HANGCI_TYPE_LIST_STR[head.endTransTool]);
            }
            //常温/冷藏
            if(head.isFrozen == 1){
                img_leng.setVisibility(View.VISIBLE);
            }
            else{
                img_leng.setVisibility(View.GONE);
            }
            //普货/危险货
            if(head.isDanger == 1){
                img_wei.setVisibility(View.VISIBLE);
            }
            else{
                img_wei.setVisibility(View.GONE);
            }

            //付款方式
            if(head.payType==2){
                mTxt_pay_type.setText("到付");
                if(!TextUtils.isEmpty(head.paymentObj)){
                    txt_cf_payment.setText(head.paymentObj);
                    ll_cf_payment.setVisibility(View.VISIBLE);
                }
            }
            else if(head.payType==1){
                mTxt_pay_type.setText("预付");
            }
            else{
                mTxt_pay_type.setText("未知");
            }
            //订单备注
            if(!TextUtils.isEmpty(head.remark)){
                mTxt_ddbz.setText(head.remark);
            }
            //保险信息

            if(head.isInsurance == 1){
                mTxt_bxxx.setText("保险价值"+ MyUtils.doubleTrans(head.insurPrice)+"万元");
                try {
                    if (head.insurPrice>4.0){
                        double allPrice = ArithUtil.mul(ArithUtil.sub(head.insurPrice,4.0),3.0);
                        ((TextView) findViewById(R.id.txt_yingfubaofei)).setText(MyUtils.doubleTrans(allPrice));
                    }else{
                        ((TextView) findViewById(R.id.txt_yingfubaofei)).setText("0");
                    }
                }catch (Exception e){
                    ((TextView) findViewById(R.id.txt_yingfubaofei)).setText("0");
                    // On an arithmetic error the premium shows "0", and this return also skips the
                    // claim phone, goods type, package type and goods summary below.
                    return;
                }
            }
            // The claim phone is written only when it is neither empty nor the literal text
            // "null", which a JSON null can turn into.
            if(!TextUtils.isEmpty(head.lipeiPhone) && !"null".equals(head.lipeiPhone)){
                ((TextView)findViewById(R.id.txt_baoxianphone)).setText(head.lipeiPhone);
            }

            // Looks up goodsType in the local goods table by goodsNO and keeps the first row. The
            // value is used only when the goods info screen is opened, and stays "" when nothing
            // matches.
            if(!TextUtils.isEmpty(head.goodsNO)){
                String sqlStr_goods = "select goodsID,goodsName,goodsType from goods where goodsID='" + escapeSql(head.goodsNO) + "'";
                ArrayList<Goods> list_good = BaseTable.queryLocalDataBase(getApplicationContext(), helper, Goods.class, sqlStr_goods);
                if (list_good != null && !list_good.isEmpty()) {
                    Goods goodsBean = new Goods();
                    goodsBean = list_good.get(0);
                    goodsType=goodsBean.goodsType;
                }
            }

            // This local variable holds the SQL and hides the field of the same name, so the
            // result is written through this.packageType. Each non-empty row overwrites the
            // previous one, so the last one wins, and without a match the field keeps its previous
            // value.
            String packageType = "select name from basedata where type = 2 and ID='"+escapeSql(head.packageType)+"'";
            Cursor c = helper.queryTheCursor(packageType);
            if (c != null) {
                while (c.moveToNext()) {
                    if(!TextUtils.isEmpty(c.getString(0))){
                        this.packageType=c.getString(0);
                    }
                }
                c.close();
            }

            //货物
            txt_goodsinfo.setText(head.goodsName+" （"+head.goodsQuantity+"件  共"+ MyUtils.doubleTrans(head.goodsWeight)+"KGS）  "+this.packageType);

        }
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the goods detail screen with type 2 and no order extras; it also works before
            // head has loaded.
            case R.id.ll_goods_details:
                Intent intent = new Intent(this, Act_OrderManager_Detail.class);
                intent.putExtra("type", 2);
                startActivity(intent);

                break;
            case R.id.ll_address:
                if (head == null) break;
                Intent intent2 = new Intent(this, Act_orderdetail_Address.class);
                intent2.putExtra("senderNO",head.senderNO);
                intent2.putExtra("acceptNO",head.acceptNO);
                intent2.putExtra("agentNO",head.agentNO);
                intent2.putExtra("noteNO",head.noteNO);
                startActivity(intent2);
                break;
                // Both rows open the same goods info screen. Most extras are copied from head,
                // while goodsType and packageType come from the initDatas lookups and are "" if
                // those lookups found nothing.
                case R.id.ll_hwxx:
            case R.id.ll_goodsinfo:
                if (head == null) break;
                Intent intent3 = new Intent(this, Act_orderdetail_GoodsInfo.class);
                intent3.putExtra("goodsName", head.goodsName);
                intent3.putExtra("goodsType", goodsType);
                intent3.putExtra("goodsNumber", head.goodsQuantity);
                intent3.putExtra("goodsKGS", head.goodsWeight);
                intent3.putExtra("goodsCMB", head.goodsVolume);
                intent3.putExtra("goodsPack", packageType);

                intent3.putExtra("isDanger", head.isDanger);

                intent3.putExtra("goodsImdg", head.IMDG);
                intent3.putExtra("goodsLeibie", head.dangerType);
                intent3.putExtra("goodsLhgbh", head.UNNO);
                intent3.putExtra("isCold", head.isFrozen);
                intent3.putExtra("tempUnit", head.tempUnit);
                intent3.putExtra("temp", head.temp);
                intent3.putExtra("tfd", head.wind);
                intent3.putExtra("isPreCool", head.isPreCool);
                intent3.putExtra("isPtiok", head.isPTIOK);

                //冷藏
                intent3.putExtra("CFTemperatureType", head.temperatureType);
                intent3.putExtra("CFGuarantee", head.guarantee);
                intent3.putExtra("CFPlugin", head.plugin);
                intent3.putExtra("CFPluginType",head.pluginType);
                intent3.putExtra("CFCoolRemark",head.coolRemark);

                //危险品
                intent3.putExtra("DangerousRemark", head.dangerRemark);
                intent3.putExtra("DangerousDesFile",head.dangerExplain);//文件路径
                intent3.putExtra("DangerousDeclarationFile",head.dangerDeclara);//文件路径
                startActivity(intent3);
                break;
            // Uses the PONO field rather than head, so fees can be requested even if the detail
            // request failed to load.
            case R.id.ll_fee:
                getFeeData(PONO);
                break;
            // Status "1" and "3" open the update screen with the whole head passed as an extra.
            // Statuses "2", "4", "5", "6" and "-1" show a reason toast, and any other status does
            // nothing.
            case R.id.btn_xgdd:
                if (head == null) break;
                if (head.status.equals("1")) {
                    Intent intent1 = new Intent(getApplicationContext(), Act_OrderUpdate.class);
                    intent1.putExtra("poHead", head);
                    startActivity(intent1);

                }
                if (head.status.equals("2")) {
                    Toast.makeText(getApplicationContext(), "该订单不能修改，订单状态为：已接舱，请前往运单页面修改", Toast.LENGTH_SHORT).show();
                }
                if (head.status.equals("3")) {
                    Intent intent1 = new Intent(getApplicationContext(), Act_OrderUpdate.class);
                    intent1.putExtra("poHead", head);
                    startActivity(intent1);

                }
                if (head.status.equals("4")) {
                    Toast.makeText(getApplicationContext(), "该订单不能修改，订单状态为：已拒单", Toast.LENGTH_SHORT).show();
                }
                if (head.status.equals("5")) {
                    Toast.makeText(getApplicationContext(), "该订单不能修改，订单状态为：已接收", Toast.LENGTH_SHORT).show();
                }
                if (head.status.equals("6")) {
                    Toast.makeText(getApplicationContext(), "该订单不能修改，订单状态为：订单申请取消", Toast.LENGTH_SHORT).show();
                }
                if (head.status.equals("-1")) {
                    Toast.makeText(getApplicationContext(), "该订单不能修改，订单状态为：已作废", Toast.LENGTH_SHORT).show();
                }
                break;
            // Statuses "1", "2" and "3" open the cancel screen for a result, so a successful
            // cancel can close this screen. Statuses "4", "5", "6" and "-1" toast a reason, and
            // other values do nothing.
            case R.id.btn_qxdd:
                if (head == null) break;
                if (head.status.equals("1")) {
                    Intent intent_qxdd = new Intent(getApplicationContext(), Act_DdCancel.class);
                    intent_qxdd.putExtra("PONO", head.PONO);
                    intent_qxdd.putExtra("Type", Type);
                    startActivityForResult(intent_qxdd, REQUEST_CANCEL_PONO);

                }
                if (head.status.equals("2")) {
                    Intent intent_qxdd = new Intent(getApplicationContext(), Act_DdCancel.class);
                    intent_qxdd.putExtra("PONO", head.PONO);
                    intent_qxdd.putExtra("Type", Type);
                    startActivityForResult(intent_qxdd, REQUEST_CANCEL_PONO);
                }
                if (head.status.equals("3")) {
                    Intent intent_qxdd = new Intent(getApplicationContext(), Act_DdCancel.class);
                    intent_qxdd.putExtra("PONO", head.PONO);
                    intent_qxdd.putExtra("Type", Type);
                    startActivityForResult(intent_qxdd, REQUEST_CANCEL_PONO);
                }
                if (head.status.equals("4")) {
                    Toast.makeText(getApplicationContext(), "该订单不能取消，订单状态为：已拒单", Toast.LENGTH_SHORT).show();
                }
                if (head.status.equals("5")) {
                    Toast.makeText(getApplicationContext(), "该订单不能取消，订单状态为：已接收", Toast.LENGTH_SHORT).show();
                }
                if (head.status.equals("6")) {
                    Toast.makeText(getApplicationContext(), "该订单不能取消，订单状态为：订单申请取消", Toast.LENGTH_SHORT).show();
                }
                if (head.status.equals("-1")) {
                    Toast.makeText(getApplicationContext(), "该订单不能取消，订单状态为：已作废", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends fee request 65 with the same user and device parameters as the detail request; the
     * response goes to handler below.
     */
    private void getFeeData(String PONO) {

        HttpTask getPOListTask = null;
        try {
            getPOListTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(65, handler);
            getPOListTask.addParam("userID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
            getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
            getPOListTask.addParam("userGUID", getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userGUID, ""));
            getPOListTask.addParam("PONO", PONO);
            getPOListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPOListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the detail callback, a failure here only shows "数据请求失败" and leaves the screen open.
     * That covers a non-zero code, a missing feeList, a parse error, a null obj or an unexpected
     * arg1.
     */
    UiHandler handler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_orderdetail_New.this == null || isFinishing())
                return;
            switch (msg.arg1) {
                case 100:
                    showProgressDialog("正在获取费用信息...");
                    return;
                case 500:
                    if (msg.obj != null) {
                        try {
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            Log.d("tag", msg.obj.toString());
                            if (code == 0) {
                                JSONArray resultList = jo.getJSONArray("feeList");
                                ArrayList<CalculateBookingFeeBean> data = JSONHelper.parseArrayList(resultList, CalculateBookingFeeBean.class);
                                // A code-0 reply with a parsed list opens the fee screen, and a
                                // null parse result shows "没有费用信息". Both outcomes return before
                                // the failure toast.
                                if (data != null) {
                                    Intent intent = new Intent(Act_orderdetail_New.this, Act_CalculateBookingFee.class);
                                    // putParcelableArrayListExtra requires the fee beans to be
                                    // Parcelable; the receiving screen reads them back under the
                                    // key "data".
                                    intent.putParcelableArrayListExtra("data", data);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast("没有费用信息",Toast.LENGTH_SHORT);
                                }
                                dissmissProgress();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            ToastUtil.showToast("数据请求失败",Toast.LENGTH_SHORT);
            dissmissProgress();
        }
    };

    /**
     * The body list lives in a static field shared through the adapter, so it is cleared and
     * nulled here to keep one order's rows from reaching the next detail screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(OrderDetailAdapter.list!=null){
            OrderDetailAdapter.list.clear();
            OrderDetailAdapter.list=null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the cancel screen closes this screen; a back press or any other
        // result keeps the order visible.
        if (requestCode == REQUEST_CANCEL_PONO && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
