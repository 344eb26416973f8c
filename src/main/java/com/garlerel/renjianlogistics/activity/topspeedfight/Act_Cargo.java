/*
 * Lists cargo items and returns the one the user taps to the activity that started it. If the
 * intent carries a non-empty "oneId", that category's items load at once; otherwise a search bar
 * is shown and items load only after a non-empty cargo name is submitted. getDatas chooses the
 * endpoint and parameter from oneId, and its callback refills the ArrayList shared with
 * CargoAdapter. A row tap puts the bound CargoModel in the result Intent under "CargoModel", sets
 * RESULT_OK and finishes.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Context;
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
import com.garlerel.renjianlogistics.activity.topspeedfight.model.CargoModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.news.FullyLinearLayoutManager;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 货物信息
 */
public class Act_Cargo extends BaseActivity {
    private EditText et_name;
    private RecyclerView rv_main_content;
    private CargoAdapter adapter;
    private ArrayList<CargoModel> list;
    /**
     * Read once in onCreate; null or empty selects name-search mode, and any other value selects
     * category mode.
     */
    private String oneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.act_cargo);
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
        // the same as "".
        oneId = getIntent().getStringExtra("oneId");
        initTitleBar("货物信息");
        rv_main_content = (RecyclerView) findViewById(R.id.recyv_list);
        list = new ArrayList<>();
        adapter = new CargoAdapter(this, list);
        FullyLinearLayoutManager verticalManager = new FullyLinearLayoutManager(this);
        verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_main_content.setLayoutManager(verticalManager);
        rv_main_content.setAdapter(adapter);
        // et_name is assigned only in search mode, and only this branch's listener reads it, so it
        // is never touched in category mode.
        if (TextUtils.isEmpty(oneId)) {
            et_name = (EditText) findViewById(R.id.et_name);
            findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
            findViewById(R.id.dc_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keyWord = et_name.getText().toString().trim();
                    // A blank or whitespace-only name shows a toast and sends no request.
                    if (TextUtils.isEmpty(keyWord)) {
                        ProjectUtil.showTextToast(Act_Cargo.this, "请输入货物名称");
                    } else {
                        getDatas(keyWord);
                    }
                }
            });
        } else {
            // The keyword is ignored in category mode, so an empty string is passed.
            getDatas("");
        }
    }

    /**
     * Builds the request from the mode. For example, with oneId "5" it calls
     * Constant.BackCategoryTiem with oneId=5; with no oneId and keyword "钢材" it calls
     * Constant.BackIdOrNameTiem with cargo_type_name=钢材.
     */
    private void getDatas(String keyWord) {
        Map<String, String> params = new HashMap<>();
        String url;
        if (TextUtils.isEmpty(oneId)) {
            url = Constant.BackIdOrNameTiem;
            params.put("cargo_type_name", keyWord);
        } else {
            url = Constant.BackCategoryTiem;
            params.put("oneId", oneId);
        }
        showProgressDialog();
        NetUtil.getInstance().sendGet(this, url, params, new HttpResponseHanderImpl() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                dissmissProgress();
                try {
                    // Only code 0 changes the list. A missing "cargotwo" array throws inside the
                    // try and is caught, which leaves the current rows as they were.
                    if (response.optInt("code") == 0) {
                        JSONArray resultList = response.getJSONArray("cargotwo");
                        ArrayList<CargoModel> data = JSONHelper.parseArrayList(resultList, CargoModel.class);
                        // Both branches clear the list, so a search with no matches empties the
                        // screen and shows a toast.
                        if (data != null && data.size() > 0) {
                            list.clear();
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            ProjectUtil.showTextToast(getApplicationContext(), "查无数据");
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String error) {
                // On failure the dialog is dismissed and the previous rows stay.
                super.onFaile(error);
                dissmissProgress();
            }
        });
    }

    public class CargoAdapter extends RecyclerView.Adapter<CargoAdapter.ViewHolder> {
        private List<CargoModel> list;
        private LayoutInflater mInflater;

        public CargoAdapter(Context context, List<CargoModel> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.item_cargo, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.txt_id = (TextView) view.findViewById(R.id.txt_id);
            viewHolder.txt_code = (TextView) view.findViewById(R.id.txt_code);
            viewHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            final CargoModel item = list.get(position);
            if (item != null) {
                // Shows a 1-based row number, so position 0 is displayed as "1".
                viewHolder.txt_id.setText("" + (position + 1));
                viewHolder.txt_code.setText(item.cargo_code);
                viewHolder.txt_name.setText(item.cargo_type_name);

                // The listener captures the final item, so a tap returns the model from the most
                // recent bind of that row; binding again replaces the listener.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // CargoModel has to be Serializable or Parcelable for this putExtra
                        // overload to accept it; the caller reads it back under the key
                        // "CargoModel".
                        intent.putExtra("CargoModel", item);
                        // The result has to be set before finish for the caller to receive it;
                        // Act_CategoryType forwards this Intent to its own caller.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_id;
            TextView txt_code;
            TextView txt_name;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
