/*
 * Shows the server's reconciliation statements in a vertical list, optionally filtered by a
 * statement number typed into et_id. onCreate builds the views and then runs one load, and each
 * click on dc_search runs initDatas again with the field's current text. The response callback
 * refills the one ArrayList that BillAdapter also holds and then notifies the adapter, so the rows
 * follow the latest successful response. BillAdapter turns each BillModel into a row of labelled
 * texts and maps the numeric status to a label.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.BillModel;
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
 * 我的账单
 */
public class Act_BillList extends BaseActivity {
    private RecyclerView recyv_list;
    private BillAdapter adapter;
    /**
     * The same instance is handed to BillAdapter in initViews; responses mutate it in place and
     * never reassign it, which is what lets notifyDataSetChanged show the new rows.
     */
    private ArrayList<BillModel> list;
    private EditText et_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list);
        initTitleBar("我的账单");
        ExitApplication.getInstance().addActivity(this);
        // initViews has to run first, because initDatas reads et_id and the callback writes to
        // list and adapter, and all three are null before initViews.
        initViews();
        initDatas();
    }

    private void initViews() {
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
        et_id = (EditText) findViewById(R.id.et_id);
        et_id.setHint("请输入对账单号");
        findViewById(R.id.dc_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
        // Created once and shared by reference with the adapter, so the activity and the adapter
        // always see the same contents.
        list = new ArrayList<>();
        adapter = new BillAdapter(this, list);
        LinearLayoutManager verticalManager = new LinearLayoutManager(this);
        verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyv_list.setLayoutManager(verticalManager);
        recyv_list.setAdapter(adapter);
    }

    /**
     * Fetches statements from Constant.BackStatement. When the trimmed field is empty (for example
     * "   " trims to ""), params stays null and the request carries no Bk_no filter; otherwise
     * Bk_no is the typed text.
     */
    private void initDatas() {
        showProgressDialog();
        String keyWord = et_id.getText().toString().trim();
        Map<String, String> params = null;
        if (!TextUtils.isEmpty(keyWord)) {
            params = new HashMap<>();
            params.put("Bk_no", keyWord);
        }
        NetUtil.getInstance().sendGet(this, Constant.BackStatement, params, new HttpResponseHanderImpl() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                dissmissProgress();
                try {
                    // Only code 0 updates the list; any other code leaves the old rows, with the
                    // dialog already dismissed above. A missing "state" array makes getJSONArray
                    // throw, which the catch absorbs, so the list is also left as it was.
                    if (response.optInt("code") == 0) {
                        JSONArray resultList = response.getJSONArray("state");
                        ArrayList<BillModel> data = JSONHelper.parseArrayList(resultList, BillModel.class);
                        // The clear runs before the size check, so an empty or null parse empties
                        // the screen and shows the "no data" toast instead of keeping stale rows.
                        list.clear();
                        if (data != null && data.size() > 0) {
                            list.addAll(data);
                        }else{
                            ProjectUtil.showTextToast(getApplicationContext(), "查无数据");
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String error) {
                // A failed request only dismisses the dialog; the rows from the previous load stay
                // on screen.
                super.onFaile(error);
                dissmissProgress();
            }
        });
    }

    public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> {
        private List<BillModel> list;
        private LayoutInflater mInflater;
        private Context context;

        public BillAdapter(Context context, List<BillModel> list) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return list == null ? 0 : list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing the
            // parent still lets the row's layout params resolve against it.
            View view = mInflater.inflate(R.layout.item_bill, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // The holder's views are looked up once here and reused on every bind of a recycled
            // row.
            viewHolder.txt_bill_no = (TextView) view.findViewById(R.id.txt_bill_no);
            viewHolder.txt_status = (TextView) view.findViewById(R.id.txt_status);
            viewHolder.txt_payment_unit = (TextView) view.findViewById(R.id.txt_payment_unit);
            viewHolder.txt_collection_unit = (TextView) view.findViewById(R.id.txt_collection_unit);
            viewHolder.txt_reconciliation_time = (TextView) view.findViewById(R.id.txt_reconciliation_time);
            viewHolder.txt_create_time = (TextView) view.findViewById(R.id.txt_create_time);
            viewHolder.txt_price = (TextView) view.findViewById(R.id.txt_price);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            BillModel item = list.get(position);
            // A null entry is skipped and its row keeps whatever texts it already had.
            if (item != null) {
                viewHolder.txt_bill_no.setText("对账单号：" + item.orderid);
                viewHolder.txt_payment_unit.setText("付款单位：" + MyUtils.getText(item.settle_office_name));
                viewHolder.txt_collection_unit.setText("收款单位：" + MyUtils.getText(item.cust_name));
                // Shows the period as "begin ~ end", with the two raw field values joined
                // directly.
                viewHolder.txt_reconciliation_time.setText("对账时间：" + item.statement_begin + " ~ " + item.statement_end);
                viewHolder.txt_create_time.setText("创建时间：" + MyUtils.getText(item.create_time));
                viewHolder.txt_price.setText("金        额：" + MyUtils.formatPrice(item.settle_amount));
                // status 1 shows 已确认, 2 shows 已取消, and any other value, 0 for example, falls to
                // the default 待确认.
                switch (item.status) {
                    case 1:
                        viewHolder.txt_status.setText("已确认");
                        break;
                    case 2:
                        viewHolder.txt_status.setText("已取消");
                        break;
                    default:
                        viewHolder.txt_status.setText("待确认");
                        break;
                }
            }
        }

        /**
         * Its fields are filled by onCreateViewHolder, not by the constructor, so they are only
         * set on holders created through that method.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_bill_no;
            TextView txt_status;
            TextView txt_payment_unit;
            TextView txt_collection_unit;
            TextView txt_reconciliation_time;
            TextView txt_create_time;
            TextView txt_price;


            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
