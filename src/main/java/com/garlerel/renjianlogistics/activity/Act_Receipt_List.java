/*
 * Shows the signed-in user's receipt records as a paged list, with a finished tab and an
 * unfinished tab. Each tab switch or refresh clears mOrderList, resets pageNumber to 1 and queues
 * a network task through getData; getPOListHandler later appends the parsed page and notifies
 * GetPOListAapter. Each row leads to one of several flows. Confirming receipt runs a code dialog
 * (request code, 60-second countdown, submit). The other flows are evaluation, tracking, and
 * deletion through a confirm dialog that sends cancelOrder and then reloads page 1. Every
 * UiHandler treats arg1 100 as "show progress" and arg1 500 as "response body in msg.obj".
 */
package com.garlerel.renjianlogistics.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.ReceiptRecordBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货记录
 */
public class Act_Receipt_List extends BaseActivity implements XListView.IXListViewListener{

    private RelativeLayout mRl_empty;
    private LinearLayout mLl_order_form_finish;
    private LinearLayout mLl_order_form_unfinish;
    private TextView mTv_order_form_finish;
    private TextView mTv_order_form_unfinish;
    private View mLine_order_form_finish;
    private View mLine_order_form_unfinish;
    private XListView listview;

    /**
     * Backing list for GetPOListAapter. It is cleared on every tab switch, refresh and successful
     * cancel, and getPOListHandler appends each returned page to it.
     */
    private List<ReceiptRecordBean> mOrderList = new ArrayList<ReceiptRecordBean>();

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /** 当前加载的页数 */
    private int pageNumber = 1;
    /** 每页加载的数量 */
    private int displayNumber = 50;
    // 列表对象
    private GetPOListAapter adapter;

    /**
     * When true, the next successful list response first clears mOrderList and then appends the
     * new page; the flag resets itself after one use.
     */
    private boolean refresh = false;

    /**
     * 是否第一次进入该页
     */
    private boolean isFirst = true;

    private boolean isBackRefresh = false;

    /**
     * When true, the next successful list response first removes from mOrderList every element
     * equal to one in the new page (removeAll uses ReceiptRecordBean.equals), then resets the
     * flag.
     */
    private boolean isRemove = false;
    /**
     * 是否是完成的订单
     */
    private boolean isFinish = true;

    /**
     * Order number chosen by a row's delete icon. The dialog's positive button sends it to
     * cancelOrder; the negative button resets it to "".
     */
    private String cancelNo = "";     //取消订单号

    private Dialog cancelDialog;

    /**
     * Bound to the UI thread in onCreate and used by onLoadMore to delay the next page request.
     */
    private Handler mHandler;

    private int type;

