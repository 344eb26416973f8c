/*
 * Shows the user's orders in a vertical RecyclerView and lets them search by number, open an
 * order, or cancel one. initDatas fetches orders from Constant.BackTrans, filtered by the search
 * box text when it is not blank. It refills the list that the activity and its OrderAdapter share
 * by reference, and notifyDataSetChanged then redraws the rows. Tapping a row opens
 * Act_OrderDetail. Unless the order is cancelled or completed, its cancel button asks for
 * confirmation before cancelOrder sends Constant.DeleteGoods and drops the row locally.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.garlerel.renjianlogistics.activity.topspeedfight.model.OrderModel;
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
 * 我的运单
 */
public class Act_OrdertList extends BaseActivity {

    private RecyclerView recyv_list;
    private EditText et_id;
    private OrderAdapter adapter;
    /**
     * This same instance is handed to the adapter in initViews, so the network callbacks change it
     * in place instead of replacing it; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<OrderModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list);
        initTitleBar("我的运单");
        ExitApplication.getInstance().addActivity(this);
        // initViews must run first, because initDatas reads et_id and uses list and adapter, which
        // stay null until initViews assigns them.
        initViews();
        initDatas();
    }

    private void initViews() {
        recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
        et_id = (EditText) findViewById(R.id.et_id);

        // The search button reruns the same load, so pressing it with an empty box reloads the
        // unfiltered list.
        findViewById(R.id.dc_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
        list = new ArrayList<OrderModel>();
        adapter = new OrderAdapter(this, list);
        LinearLayoutManager verticalManager = new LinearLayoutManager(this);
        verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyv_list.setLayoutManager(verticalManager);
        recyv_list.setAdapter(adapter);
    }

    private void initDatas() {
        showProgressDialog();
        String keyWord = et_id.getText().toString().trim();
        // This stays null when the box is blank, so the request carries no Bk_no filter; typing "
        // ABC " sends Bk_no=ABC after the trim.
        Map<String, String> params = null;
        if (!TextUtils.isEmpty(keyWord)) {
            params = new HashMap<String, String>();
            params.put("Bk_no", keyWord);
        }

        NetUtil.getInstance().sendGet(this, Constant.BackTrans, params, new HttpResponseHanderImpl() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // The dialog is dismissed in both onSuccess and onFaile, so either outcome closes
                // it.
                dissmissProgress();
                try {
                    // Only code 0 refreshes the list; any other code leaves the current rows and
                    // shows no message. optInt returns 0 when "code" is absent, so a reply without
                    // it takes this branch.
                    if (response.optInt("code") == 0) {
                        JSONArray resultList = response.getJSONArray("seatean");
                        ArrayList<OrderModel> data = JSONHelper.parseArrayList(resultList, OrderModel.class);

                        // The list is cleared before the result is checked, so a search with no
                        // matches shows an empty list and the toast instead of the previous rows.
                        list.clear();
                        if (data != null && data.size() > 0) {
                            list.addAll(data);
                        } else {
                            ProjectUtil.showTextToast(getApplicationContext(), "查无数据");
                        }
                        adapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    // A missing "seatean" array or a parse failure is only logged; both happen
                    // before the clear, so the list keeps its previous contents.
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
     * index is the adapter position captured when the row was bound. That row is removed from list
     * only after the server answers with code 0, so a failed cancel keeps the row.
     */
    private void cancelOrder(final int index, String seaid) {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("seaid", seaid);
        NetUtil.getInstance().sendGet(this, Constant.DeleteGoods, params, new HttpResponseHanderImpl() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                dissmissProgress();
                try {
                    if (response.optInt("code") == 0) {
                        // Removing by position shifts the later rows up; notifyDataSetChanged
                        // rebinds every row, so the positions their listeners captured are
                        // refreshed.
                        list.remove(index);
                        adapter.notifyDataSetChanged();
                        ProjectUtil.showTextToast(getApplicationContext(), "取消成功");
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
     * Binds OrderModel rows. It holds the activity's list by reference, so changes made by the
     * activity show up after a notify call.
     */
    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private List<OrderModel> list;
        private Context context;

        public OrderAdapter(Context context, List<OrderModel> list) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView attaches the view itself, while the
            // parent still supplies the layout params.
            View view = mInflater.inflate(R.layout.item_order_, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            // The view lookups run once for each created holder and are cached in its fields, so
            // binding needs no findViewById.
            holder.txt_order_no = (TextView) view.findViewById(R.id.txt_order_no);
            holder.txt_company = (TextView) view.findViewById(R.id.txt_company);
            holder.txt_start_port = (TextView) view.findViewById(R.id.txt_start_port);
            holder.txt_end_port = (TextView) view.findViewById(R.id.txt_end_port);
            holder.txt_order_price = (TextView) view.findViewById(R.id.txt_order_price);
            holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
            holder.txt_goods_name = (TextView) view.findViewById(R.id.txt_goods_name);
            holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
            holder.txt_order_cancel = (TextView) view.findViewById(R.id.txt_order_cancel);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_order_no;
            TextView txt_company;
            TextView txt_start_port;
            TextView txt_end_port;
            TextView txt_order_price;
            TextView txt_date;
            TextView txt_goods_name;
            TextView txt_status;
            TextView txt_order_cancel;

            public ViewHolder(View arg0) {
                super(arg0);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // Any exception during binding is caught and dropped, so one bad item does not stop
            // the other rows from binding.
            try {
                final OrderModel item = list.get(i);
                if (item != null) {
                    viewHolder.txt_order_no.setText("工作单号：" + item.bk_no);
                    viewHolder.txt_company.setText(MyUtils.getText(item.commissioned_unit_name));
                    viewHolder.txt_start_port.setText(MyUtils.getText(item.pol_name));
                    viewHolder.txt_end_port.setText(MyUtils.getText(item.pod_name));
                    viewHolder.txt_order_price.setText(MyUtils.formatPrice(item.total_money));
                    // The price text is still set but then hidden; INVISIBLE keeps its space in
                    // the layout, unlike GONE.
                    viewHolder.txt_order_price.setVisibility(View.INVISIBLE);
                    viewHolder.txt_date.setText(MyUtils.formatLongDate(item.commissioned_date));
                    viewHolder.txt_goods_name.setText(item.name_en);
                    // The button is reset to visible on every bind because holders are recycled;
                    // statuses 4 and 7 hide it again below.
                    viewHolder.txt_order_cancel.setVisibility(View.VISIBLE);
                    // Status values not listed, such as 0 or 1, fall through to default and show
                    // the same label as 2.
                    switch (item.status) {
                        case 2:
                            viewHolder.txt_status.setText("新订单");
                            break;
                        case 3:
                            viewHolder.txt_status.setText("审核未通过");
                            break;
                        case 4:
                            viewHolder.txt_status.setText("已取消");
                            viewHolder.txt_order_cancel.setVisibility(View.INVISIBLE);
                            break;
                        case 5:
                            viewHolder.txt_status.setText("变更中");
                            break;
                        case 6:
                            viewHolder.txt_status.setText("变更完成");
                            break;
                        case 7:
                            viewHolder.txt_status.setText("已完成");
                            viewHolder.txt_order_cancel.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            viewHolder.txt_status.setText("新订单");
                            break;
                    }
                    // The listener is attached only for orders that can still be cancelled, which
                    // are the cases where the button stays visible.
                    if(item.status != 4  && item.status != 7){
                        viewHolder.txt_order_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // "是" confirms and calls cancelOrder. The neutral "否" button has a
                                // null listener, so it only closes the dialog.
                                new AlertDialog.Builder(Act_OrdertList.this)
                                        .setTitle("提示")
                                        .setMessage("取消该订单?")
                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                cancelOrder(i, item.id);
                                            }
                                        }).setNeutralButton("否", null).create().show();
                            }
                        });
                    }
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order id is passed as the "orderId" extra.
                            Intent intent = new Intent(context, Act_OrderDetail.class);
                            intent.putExtra("orderId", item.id);
                            startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }
}
