/*
 * Shows cargo categories and forwards a cargo choice made in Act_Cargo back to its own caller. On
 * create and on each swipe-to-refresh, refreshDatas reloads the category list into the ArrayList
 * shared with CategoryTypeAdapter. Tapping a category opens Act_Cargo with that category's id, and
 * the 搜索 button opens it with no id, which puts it in name-search mode; both use request code 3.
 * When Act_Cargo returns RESULT_OK with data, onActivityResult passes that same Intent on as this
 * activity's result and finishes.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;
import com.garlerel.renjianlogistics.activity.topspeedfight.model.CategoryTypeModel;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.news.FullyLinearLayoutManager;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物品类型
 */
public class Act_CategoryType extends BaseActivity {
    private RecyclerView rv_main_content;
    private CategoryTypeAdapter adapter;
    private ArrayList<CategoryTypeModel> list;
    /**
     * Its refresh spinner is stopped in both the success and the failure callback, so it never
     * keeps spinning after a response.
     */
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.common_refresh_recyclerview);
        initTitleBar("物品类型");
        rv_main_content = (RecyclerView) findViewById(R.id.rv_main_content);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        list = new ArrayList<>();
        adapter = new CategoryTypeAdapter(this, list);
        FullyLinearLayoutManager verticalManager = new FullyLinearLayoutManager(this);
        verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_main_content.setLayoutManager(verticalManager);
        rv_main_content.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDatas();
            }
        });
        // The first load runs right after the adapter is attached, so the callback always finds
        // list and adapter in place.
        refreshDatas();

        // btn_right1 is made visible and relabelled 搜索 as the entry to name search.
        Button btnSearch = (Button) findViewById(R.id.btn_right1);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setText("搜索");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_CategoryType.this, Act_Cargo.class);
                // No "oneId" extra is sent, so Act_Cargo opens in search mode; request code 3 is
                // the one onActivityResult handles.
                startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * Requests Constant.BackCategoryType with no parameters and replaces the list with the
     * "cargoone" array.
     */
    private void refreshDatas() {
        showProgressDialog();
        NetUtil.getInstance().sendGet(this, Constant.BackCategoryType, new HttpResponseHanderImpl() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                dissmissProgress();
                // Stops the swipe spinner even when the load came from onCreate rather than a
                // swipe; stopping a spinner that is not shown has no visible effect.
                swipeLayout.setRefreshing(false);
                try {
                    // A non-zero code leaves the list as it was, and a missing "cargoone" array
                    // throws and is caught with the same result.
                    if (response.optInt("code") == 0) {
                        JSONArray resultList = response.getJSONArray("cargoone");
                        ArrayList<CategoryTypeModel> data = JSONHelper.parseArrayList(resultList, CategoryTypeModel.class);
                        // An empty or null parse clears the list and shows a toast, so the screen
                        // never keeps a stale category list.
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
                super.onFaile(error);
                dissmissProgress();
                // A failure clears both progress indicators but leaves the existing rows.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    public class CategoryTypeAdapter extends RecyclerView.Adapter<CategoryTypeAdapter.ViewHolder> {
        private List<CategoryTypeModel> list;
        private LayoutInflater mInflater;

        public CategoryTypeAdapter(Context context, List<CategoryTypeModel> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.item_text, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.item_text = (TextView) view.findViewById(R.id.item_text);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            final CategoryTypeModel item = list.get(position);
            if (item != null) {
                viewHolder.item_text.setText(item.cargo_type_name);
                // The click is set on the text view, not on itemView, so only taps on the text
                // open Act_Cargo.
                viewHolder.item_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A category with an empty or null id ignores the tap, because Act_Cargo
                        // would treat an empty oneId as search mode.
                        if(!TextUtils.isEmpty(item.id)){
                            Intent intent = new Intent(Act_CategoryType.this,Act_Cargo.class);
                            intent.putExtra("oneId",item.id);
                            startActivityForResult(intent, 3);
                        }
                    }
                });
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView item_text;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled Act_Cargo, or a RESULT_OK with no Intent, leaves this screen open so the
        // user can pick again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    if (data != null) {
                        // Passes on the same Intent, so the caller receives the "CargoModel" extra
                        // exactly as Act_Cargo put it.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }
}