    /**
     * Attached to the finished tab in onCreate. The unfinished tab gets unFinishClick below.
     */
    View.OnClickListener finishClieck = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFinishClick();
        }
    };

    View.OnClickListener unFinishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getUnFinishClick();
        }
    };

    /**
     * Receives the list request's progress and result. On success the page is merged into
     * mOrderList and load-more is enabled or disabled from the page size.
     */
    UiHandler getPOListHandler = new UiHandler() {
        public void receiverMessage(Message msg) {
            if (Act_Receipt_List.this == null || Act_Receipt_List.this.isFinishing()) {
                return;
            }
            // arg1 100 shows the progress dialog and returns early, so it is not dismissed at the
            // bottom. Every other arg1 ends in dissmissProgress, including failures.
            switch (msg.arg1) {
                case 100: {
                    showProgressDialog();
                }
                return;
                case 500: {
                    if (msg != null && msg.obj != null) {
                        try {
                            Log.e("lintest", msg.obj.toString());
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            // org.json getInt/getString throw when a key is absent, which skips
                            // the list update and lands in the catch. The fetched resultMessage
                            // value is discarded.
                            int code = jo.getInt("resultCode");
                            jo.getString("resultMessage");

                            // Only resultCode 0 changes the list; any other code leaves mOrderList
                            // as it was.
                            if (code == 0) {
                                JSONArray resultList = jo.getJSONArray("data");
                                ArrayList<ReceiptRecordBean> dataList = JSONHelper.parseArrayList(resultList, ReceiptRecordBean.class);
                                // Order matters: matching rows are removed first, then the list is
                                // cleared if a refresh was flagged, and only then is the new page
                                // appended.
                                if (isRemove) {
                                    mOrderList.removeAll(dataList);
                                    isRemove = false;
                                }
                                if (refresh) {
                                    mOrderList.clear();
                                    refresh = false;
                                }
                                mOrderList.addAll(dataList);
                                adapter.notifyDataSetChanged();
                                // A page of more than 49 rows (a full page of displayNumber 50)
                                // means more may follow. Example: 50 rows enable pull-to-load, 37
                                // rows disable it, so the list stops asking once a short page
                                // arrives.
                                if (dataList != null && dataList.size() > 49) {
                                    listview.setPullLoadEnable(true);
                                } else {
                                    listview.setPullLoadEnable(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            // Reached for every arg1 except 100, so a failed or unparsable response still closes
            // the progress dialog.
            dissmissProgress();
        }
    };

    /**
     * Handles the delete request started from cancelDialog. On success it reloads the current tab
     * from page 1; otherwise it only shows a failure toast.
     */
    UiHandler cancelOrderHandler = new UiHandler() {
        public void receiverMessage(Message msg) {
            if (Act_Receipt_List.this == null || Act_Receipt_List.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 100: {
                    showProgressDialog();
                }
                return;
                case 500: {
                    if (msg != null && msg.obj != null) {
                        try {
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            jo.getString("resultMessage");

                            if (code == 0) {

                                ToastUtil.showToast("取消成功", Toast.LENGTH_SHORT);
                                // Paging restarts at 1 and the old rows are dropped before
                                // refetching, so the deleted row cannot linger and later load-more
                                // pages count from the start again.
                                pageNumber = 1;
                                mOrderList.clear();
                                adapter.notifyDataSetChanged();
                                getData(1, displayNumber);
                            } else {
                                ToastUtil.showToast("取消失败", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            dissmissProgress();
        }
    };

    private TextView dialog_content;
    private EditText ed_code;
    private TextView tv_get_code;
    private Button btn_submit, btn_cancel;
    /** 提交确认收货 */
    UiHandler orderConfirmHandler = new UiHandler() {
        // On resultCode 0 it closes both the progress dialog and the code dialog, then reloads
        // page 1. Any other outcome (non-zero code, parse error, empty msg.obj, or an arg1 other
        // than 100/500) falls through to the failure toast.
        public void receiverMessage(Message msg) {
            if (Act_Receipt_List.this == null || Act_Receipt_List.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 100: {
                    showProgressDialog();
                }
                return;
                case 500: {
                    if (msg != null && msg.obj != null) {
                        try {
                            Log.e("lintest", msg.obj.toString());
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            if (code == 0) {
                                ProjectUtil.showTextToast(Act_Receipt_List.this, "成功");
                                // Returning here skips the failure toast and second dismissal
                                // below.
                                dissmissProgress();
                                dissmissMyProgress();
                                refresh();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            // Reached for every non-100 message that did not succeed above.
            ProjectUtil.showTextToast(Act_Receipt_List.this, "确认收货失败");
            dissmissProgress();
        }
    };
    /**
     * Result of the verification-code request. Success starts the countdown that drives
     * tv_get_code's label; failure re-enables tv_get_code, which the click handler disabled before
     * sending.
     */
    UiHandler getCodeHandler = new UiHandler() {
        public void receiverMessage(Message msg) {
            if (Act_Receipt_List.this == null || Act_Receipt_List.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 100: {
                    showProgressDialog();
                }
                return;
                case 500: {
                    if (msg != null && msg.obj != null) {
                        try {
                            Log.e("lintest", msg.obj.toString());

                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            jo.getString("resultMessage");

                            if (code == 0) {
                                ProjectUtil.showTextToast(Act_Receipt_List.this, "验证码已发送");

                                // Starts a background thread that posts 60 down to 0 to handler,
                                // one per second, while the code dialog stays open.
                                setUpCountDownTimer();
                                isVerify = true;
                                flag = true;
                                dissmissProgress();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            // Without this the user could not ask for another code, because the click handler made
            // tv_get_code unclickable before sending.
            tv_get_code.setClickable(true);
            ProjectUtil.showTextToast(Act_Receipt_List.this, "获取验证码失败");
            dissmissProgress();
        }
    };

    /** 刷新 */
    private void refresh() {
        // Same reset as a successful cancel: page 1, empty list, redrawn adapter, then a fresh
        // request for the current tab.
        pageNumber = 1;
        mOrderList.clear();
        adapter.notifyDataSetChanged();
        getData(1, displayNumber);
    }

    /**
     * 完成按钮的点击事件
     */
    private void getFinishClick(){
        // isFinish must be set before getData, because getData reads it to send type 1 here (0 for
        // the unfinished tab). The rest recolours the tab labels and underlines so the finished
        // tab is highlighted.
        isFinish = true;
        pageNumber = 1;
        mOrderList.clear();
        adapter.notifyDataSetChanged();
        getData(pageNumber, displayNumber);
        mTv_order_form_finish.setTextColor(ActivityCompat.getColor(this, R.color.text_blue));
        mLine_order_form_finish.setBackgroundColor(ActivityCompat.getColor(this, R.color.text_blue));
        mTv_order_form_unfinish.setTextColor(ActivityCompat.getColor(this, R.color.font_color_3));
        mLine_order_form_unfinish.setBackgroundColor(ActivityCompat.getColor(this, R.color.baise));
    }

    private void getUnFinishClick(){
        // Mirrors getFinishClick with type 0 and the highlight moved to the unfinished tab.
        isFinish = false;
        pageNumber = 1;
        mOrderList.clear();
        adapter.notifyDataSetChanged();
        getData(pageNumber, displayNumber);

        mTv_order_form_finish.setTextColor(ActivityCompat.getColor(this, R.color.font_color_3));
        mLine_order_form_finish.setBackgroundColor(ActivityCompat.getColor(this, R.color.baise));
        mTv_order_form_unfinish.setTextColor(ActivityCompat.getColor(this, R.color.text_blue));
        mLine_order_form_unfinish.setBackgroundColor(ActivityCompat.getColor(this, R.color.text_blue));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: every view and the adapter must exist before getFinishClick at the end,
        // because it calls adapter.notifyDataSetChanged and recolours the tab views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receipt_list);
        initTitleBar("收货记录");
        mRl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        mLl_order_form_finish = (LinearLayout) findViewById(R.id.ll_order_form_finish);
        mLl_order_form_finish.setOnClickListener(finishClieck);
        
        mLl_order_form_unfinish = (LinearLayout) findViewById(R.id.ll_order_form_unfinish);
        mLl_order_form_unfinish.setOnClickListener(unFinishClick);

        mTv_order_form_finish = (TextView) findViewById(R.id.tv_order_form_finish);
        mTv_order_form_unfinish = (TextView) findViewById(R.id.tv_order_form_unfinish);
        mLine_order_form_finish = findViewById(R.id.line_order_form_finish);
        mLine_order_form_unfinish = findViewById(R.id.line_order_form_unfinish);

        listview = (XListView) findViewById(R.id.lv_receipt_list);
        // Load-more stays off until getPOListHandler sees a full page.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        adapter = new GetPOListAapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The bean comes from the adapter handed to the callback, and its orderNo is
                // passed as "orderId" to the detail screen.
                ReceiptRecordBean bean = (ReceiptRecordBean) ((Adapter) arg0.getAdapter()).getItem(arg2);
                Intent intent = new Intent(Act_Receipt_List.this, Act_kuaipin_orderdetail.class);
                intent.putExtra("orderId", bean.orderNo);
                startActivity(intent);
            }
        });

        // Created here on the UI thread so onLoadMore's delayed Runnable runs on it.
        mHandler = new Handler();

        createCancelDialog();

        // The first load shows the finished tab.
        getFinishClick();
    }

    private void createCancelDialog() {
        // Built once and reused for every row. Positive sends cancelOrder with the cancelNo stored
        // by the row's delete icon, then dismisses; negative clears cancelNo and dismisses.
        cancelDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除该订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(cancelNo);
                        cancelDialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelNo = "";
                        cancelDialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * The parameters shadow the fields of the same names, so the values passed in are what is
     * sent. User id and GUID come from shared preferences ("" when absent) and deviceID from
     * SortNetWork4Util. The response arrives on getPOListHandler.
     */
    private void getData(int pageNumber, int displayNumber) {
        try {
            HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext()).produceNetTask(
                    52, getPOListHandler);
            getPOListTask.addParam("userID", this.getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
            getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(this.getApplicationContext()));
            getPOListTask.addParam("userGUID", this.getSharedPreferences(BaseConfig.spfName, 0)	.getString(BaseConfig.userGUID, ""));
            getPOListTask.addParam("pageNumber", String.valueOf(pageNumber));
            getPOListTask.addParam("displayNumber", String.valueOf(displayNumber));
            // The tab is encoded as type 1 for finished and 0 for unfinished.
            if (isFinish) {
                getPOListTask.addParam("type", String.valueOf(1));
            } else {
                getPOListTask.addParam("type", String.valueOf(0));
            }
            getPOListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPOListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the delete request for one order, with the result delivered to cancelOrderHandler. The
     * orderNo is concatenated to "", so a null order number is sent as the text "null".
     */
    private void cancelOrder(String orderNo) {
        try {
            HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext()).produceNetTask(
                    51, cancelOrderHandler);
            getPOListTask.addParam("userID", this.getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
            getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(this.getApplicationContext()));
            getPOListTask.addParam("orderId", "" + orderNo);
            getPOListTask.addParam("userGUID", this.getSharedPreferences(BaseConfig.spfName, 0)
                    .getString(BaseConfig.userGUID, ""));
            getPOListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPOListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onLoadMore() {
        // After a 500 ms delay it advances pageNumber and queues the next page. stopLoadMore runs
        // right after queueing, not after the response, and getPOListHandler appends the rows when
        // they arrive.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber++;
                getData(pageNumber, displayNumber);
                adapter.notifyDataSetChanged();
                listview.stopLoadMore();
            }
        }, 500);
    }

    /**
     * Adapter over mOrderList. getItem returns the bean at that index and getItemId returns the
     * position itself.
     */
    class GetPOListAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return  mOrderList.size();
        }

        @Override
        public ReceiptRecordBean getItem(int position) {
            return mOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_receipt_list,null);

                holder.tv_item_order_form_no = (TextView) convertView.findViewById(R.id.tv_item_order_form_no);
                holder.tv_item_order_form_time = (TextView) convertView.findViewById(R.id.tv_item_order_form_time);
                holder.tv_item_order_form_goods = (TextView) convertView.findViewById(R.id.tv_item_order_form_goods);
                holder.tv_item_order_form_status = (TextView) convertView.findViewById(R.id.tv_item_order_form_status);
                holder.tv_item_order_form_consignee = (TextView) convertView.findViewById(R.id.tv_item_order_form_consignee);
                holder.tv_item_order_form_pay_type = (TextView) convertView.findViewById(R.id.tv_item_order_form_pay_type);
                holder.tv_item_order_form_del = (TextView) convertView.findViewById(R.id.tv_item_order_form_del);
                holder.tv_item_order_form_follow = (TextView) convertView.findViewById(R.id.tv_item_order_form_follow);
                holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ReceiptRecordBean data = getItem(position);
            // Visibility is reset on every bind, because a recycled row may have been hidden for
            // an evaluated record.
            holder.tv_item_order_form_del.setVisibility(View.VISIBLE);

            // Status 0 shows "confirm receipt" with the status label and no delete icon. Any other
            // status shows "evaluate" plus the delete icon, and hides the evaluate button once
            // isEvaluate is non-zero.
            if (data.status == 0) {
                holder.tv_item_order_form_del.setText("确认收货");
                holder.tv_item_order_form_status.setVisibility(View.VISIBLE);
                holder.img_del.setVisibility(View.GONE);
            } else {
                holder.tv_item_order_form_del.setText("评价");
                holder.tv_item_order_form_status.setVisibility(View.INVISIBLE);
                holder.img_del.setVisibility(View.VISIBLE);
                if (data.isEvaluate != 0) {
                    holder.tv_item_order_form_del.setVisibility(View.INVISIBLE);
                }
            }

            // Concatenating with "" turns each MyUtils.getText result into the String passed to
            // setText.
            holder.tv_item_order_form_no.setText(""+ MyUtils.getText(data.wayBillNo));
            holder.tv_item_order_form_time.setText(""+ MyUtils.getText(data.formTime));
            holder.tv_item_order_form_goods.setText(""+ MyUtils.getText(data.goodsName));
            holder.tv_item_order_form_consignee.setText(""+ MyUtils.getText(data.destination));
            holder.tv_item_order_form_pay_type.setText(""+ MyUtils.getText(data.type));

            // Listeners are reattached on every bind so they capture this position's bean rather
            // than the one a recycled view showed before.
            holder.tv_item_order_form_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same button does different things by status: status 0 opens the code
                    // dialog, any other status opens the evaluation screen.
                    if (data.status == 0) {
                        showMyProgressDialog(data);
                    } else {
                        Intent intent = new Intent(Act_Receipt_List.this, Act_OrderEvaluate.class);
                        intent.putExtra("orderId", data.orderNo);
                        startActivity(intent);
                    }
                }
            });

            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancelNo is stored before the dialog opens because the dialog's positive
                    // button reads it, not this row's bean. A tap while the dialog is already
                    // showing still overwrites cancelNo.
                    cancelNo = data.orderNo;

                    if (cancelDialog != null && !cancelDialog.isShowing()) {
                        cancelDialog.show();
                    }
                }
            });

            holder.tv_item_order_form_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking needs a waybill number; without one a toast is shown instead of
                    // opening the tracking screen.
                    if (!MyUtils.isTextEmpty(data.wayBillNo)) {
                        Intent intent = new Intent(Act_Receipt_List.this, Act_kuaipin_yundan.class);
                        intent.putExtra("wayBillNo", data.wayBillNo);
                        startActivity(intent);
                    } else {
                        ProjectUtil.showTextToast(Act_Receipt_List.this, "尚未发货，没有物流信息");
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so rebinding a recycled row skips the lookups.
         */
        class ViewHolder {
            private TextView tv_item_order_form_no;
            private TextView tv_item_order_form_time;
            private TextView tv_item_order_form_goods;
            private TextView tv_item_order_form_status;
            private TextView tv_item_order_form_consignee;
            private TextView tv_item_order_form_pay_type;
            private TextView tv_item_order_form_del;
            private TextView tv_item_order_form_follow;
            private ImageView img_del;
        }
    }

    //---------------------------------------------------------------------------------

    private Dialog MyDialog;
    /**我的自定义dialog
     *
     */
    public void showMyProgressDialog(final ReceiptRecordBean bean) {

        // The dialog and its child views are built once and kept in fields. Its listeners are
        // rebound on each show, so they refer to the bean passed in this time.
        if (MyDialog == null) {
            //填充对话框的布局
            View view = LayoutInflater.from(Act_Receipt_List.this).inflate(
                    R.layout.custom_dialog2, null);
            dialog_content = (TextView) view.findViewById(R.id.dialog_content);
            ed_code = (EditText) view.findViewById(R.id.ed_code);
            tv_get_code = (TextView) view.findViewById(R.id.tv_get_code);
            btn_submit = (Button) view.findViewById(R.id.dialog_button_left);
            btn_cancel = (Button) view.findViewById(R.id.dialog_button_right);

            //初始化自定义dialog
            MyDialog = new Dialog(Act_Receipt_List.this, R.style.Dialog);
            MyDialog.setCancelable(false); // 用户不可以点击后退键关闭Dialog
            MyDialog.setCanceledOnTouchOutside(false); // 用户不可以点击屏幕关闭Dialog

            MyDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A call while the dialog is already open changes nothing, so the bean bound earlier stays
        // in effect.
        if(!MyDialog.isShowing()){ //如果Dialog没有显示
            dialog_content.setText("运单号："+ bean.wayBillNo); //输入提示信息

            /** 获取验证码 */
            tv_get_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A code is requested only when the consignee's phone is present. The button
                    // is disabled first, to block repeat requests until the countdown reaches 0 or
                    // getCodeHandler reports failure.
                    if (!MyUtils.isTextEmpty(bean.consigneePhone)) {
                        tv_get_code.setClickable(false);
                        getVerifyCode(bean.consigneePhone, bean.orderNo);
                    } else {
                        ProjectUtil.showTextToast(Act_Receipt_List.this, "收货人手机号码不存在");
                    }
                }
            });

            /** 提交按钮的点击事件*/
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank or whitespace-only code is ignored without feedback; otherwise the
                    // trimmed code and the order number go to getOrderConfirm.
                    if (!TextUtils.isEmpty(ed_code.getText().toString().trim())) {
                        getOrderConfirm(ed_code.getText().toString().trim(), bean.orderNo);
                    }
                }
            });

            /** 取消按钮的点击事件*/
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dissmissMyProgress();
                }
            });
            // isShowDialog must be true before a countdown starts, because the countdown thread
            // stops as soon as it reads false.
            isShowDialog = true;
            tv_get_code.setText("获取验证码");
            isVerify = false;
            flag = false;
            MyDialog.show();
        }
    }

    /** 获取收货验证码 */
    private void getVerifyCode(String phone, String orderId) {
        // Requests a receipt verification code for the consignee's phone and this order, with the
        // result handled by getCodeHandler.
        try {
            HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext()).produceNetTask(
                    54, getCodeHandler);
            getPOListTask.addParam("userID", this.getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
            getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(this.getApplicationContext()));
            getPOListTask.addParam("userGUID", this.getSharedPreferences(BaseConfig.spfName, 0)	.getString(BaseConfig.userGUID, ""));
            getPOListTask.addParam("phoneNO", phone);
            getPOListTask.addParam("orderId", orderId);
            getPOListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPOListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 订单确认收货 */
    private void getOrderConfirm(String orderCode, String orderId) {
        // Submits the entered code as "orderCode" together with the order id, with the result
        // handled by orderConfirmHandler.
        try {
            HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext()).produceNetTask(
                    55, orderConfirmHandler);
            getPOListTask.addParam("userID", this.getSharedPreferences(BaseConfig.spfName, 0).getString(BaseConfig.userID, ""));
            getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(this.getApplicationContext()));
            getPOListTask.addParam("userGUID", this.getSharedPreferences(BaseConfig.spfName, 0)	.getString(BaseConfig.userGUID, ""));
            getPOListTask.addParam("orderCode", orderCode);
            getPOListTask.addParam("orderId", orderId);
            getPOListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPOListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the code dialog and resets its state. Clearing isShowDialog makes a running countdown
     * thread exit after its current one-second sleep. tv_get_code is assigned on the first
     * showMyProgressDialog call.
     */
    public void dissmissMyProgress() {
        if (MyDialog != null)
            MyDialog.dismiss();
        isShowDialog = false;
        tv_get_code.setText("获取验证码");
        isVerify = false;
        flag = false;
    }

    /**
     * 倒数60秒
     */
    private void setUpCountDownTimer() {
        // Posts values from times (60) down to 0, so 61 messages over about a minute. isShowDialog
        // is checked after each sleep, so closing the dialog stops the loop within about a second,
        // and the final 0 message is then never sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = times; i >= 0; i--) {
                    Message message = handler.obtainMessage();
                    message.arg1 = i;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!isShowDialog) {
                        break;
                    }
                }
            }
        }).start();
    }
    /**
     * Starting value of the countdown, in seconds.
     */
    private static final int times = 60;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For arg1 45 the label reads "45s后获取". At 0 the label returns to the request text and
            // the button becomes clickable again.
            tv_get_code.setText(msg.arg1 + "s后获取");
            if (msg.arg1 == 0) {
                tv_get_code.setText("获取验证码");
                tv_get_code.setClickable(true);
            }
        }
    };

    /** 已经获取验证码 */
    private boolean isVerify = false;

    private boolean flag = false;

    /**
     * True while the code dialog is open. The countdown thread polls it to decide whether to keep
     * counting.
     */
    private boolean isShowDialog = false;
}
