/*
 * Shows a searchable list of branches: the screen fetches branches filtered by port and area
 * through the networking task queue, and the UiHandler turns the JSON reply into BranchModel3
 * rows. onCreate must create the list before the adapter, because the adapter keeps that same list
 * instance and the handler later refills it in place. The search button re-runs the request with
 * the trimmed text fields. The map button hands the current rows to Act_dot_map. Each row offers
 * dial links, a single-branch map view and a detail screen.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.BranchModel3;
import com.garlerel.renjianlogistics.net.GetBillListListenner;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网点查询
 */
public class Act_dot_list extends BaseActivity implements View.OnClickListener {
    private EditText et_port;
    private EditText et_dis;
    private RecyclerView recyv_list;
    private BranchAdapter adapter;
    private ArrayList<BranchModel3> list;
    /**
     * Receives the progress of the request started in initDatas: arg1 100 shows the progress
     * dialog, and arg1 500 carries the reply body in obj. Every path except 100 ends by dismissing
     * the dialog, either inside the success branch or at the bottom.
     */
    UiHandler handler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Messages that arrive after the screen has begun finishing are dropped, so no dialog
            // or adapter of a closing activity is touched.
            if (Act_dot_list.this == null || Act_dot_list.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 500:// 请求返回
                    if (msg.obj != null) {
                        try {
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            // The reply is read as a JSON object and its resultCode is checked
                            // first. A non-zero code, a null obj or any parse exception leaves the
                            // current rows unchanged and falls through to the dismiss at the end.
                            int code = jo.getInt("resultCode");
                            Log.d("tag",msg.obj.toString());
                            if (code == 0) {
                                JSONArray resultList = jo.getJSONArray("resultList");
                                ArrayList<BranchModel3> data = JSONHelper.parseArrayList(resultList, BranchModel3.class);

                                // An empty or missing result clears the rows as well as showing
                                // the toast, so the results of an earlier search don't stay
                                // visible under the no-data message.
                                if (data == null || data.size() <= 0) {
                                    ProjectUtil.showTextToast(Act_dot_list.this.getApplicationContext(), "查无数据");
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The list is refilled in place rather than replaced, because
                                    // BranchAdapter holds this same instance; after clear and
                                    // addAll the adapter only needs notifyDataSetChanged.
                                    list.clear();
                                    list.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }
                                dissmissProgress();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 100:// 请求开始
                    showProgressDialog();
                    return;
                default:
                    break;
            }
            dissmissProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wdcx);
        initTitleBar("网点查询");
        ExitApplication.getInstance().addActivity(this);
        initViews();
        // Must be created before the adapter, which stores this reference and reads it on every
        // bind.
        list = new ArrayList<>();
        adapter = new BranchAdapter(this, list);
        LinearLayoutManager verticalManager = new LinearLayoutManager(this);
        verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyv_list.setLayoutManager(verticalManager);
        recyv_list.setAdapter(adapter);
        // The first load sends an empty port and area, the same values the search button sends
        // when both fields are blank.
        initDatas("", "");
    }

    private void initViews() {
        findViewById(R.id.dc_search).setOnClickListener(this);
        ImageView btn_right = (ImageView) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setImageResource(R.drawable.ic_map_);
        btn_right.setOnClickListener(this);
        et_port = (EditText) findViewById(R.id.et_port);
        et_dis = (EditText) findViewById(R.id.et_dis);
        recyv_list = (RecyclerView) findViewById(R.id.recyv_list);
    }

    private void initDatas(String port, String area) {
        try {
            // The factory builds task type 66 bound to this activity's handler, which then
            // receives the 100 and 500 messages. The task's listener is cast to
            // GetBillListListenner and given the application context rather than the activity. If
            // any step throws, the exception is only printed, and no request or progress dialog
            // follows.
            HttpTask task = (HttpTask) TaskFactory.getInstance(this).produceNetTask(66, handler);
            GetBillListListenner listener = (GetBillListListenner) task.getStateChangeListenner();
            listener.setContext(getApplicationContext());
            // port and area are always added, as empty strings when no filter was typed.
            task.addParam("port", port);
            task.addParam("area", area);
            task.setSingleTaskFlag(false);
            SortNetWork.addNetTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dc_search:
                String port = "";
                String area = "";
                // Each field is trimmed and sent only when something remains, so a field holding
                // only spaces counts as blank; for example " 上海 " is sent as "上海".
                if (!TextUtils.isEmpty(et_port.getText().toString().trim())) {
                    port = et_port.getText().toString().trim();
                }
                if (!TextUtils.isEmpty(et_dis.getText().toString().trim())) {
                    area = et_dis.getText().toString().trim();
                }
                initDatas(port, area);
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, Act_dot_map.class);
                // The map receives whatever rows are on screen now: the result of the last
                // successful search, or an empty list.
                intent.putExtra("data", list);
                startActivity(intent);
                break;
        }
    }

