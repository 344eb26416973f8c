/*
 * Shows the signed-in user's bills in a list, loads them from the network and can filter them by
 * bill number. onCreate sets up the views and makes the first request through getData. getData
 * queues an HttpTask that carries the user id, device id, user GUID and the search text. Its
 * replies go to getbillListHandler, which swaps in the parsed list, refreshes the adapter and
 * toggles the progress bar and search button. The search button first reveals the search field and
 * only runs searches on later presses, and tapping a row opens the detail screen with that row's
 * BillBean.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BillBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ToastUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Mybill extends BaseActivity {
    private GetBillListAapter adapter;
    /**
     * Backing list for the adapter; the handler replaces this reference instead of appending,
     * which works because getCount and getItem read the field on every call.
     */
    private List<BillBean> getbillListdata = new ArrayList<BillBean>();
    private EditText edSearch;
    private TextView titleName;
    private ProgressBar probar;
    private ImageButton btnSearch;// 搜索
    /**
     * Loaded from shared preferences in onCreate, defaulting to false when the key is absent.
     */
    boolean isTourist = false; // 是否是游客

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否登陆跳转
        isTourist = this.getSharedPreferences(BaseConfig.spfName, this.MODE_PRIVATE).getBoolean(BaseConfig.isTourist, false);
        // Guests are sent to the login screen; finish() does not return from onCreate, so the
        // views and first request below are still set up.
        if (isTourist) {
            ToastUtil.showToast("请先登录", 0);
            Intent intent = new Intent(this, Act_Login.class);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.act_my_bill);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("我的账单");
        probar = (ProgressBar) findViewById(R.id.probar);
        btnSearch = (ImageButton) findViewById(R.id.btn_right4);
        edSearch = (EditText) findViewById(R.id.ed_search);
        titleName = (TextView) findViewById(R.id.title_name);
        // Must run after btnSearch, edSearch and titleName are looked up, because the click
        // listener reads all three.
        initMonitor();
        adapter = new GetBillListAapter();
        ListView lv = (ListView) findViewById(R.id.lv_my_bill);
        lv.setAdapter(adapter);
        // The search field is still empty here, so this first request sends an empty billNO.
        getData();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getbillListdata directly, the same list the adapter's
                // getItem reads, so the tapped row and the sent bean match.
                BillBean bean = getbillListdata.get(position);
                Intent intent = new Intent(getApplicationContext(), Act_GetBillDetail.class);
                // Act_QueRenZhiFu reads this extra back with getSerializableExtra under the same
                // "BillBean" key.
                intent.putExtra("BillBean", bean);
                startActivity(intent);
            }
        });
    }

    /**
     * 事件监听处理
     */
    private void initMonitor() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title visibility serves as the mode flag: while the title shows, a press only
                // swaps it for the search field, and once it is GONE every press runs getData with
                // the typed text; nothing here shows the title again.
                if(titleName.getVisibility() == View.GONE){
                    getData();
                }else{
                    edSearch.setVisibility(View.VISIBLE);
                    titleName.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void getData() {
        try {
            // The factory builds the task for type code 22 and binds getbillListHandler, which
            // receives the start and completion messages.
            HttpTask getbillListTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(22, getbillListHandler);
            // Missing preference keys produce empty strings, so the request is still sent without
            // a user id or GUID.
            getbillListTask.addParam("userID", this.getSharedPreferences(BaseConfig.spfName, this.MODE_PRIVATE).getString(BaseConfig.userID, ""));
            getbillListTask.addParam("deviceID", SortNetWork4Util.getPhoneID(getApplicationContext()));
            getbillListTask.addParam("userGUID", this.getSharedPreferences(BaseConfig.spfName, this.MODE_PRIVATE).getString(BaseConfig.userGUID, ""));
            getbillListTask.addParam("billNO", edSearch.getText().toString());
            Logger.i("zzb",  edSearch.getText().toString() + "++");
            getbillListTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(getbillListTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler getbillListHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
           Logger.i("zzb", msg + "+++++++");
            // Replies that arrive once the activity is finishing are dropped so the views of a
            // closing screen are not updated.
            if (Act_Mybill.this == null || Act_Mybill.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 500:
                    // 任务完成
                    if (msg.obj != null) {
                        try {
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            // Only resultCode 0 changes the list; any other code or any JSON error
                            // leaves the previous rows on screen.
                            if (jo.getInt("resultCode") == 0) {
                                JSONArray resultList = jo.getJSONArray("resultList");
                                ArrayList<BillBean> dataList = JSONHelper.parseArrayList(resultList, BillBean.class);
                                if (dataList != null) {
                                    // The whole list is replaced, so each search shows only the
                                    // bills from that reply; a null parse result keeps the old
                                    // rows.
                                    getbillListdata = dataList;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every completion message, even with a null body or a failed parse,
                    // so the spinner is cleared and the search button comes back.
                    probar.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    // 任务开始
                    probar.setVisibility(View.VISIBLE);
                    btnSearch.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    class GetBillListAapter extends BaseAdapter {
        /**
         * Year-month-day pattern for bill dates; one instance per adapter, used only from getView
         * on the UI thread.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        public int getCount() {
            return getbillListdata.size();
        }

        public BillBean getItem(int position) {
            return getbillListdata.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Holder hodler;
            // Inflate and look up the four TextViews only for a new row; recycled rows take the
            // Holder saved in their tag.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_my_bill, null);
                hodler = new Holder();
                hodler.tv_my_bill_list_account = (TextView) convertView.findViewById(R.id.tv_my_bill_list_account);
                hodler.tv_my_bill_list_data = (TextView) convertView.findViewById(R.id.tv_my_bill_list_data);
                hodler.tv_my_bill_list_total = (TextView) convertView.findViewById(R.id.tv_my_bill_list_total);
                hodler.tv_my_bill_list_status = (TextView) convertView.findViewById(R.id.tv_my_bill_list_status);
                convertView.setTag(hodler);
            } else {
                hodler = (Holder) convertView.getTag();
            }
            BillBean data = getItem(position);
            hodler.tv_my_bill_list_account.setText("账单编号:" + data.billNO);
            hodler.tv_my_bill_list_total.setText("总金额:￥" + data.total);
            hodler.tv_my_bill_list_status.setText(data.status);
            // billDate is read as milliseconds since the epoch and formatted in the device's
            // default time zone.
            hodler.tv_my_bill_list_data.setText(format.format(new Date(data.billDate)));
            return convertView;
        }

        class Holder {
            TextView tv_my_bill_list_account;
            TextView tv_my_bill_list_data;
            TextView tv_my_bill_list_total;
            TextView tv_my_bill_list_status;
        }

    }

}
