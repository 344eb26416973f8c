/*
 * Shows one shipping line's details from a local SQLite table, plus a list of old and new prices
 * for that line fetched over the network. onCreate reads lineID from the intent, fills the header
 * from the shipline row, wires the consult button, builds the list on shipPriceBean and then calls
 * updateShipPrice. The queued HTTP task reports back through shipPriceHandler, keyed on msg.arg1.
 * A parsed reply with resultCode 0 refills shipPriceBean in place, notifies the adapter and may
 * load a banner image. Tapping a row opens Act_Hangci with that row's shipPriceID.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.domain.MessageEntity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.bean.TariffAdjustMentPriceBean;
import com.garlerel.renjianlogistics.net.YunJiaDataListenner;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.MyListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Act_Tariff_AdjustMent extends BaseActivity {

    private String userID;
    private String userGUID;
    private String deviceID;
    private String lineID;

    private MyListView lv_jrtg;
    private TariffAdjustMentPriceAdapter adapter;
    private List<TariffAdjustMentPriceBean> shipPriceBean;
    private ImageView bannerI;
    /**
     * Shared display settings for the banner image loaded in shipPriceHandler.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions
            .Builder()
            .showImageForEmptyUri(R.drawable.dingcangpic)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.dingcangpic)// 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .displayer(new FadeInBitmapDisplayer(300))// 淡入
            .build();
    private SQLiteHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tariff_adjustment);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("运价调整");
        // A missing extra leaves lineID null; String.valueOf then yields the text null, so the
        // query below looks for that literal id.
        lineID = getIntent().getStringExtra("lineID");

        userID = getSharedPreferences(BaseConfig.spfName, Activity.MODE_PRIVATE)
                .getString(BaseConfig.userID, "");
        userGUID = getSharedPreferences(BaseConfig.spfName, Activity.MODE_PRIVATE)
                .getString(BaseConfig.userGUID, "");
        deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
        helper = SQLiteHelper.getInstance(
                getApplicationContext(),
                BaseConfig.DBNAME,
                BaseConfig.DBVERSON);
        // 单引号转义，防止拼接SQL注入
        String sqlStr = "select desc,lineMiles,lineCount,lineName from shipline where lineid = '"
                + String.valueOf(lineID).replace("'", "''")
                + "'";
        Cursor c = helper.queryTheCursor(sqlStr);
        // When no row matches, the header views keep their layout defaults and the consult button
        // stays as laid out.
        if (c != null && c.moveToFirst()) {
            // 赋值
            ((TextView) findViewById(R.id.detail_desc)).setText(c.getString(0));
            ((TextView) findViewById(R.id.shipline_number)).setText(c.getString(1));
            ((TextView) findViewById(R.id.shipline_hbnumber)).setText(c.getString(2));
            // Column 3 is lineName; an empty name falls back to the generic title.
            initTitleBar(TextUtils.isEmpty(c.getString(3)) ? "航线详情" : c.getString(3));
            // Both branches show the button; an empty title makes the button open the generic chat
            // instead of one about this line.
            if (!TextUtils.isEmpty(c.getString(3))) {
                showConsultButton(c.getString(3));
            } else {
                showConsultButton("");
            }
        }
        c.close();

        lv_jrtg = (MyListView) findViewById(R.id.lv_shipPrice);
        // The adapter holds this same list object, so later updates must clear and refill it
        // rather than assign a new list, or the list view would stop seeing changes.
        shipPriceBean = new ArrayList<TariffAdjustMentPriceBean>();
        adapter = new TariffAdjustMentPriceAdapter(shipPriceBean);
        lv_jrtg.setAdapter(adapter);
        lv_jrtg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes shipPriceBean directly, so rows and list entries must stay in
                // the same order.
                intent.putExtra("shipPriceID", shipPriceBean.get(position).shipPriceID);
                intent.setClass(getApplicationContext(), Act_Hangci.class);
                startActivity(intent);
            }
        });

        bannerI = (ImageView) findViewById(R.id.iv_banner);
        updateShipPrice();
    }

    /**
     * The title is captured when the button is wired, so later title changes do not affect it. A
     * non-empty title opens chat with a MessageEntity that uses the title as both title and
     * description, with empty price and URLs. Otherwise chat opens with 0 and "kefu001".
     */
    private void showConsultButton(final String title) {
        Button btn_right1 = (Button) findViewById(R.id.btn_right1);
        btn_right1.setVisibility(View.VISIBLE);
        btn_right1.setText("咨询");
        btn_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(title)) {
                    String desc = title;
                    String price = "";
                    String imgUrl = "";
                    String itemUrl = "";
                    MessageEntity message = new MessageEntity(title, price, desc, imgUrl, itemUrl);
                    ChatActivity.intentActivity(Act_Tariff_AdjustMent.this, message, 1);
                } else {
                    ChatActivity.intentActivity(Act_Tariff_AdjustMent.this, 0, "kefu001");
                }
            }
        });
    }

    /**
     * 更新航线价格信息
     */
    private void updateShipPrice() {
        try {
            // The factory builds task kind 8, bound to shipPriceHandler. The casts require that
            // kind to yield an HttpTask whose listener is a YunJiaDataListenner.
            HttpTask task = (HttpTask) TaskFactory.getInstance(getApplicationContext())
                    .produceNetTask(
                            8,
                            shipPriceHandler);
            YunJiaDataListenner listener = (YunJiaDataListenner) task
                    .getStateChangeListenner();
            // The application context is passed, so the listener does not hold this activity.
            listener.setContext(getApplicationContext());
            // The request carries type 9 and the current lineID; a null lineID is passed on as is.
            task.addParam("type", "9");
            task.addParam("lineID", lineID);
            task.setSingleTaskFlag(false);
            SortNetWork.addNetTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler shipPriceHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so no toast or
            // view update runs on a closing screen.
            if (Act_Tariff_AdjustMent.this == null
                    || Act_Tariff_AdjustMent.this.isFinishing())
                return;

            switch (msg.arg1) {
                // Shows the dialog and returns early; a later message is expected to dismiss it.
                case 100:
                    showProgressDialog();
                    return;
                case 500:
                    // A null body toasts, then falls through to the common dismiss at the end.
                    if (msg.obj == null) {
                        ProjectUtil.showTextToast(getApplicationContext(), "运价获取失败，请重试");
                    } else {
                        try {
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            Log.d("tag", msg.obj.toString());
                            // A non-zero resultCode updates nothing and shows no toast; only the
                            // progress dialog is dismissed.
                            if (jo.getInt("resultCode") == 0) {
                                // 获取运价成功
                                List<TariffAdjustMentPriceBean> temp = JSON.parseArray(
                                        jo.getString("shipPriceList"),
                                        TariffAdjustMentPriceBean.class);
                                // A null parse result keeps the rows already shown.
                                if (temp != null) {
                                    shipPriceBean.clear();
                                    shipPriceBean.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                }
                                // getString throws when picUrl is absent. The list is already
                                // refreshed by then, and the catch falls through to break and the
                                // final dismiss.
                                String picUrl = jo.getString("picUrl");
                                if (!TextUtils.isEmpty(picUrl))
                                    ImageLoader.getInstance().displayImage(picUrl, bannerI, imageOptions);
                            }
                            // Returning here skips the shared dismiss below, so it runs once.
                            dissmissProgress();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 600:
                    ProjectUtil.showTextToast(getApplicationContext(), "运价获取失败，请重试");
                    break;
                case 700:
                    ProjectUtil.showTextToast(getApplicationContext(), "运价获取失败，请重试");
                    break;
            }
            // Reached by 500 with a null or unparsable body, by 600 and 700, and by any arg1 not
            // listed.
            dissmissProgress();
        }
    };

    /**
     * Binds each price entry to a row showing both ports, the box type twice, and the old and new
     * prices, with a direction icon and color for the new price.
     */
    public class TariffAdjustMentPriceAdapter extends BaseAdapter {
        private List<TariffAdjustMentPriceBean> dataSource;

        /**
         * Keeps the caller's list reference, which the handler changes in place.
         */
        public TariffAdjustMentPriceAdapter(List<TariffAdjustMentPriceBean> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public int getCount() {
            // A null source counts as zero rows instead of throwing.
            return this.dataSource == null ? 0 : this.dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            return this.dataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; there is no stable key per entry.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache cache = null;
            // New rows are inflated once and their child views cached in the tag. Recycled rows
            // reuse the cache and skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(Act_Tariff_AdjustMent.this).inflate(R.layout.item_tariff_adjustment, null);
                cache = new ViewCache();
                cache.tv_fromPort = (TextView) convertView.findViewById(R.id.tv_fromPort);
                cache.tv_toPort = (TextView) convertView.findViewById(R.id.tv_toPort);
                cache.tv_boxtype_left = (TextView) convertView.findViewById(R.id.tv_boxtype_left);
                cache.tv_price_left = (TextView) convertView.findViewById(R.id.tv_price_left);
                cache.tv_boxtype_right = (TextView) convertView.findViewById(R.id.tv_boxtype_right);
                cache.tv_price_right = (TextView) convertView.findViewById(R.id.tv_price_right);
                cache.img_status = (ImageView) convertView.findViewById(R.id.img_status);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            TariffAdjustMentPriceBean data = dataSource.get(position);
            if (data != null) {
                cache.tv_fromPort.setText(data.fromPort);
                cache.tv_toPort.setText(data.toPort);
                cache.tv_boxtype_left.setText(data.boxType);
                // Concatenating with an empty string turns the numeric price into text, so setText
                // does not treat it as a resource id.
                cache.tv_price_left.setText(data.price + "");
                cache.tv_boxtype_right.setText(data.boxType);
                cache.tv_price_right.setText(data.newPrice + "");
                // Compares the old price with the new one. For example, 1200 to 1000 shows the
                // down icon and lvse color, 1000 to 1200 shows the up icon and hongse color.
                if (data.price > data.newPrice) {
                    cache.img_status.setVisibility(View.VISIBLE);
                    cache.img_status.setImageResource(R.drawable.icon_down);
                    cache.tv_price_right.setTextColor(ContextCompat.getColor(Act_Tariff_AdjustMent.this, R.color.lvse));
                } else if (data.price < data.newPrice) {
                    cache.img_status.setVisibility(View.VISIBLE);
                    cache.img_status.setImageResource(R.drawable.icon_up);
                    cache.tv_price_right.setTextColor(ContextCompat.getColor(Act_Tariff_AdjustMent.this, R.color.hongse));
                } else {
                    // INVISIBLE, not GONE, keeps the row layout the same when the price is
                    // unchanged. The color is reset because recycled rows may carry another row's
                    // color.
                    cache.img_status.setVisibility(View.INVISIBLE);
                    cache.tv_price_right.setTextColor(ContextCompat.getColor(Act_Tariff_AdjustMent.this, R.color.bg_0078ff));
                }
            }
            return convertView;
        }

        /**
         * Holds one row's child views, stored in the row's tag.
         */
        private class ViewCache {
            private TextView tv_fromPort;
            private TextView tv_toPort;
            private TextView tv_boxtype_left;
            private TextView tv_price_left;
            private TextView tv_boxtype_right;
            private TextView tv_price_right;
            private ImageView img_status;
        }
    }

}
