/*
 * Shows one consultation record, chosen by the "clue_id" extra: the customer and contact names in
 * a header and a list of its dynamic events below. onCreate checks the id, wires the SMS and dial
 * icons and calls refresh, which posts network task 59 with userID and clueId. The UiHandler turns
 * the response's data object into detailsNetModel through HttpDataUtils.getObject, copies its
 * dynamics into mList for the adapter and then fills the header through setDetails. The two
 * contact buttons read detailsNetModel when they are tapped, so until a successful response
 * arrives they see the default-constructed model.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.ClueViewDetailsNetModel;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.net2.HttpDataUtils;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 业务咨询详细界面
 */
public class Act_ClueView extends BaseActivity implements XListView.IXListViewListener {

    private XListView listview;
    /**
     * Rows backing the adapter; they are replaced only when a response carries a non-empty
     * dynamics list.
     */
    private List<ClueViewDetailsNetModel.DynamicsBean> mList = new ArrayList<ClueViewDetailsNetModel.DynamicsBean>();
    private GetPOListAapter adapter;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private int type;
    private int pageNumber = 1;
    private int displayNumber = 1000000;
    private boolean refresh = false;
    private boolean isFirst = true;
    private boolean isBackRefresh = false;
    private boolean isRemove = false;
    private String clueId = "";
    private TextView mTv_clue_view_linkman;
    /**
     * Starts as an empty model so the click listeners have an object to read before any response
     * arrives.
     */
    private ClueViewDetailsNetModel detailsNetModel = new ClueViewDetailsNetModel();
    private Handler mHandler;
    private boolean isFinish = true;
    private String cancelNo = "";
    private TextView mTv_clue_view_name;
    private ImageView mIv_clue_view_phone;
    private Dialog cancelDialog;
    private Button tabRightBtn;
    private ImageView mIv_clue_view_msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_view);
        // 初始化标题栏
        initTitleBar("咨询视图");
        clueId = getIntent().getStringExtra("clue_id");
        // finish() does not return from onCreate, so the views are still wired and the request is
        // still posted, with the empty or null id, before the activity closes.
        if (MyUtils.isTextEmpty(clueId)) {
            ToastUtil.showToast("数据错误!", Toast.LENGTH_SHORT);
            finish();
        }
        mTv_clue_view_name = (TextView) findViewById(R.id.tv_clue_view_name);

        mTv_clue_view_linkman = (TextView) findViewById(R.id.tv_clue_view_linkman);

        mIv_clue_view_msg = (ImageView) findViewById(R.id.iv_clue_view_msg);
        mIv_clue_view_msg.setOnClickListener(sendMsgClick);

        mIv_clue_view_phone = (ImageView) findViewById(R.id.iv_clue_view_phone);
        mIv_clue_view_phone.setOnClickListener(callPhoneClick);

        listview = (XListView) findViewById(R.id.rv_clue_view_state);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        adapter = new GetPOListAapter();
        listview.setAdapter(adapter);

        mHandler = new Handler();
        // Data is loaded only once, at creation, unlike the list screen, which reloads in
        // onResume.
        refresh();
    }

    private void refresh() {
        pageNumber = 1;

        getData(pageNumber, displayNumber);
    }

    /**
     * Only userID and clueId are sent; the paging arguments are not added to the request.
     */
    private void getData(int pageNumber, int displayNumber) {
        try {
            HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext()).produceNetTask(
                    59, getPOListHandler);
            getPOListTask.addParam(
                    "userID",
                    getSharedPreferences(BaseConfig.spfName,
                            Context.MODE_PRIVATE).getString(BaseConfig.userID,
                            ""));
            getPOListTask.addParam("clueId", clueId);
            getPOListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPOListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler getPOListHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_ClueView.this != null) {
                // Responses that arrive while the activity is finishing are dropped, so setDetails
                // and the adapter are not touched on a closing screen.
                if (!Act_ClueView.this.isFinishing()) {
                    // 100 shows the progress dialog; 500 carries the JSON body. Every other arg1
                    // value, and every failed 500, only dismisses the dialog.
                    switch (msg.arg1) {
                        case 100:// POST前
                            showProgressDialog();
                            return;
                        case 500:// POST结果集返回
                            if (msg.obj != null) {
                                try {
                                    JSONObject jo = new JSONObject(msg.obj
                                            .toString());
                                    int code = jo.getInt("resultCode");
                                    // The message is not used, but a missing key throws here and
                                    // the response is treated as a failure.
                                    jo.getString("resultMessage");
                                    if (code == 0) {
                                        JSONObject data = jo
                                                .getJSONObject("data");
                                        detailsNetModel = HttpDataUtils.getObject(data, ClueViewDetailsNetModel.class);
                                        // A missing or empty dynamics list leaves mList unchanged;
                                        // since loading happens only once, the list then stays
                                        // empty.
                                        if (detailsNetModel.dynamics != null && detailsNetModel.dynamics.size() > 0) {
                                            mList.clear();
                                            mList.addAll(detailsNetModel.dynamics);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The header is filled even when there are no events to
                                        // show.
                                        setDetails();
                                        dissmissProgress();
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                    // On failure the header keeps its layout text and detailsNetModel stays at its
                    // previous value.
                    dissmissProgress();
                }
            }

        }
    };

    private void setDetails() {
        mTv_clue_view_name.setText(MyUtils.getText(detailsNetModel.customer_name));
        mTv_clue_view_linkman.setText(MyUtils.getText(detailsNetModel.linkman_name));
        //若没有状态,则直接退出
        if (MyUtils.isTextEmpty(MyUtils.getText(detailsNetModel.clue_status_no + ""))) {
            ToastUtil.showToast("数据错误", Toast.LENGTH_SHORT);
            finish();
        }

    }

    /**
     * 拨打电话
     */
    View.OnClickListener callPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping with no phone shows a toast; otherwise ACTION_DIAL opens the dialer with the
            // number filled in, and the user still has to place the call.
            if (!MyUtils.isTextEmpty(detailsNetModel.linkman_phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailsNetModel.linkman_phone));
                startActivity(intent);
            } else {
                ToastUtil.showToast("未获取到联系人号码", Toast.LENGTH_SHORT);
            }
        }
    };

    View.OnClickListener sendMsgClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MyUtils.isTextEmpty(detailsNetModel.linkman_phone)) {
                // The smsto: URI opens a messaging app with the contact's number as the recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + detailsNetModel.linkman_phone));
                startActivity(intent);
            } else {
                ToastUtil.showToast("未获取到联系人号码", Toast.LENGTH_SHORT);
            }
        }
    };


    class GetPOListAapter extends BaseAdapter {

        public GetPOListAapter() {
            super();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ClueViewDetailsNetModel.DynamicsBean getItem(int position) {

            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hodler;
            // Same recycling pattern as the list screen: inflate and look up the views once, then
            // reuse the holder stored in the tag.
            if (convertView == null) {
                hodler = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_clue_view, null);
                hodler.tv_item_clue_view_title = (TextView) convertView.findViewById(R.id.tv_item_clue_view_title);
                hodler.tv_item_clue_view_time = (TextView) convertView.findViewById(R.id.tv_item_clue_view_time);
                hodler.tv_item_clue_view_location = (TextView) convertView.findViewById(R.id.tv_item_clue_view_location);
                hodler.tv_item_clue_view_content = (TextView) convertView.findViewById(R.id.tv_item_clue_view_content);
                hodler.tv_item_clue_view_record = (TextView) convertView.findViewById(R.id.tv_item_clue_view_record);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }
            final ClueViewDetailsNetModel.DynamicsBean data = getItem(position);

            hodler.tv_item_clue_view_title.setText(MyUtils.getText(data.event_motion));
            hodler.tv_item_clue_view_time.setText(MyUtils.getText(data.event_date));
            //触发地址
            if (MyUtils.isTextEmpty(data.event_address)) {
                hodler.tv_item_clue_view_location.setVisibility(View.GONE);
            } else {
                hodler.tv_item_clue_view_location.setVisibility(View.VISIBLE);
            }
            hodler.tv_item_clue_view_location.setText("备注:" + MyUtils.getText(data.event_address));
            //备注
            if (MyUtils.isTextEmpty(data.event_remark)) {
                hodler.tv_item_clue_view_content.setVisibility(View.GONE);
            } else {
                hodler.tv_item_clue_view_content.setVisibility(View.VISIBLE);
            }
            hodler.tv_item_clue_view_content.setText(MyUtils.getText(data.event_remark));
            //转换成记录
            if (data.event_status == 0) {
                hodler.tv_item_clue_view_record.setVisibility(View.VISIBLE);
            } else {
                hodler.tv_item_clue_view_record.setVisibility(View.GONE);
            }
            hodler.tv_item_clue_view_record.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView tv_item_clue_view_title;
            private TextView tv_item_clue_view_time;
            private TextView tv_item_clue_view_location;
            private TextView tv_item_clue_view_content;
            private TextView tv_item_clue_view_record;

        }

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

}
