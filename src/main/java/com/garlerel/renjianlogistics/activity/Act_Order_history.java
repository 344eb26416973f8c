/*
 * Lists the user's orders page by page for the period given by the launching intent's "type"
 * extra, with "1" titled as one week and "2" as one month. getData queues a paged HttpTask, and
 * getPOListHandler appends each parsed page to getPOListdata and refreshes the adapter. Loading
 * more is switched on only after a full page arrives. XListView then calls onLoadMore, which waits
 * 500 ms and asks for the next page. Tapping a row opens the order detail with its PONO and the
 * same type, and the right-hand button scrolls back to the top.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.GetPOListBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Order_history extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private GetPOListAapter adapter;
    private List<GetPOListBean> getPOListdata = new ArrayList<GetPOListBean>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One-based page index; onLoadMore increments it before each further request.
     */
    private int pageNumber = 1;
    private TextView title_name;
    /**
     * Page size sent with every request and also the threshold for offering more pages.
     */
    private int displayNumber = 50;
    /**
     * When true, the next successful reply clears the list before appending and then resets this
     * flag.
     */
    private boolean refresh = false;
    private Button btn_right;
    private boolean isFirst = true;
    private XListView listview;
    private Handler mHandler;
    private ProgressBar probar;
    private String type;
    private boolean isBackRefresh = false;
    /**
     * When true, the next successful reply first removes entries equal to the new ones, using the
     * bean's equals, and then resets this flag.
     */
    private boolean isRemove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_history);
        initTitleBar(null);
        probar = (ProgressBar) findViewById(R.id.probar);
        // type is compared with equals in getData and is sent with every request and to the detail
        // screen, so the launching intent must supply it.
        type = getIntent().getStringExtra("type");
        type = (getIntent().getStringExtra("type"));
        title_name = (TextView) findViewById(R.id.title_name);
        listview = (XListView) findViewById(R.id.lv_order_history);
        // Load-more starts disabled; the handler switches it on only after a full page arrives.
        listview.setPullLoadEnable(false);
        // Makes XListView call this activity's onLoadMore when the user pulls for more.
        listview.setXListViewListener(this);
        adapter = new GetPOListAapter();
        listview.setAdapter(adapter);
        // Created on the UI thread, so runnables posted to it, such as the delayed load-more, run
        // on the main thread.
        mHandler = new Handler();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), Act_orderdetail.class);
                intent.putExtra("PONO", getPOListdata.get(position).PONO);
                Logger.i("lyj", "提单列表点击传过去的PONO" + getPOListdata.get(position).PONO);

                intent.putExtra("Type", type);
                startActivity(intent);
            }
        });
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        // First request: page 1 with up to 50 rows.
        getData(pageNumber, displayNumber);
    }

    private void getData(int pageNumber, int displayNumber) {
        try {
            // The title is set again on every page request; values other than "1" and "2" leave it
            // unchanged.
            if (type.equals("1")) {
                title_name.setText("一周内订单");
            }
            if (type.equals("2")) {
                title_name.setText("一月内订单");
            }

            // The factory builds the task for type code 20 and binds getPOListHandler as its
            // receiver.
            HttpTask getPOListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(20, getPOListHandler);
            getPOListTask.addParam("userID", this.getSharedPreferences(BaseConfig.spfName, this.MODE_PRIVATE).getString(BaseConfig.userID, ""));
            getPOListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
            getPOListTask.addParam("type", type);
            getPOListTask.addParam("userGUID", this.getSharedPreferences(BaseConfig.spfName, this.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
            // Paging values are sent as strings; the first load-more sends pageNumber "2" and
            // displayNumber "50".
            getPOListTask.addParam("pageNumber", String.valueOf(pageNumber));
            getPOListTask.addParam("displayNumber", String.valueOf(displayNumber));
            getPOListTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(getPOListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler getPOListHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Replies arriving while the activity is finishing are ignored so no closed views are
            // touched.
            if (Act_Order_history.this == null || Act_Order_history.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 500:
                    // 任务完成
                    if (msg.obj != null) {
                        try {
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            int code = jo.getInt("resultCode");
                            // The value is discarded, but getString throws if "resultMessage" is
                            // missing, so such a reply goes to the catch and the list stays
                            // unchanged.
                            jo.getString("resultMessage");
                            if (code == 0) {
                                JSONArray resultList = jo.getJSONArray("resultList");
                                ArrayList<GetPOListBean> dataList = JSONHelper.parseArrayList(resultList, GetPOListBean.class);
                                // Order matters: removal, then clearing, then appending, so a
                                // refresh always ends with exactly the new page.
                                if (isRemove) {
                                    getPOListdata.removeAll(dataList);
                                    isRemove = false;
                                }
                                if (refresh) {
                                    getPOListdata.clear();
                                    refresh = false;
                                }
                                // Appending makes rows build up across load-more pages.
                                getPOListdata.addAll(dataList);
                                adapter.notifyDataSetChanged();
                                // With displayNumber 50, a page of 50 rows (more than 49) enables
                                // loading more; 49 or fewer marks the last page and disables it.
                                if (dataList != null && dataList.size() > displayNumber - 1) {
                                    listview.setPullLoadEnable(true);
                                } else {
                                    listview.setPullLoadEnable(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These sit inside the non-null check, so they run for any completion that
                        // carries a body, parse errors included.
                        probar.setVisibility(View.GONE);
                        btn_right.setVisibility(View.VISIBLE);
                    }
                    break;
                case 100:
                    // 任务开始
                    probar.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };


    class GetPOListAapter extends BaseAdapter {

        public int getCount() {
            return getPOListdata.size();
        }

        public GetPOListBean getItem(int position) {
            return getPOListdata.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hodler;
            if (convertView == null) {
                hodler = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_current_order, null);
                hodler.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
                hodler.tv_Starting = (TextView) convertView.findViewById(R.id.tv_Starting);
                hodler.tv_gd = (TextView) convertView.findViewById(R.id.tv_gd);
                hodler.tv_evaluation = (TextView) convertView.findViewById(R.id.tv_evaluation);
                hodler.tv_podate = (TextView) convertView.findViewById(R.id.tv_podate);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }
            GetPOListBean data = getItem(position);
            hodler.tv_order_number.setText("订单编号：" + data.PONO);
            hodler.tv_Starting.setText(data.fromPort + "-" + data.toPort);
            hodler.tv_gd.setText(data.boxQty);
            // The status string is matched against seven codes, each checked separately, to choose
            // the label.
            if (data.status.equals("1")) {
                hodler.tv_evaluation.setText("提交");
            }
            if (data.status.equals("2")) {
                hodler.tv_evaluation.setText("已接舱");
            }
            if (data.status.equals("3")) {
                hodler.tv_evaluation.setText("打回修改");
            }
            if (data.status.equals("4")) {
                hodler.tv_evaluation.setText("已拒单");
            }
            if (data.status.equals("5")) {
                hodler.tv_evaluation.setText("已接收");
            }

            if (data.status.equals("6")) {
                hodler.tv_evaluation.setText("订单申请取消");
            }
            if (data.status.equals("-1")) {
                hodler.tv_evaluation.setText("已作废");
            }

            // PODate is read as milliseconds since the epoch and shown as year-month-day in the
            // default time zone.
            hodler.tv_podate.setText("" + format.format(new Date(data.PODate)));
            return convertView;
        }

        class ViewHolder {
            private TextView tv_order_number;
            private TextView tv_Starting;
            private TextView tv_gd;
            private TextView tv_evaluation;
            private TextView tv_podate;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Jumps back to the first row without reloading.
                listview.setSelection(0);
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onLoadMore() {
        // After 500 ms, asks for the next page. stopLoadMore resets the footer right after the
        // request is queued, and new rows appear only when the handler refreshes the adapter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(++pageNumber, displayNumber);
                adapter.notifyDataSetChanged();
                listview.stopLoadMore();
            }
        }, 500);
    }
}