    /**
     * Binds BranchModel3 items to item_dot rows. It reads the activity's list directly, so changes
     * made by the handler appear once notifyDataSetChanged is called.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.ViewHolder> {
        //用来加载布局,实例化布局文件
        private LayoutInflater mInflater;
        private List<BranchModel3> list;
        private Context context;

        public BranchAdapter(Context context, List<BranchModel3> list) {
            //在构造方法中获取LayoutInflater实例
            mInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        //绑定数据,并设置监听
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            final BranchModel3 item = list.get(position);
            if (item != null) {
                viewHolder.txt_name.setText(MyUtils.getText(item.agency));
                viewHolder.txt_area.setText(MyUtils.getText(item.area));
                viewHolder.txt_port.setText(MyUtils.getText(item.port));
                // Holders are recycled, so the second and third phone views are hidden and the
                // first one cleared before binding. Otherwise a row with one number would keep
                // numbers from an earlier row.
                viewHolder.txt_phone1.setVisibility(View.GONE);
                viewHolder.txt_phone2.setVisibility(View.GONE);
                viewHolder.txt_phone.setText("");
                // A phone value holding the literal text "null" is treated like no phone.
                if (!TextUtils.isEmpty(item.phone) && !"null".equals(item.phone)) {
                    // Numbers are separated by slashes, and at most three are shown:
                    // "0571-1234/13800000000" gives two parts, shown in txt_phone and txt_phone1.
                    // split drops trailing empty parts but keeps a leading one, so "/123" shows
                    // nothing because its first part is empty.
                    final String[] phones = item.phone.split("/");
                    if (phones != null && phones.length > 0 && !TextUtils.isEmpty(phones[0])) {
                        viewHolder.txt_phone.setText(phones[0]);
                        viewHolder.txt_phone.setVisibility(View.VISIBLE);
                        viewHolder.txt_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(phones[0])) {
                                    try {
                                        // ACTION_DIAL opens the dialer with the number filled in,
                                        // without placing the call. When no app can handle it,
                                        // startActivity throws and a toast is shown instead.
                                        Intent intent = new Intent("android.intent.action.DIAL",
                                                Uri.parse("tel:" + phones[0]));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        ProjectUtil.showTextToast(context, "未找到拨号应用！");
                                    }
                                }
                            }
                        });
                        // A second number is only looked at when the first is present, and a third
                        // only when the second is.
                        if (phones.length > 1 && !TextUtils.isEmpty(phones[1])) {
                            viewHolder.txt_phone1.setText(phones[1]);
                            viewHolder.txt_phone1.setVisibility(View.VISIBLE);
                            viewHolder.txt_phone1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent("android.intent.action.DIAL",
                                                Uri.parse("tel:" + phones[1]));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        ProjectUtil.showTextToast(context, "未找到拨号应用！");
                                    }
                                }
                            });
                            if (phones.length > 2 && !TextUtils.isEmpty(phones[2])) {
                                viewHolder.txt_phone2.setText(phones[2]);
                                viewHolder.txt_phone2.setVisibility(View.VISIBLE);
                                viewHolder.txt_phone2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Intent intent = new Intent("android.intent.action.DIAL",
                                                    Uri.parse("tel:" + phones[2]));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            ProjectUtil.showTextToast(context, "未找到拨号应用！");
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                // The address shown is the city text returned by getAddress.
                viewHolder.txt_address.setText(getAddress(item));
                viewHolder.txt_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the address opens the map with a one-item list; Act_dot_map
                        // fills its info panel at once when its list holds exactly one branch.
                        if (!TextUtils.isEmpty(getAddress(item))) {
                            Intent intent = new Intent(Act_dot_list.this, Act_dot_map.class);
                            ArrayList<BranchModel3> data = new ArrayList<>();
                            data.add(item);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    }
                });
                // Tapping elsewhere on the row opens the detail screen with the branch name and
                // agencyid.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Act_dot_list.this, Act_dot_detail.class)
                                .putExtra("name", item.agency)
                                .putExtra("agencyid", item.agencyid));
                    }
                });
            }
        }

        private String getAddress(BranchModel3 item) {
            return MyUtils.getText(item.city);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }


        //重写的方法,把XML文件转换成View
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the layout params from item_dot apply.
            View view = mInflater.inflate(R.layout.item_dot, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Child views are looked up once per holder here and reused by every later bind.
            viewHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            viewHolder.txt_area = (TextView) view.findViewById(R.id.txt_area);
            viewHolder.txt_phone = (TextView) view.findViewById(R.id.txt_phone);
            viewHolder.txt_phone1 = (TextView) view.findViewById(R.id.txt_phone1);
            viewHolder.txt_phone2 = (TextView) view.findViewById(R.id.txt_phone2);
            viewHolder.txt_address = (TextView) view.findViewById(R.id.txt_address);
            viewHolder.txt_port = (TextView) view.findViewById(R.id.txt_port);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, txt_area, txt_phone, txt_phone1, txt_phone2, txt_address, txt_port;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
}
