/*
 * Shows today's group-buy shipping prices (pricetype 3) from the local SQLite table shipPrice as a
 * tappable list. Tapping an entry opens Act_Hangci with its shipPriceID. onCreate first lists
 * whatever rows are already stored. onStart and the title-bar button both queue a network task
 * whose UiHandler swaps the refresh button for a progress bar while it runs. On success the
 * handler rebuilds the list from the database. setTitleBar and the helper assignment must both run
 * before initjrtg or any handler message, because those later calls use probar, btn_refresh and
 * helper.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.TodayAdapter;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.net.YunJiaDataListenner;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日团购
 */
public class Act_TodayTg extends BaseActivity {
    
    
    /**
     * The user fields are read from shared preferences, with "" when the key is absent. Together
     * with deviceID they are sent unchanged as parameters of every refresh task.
     */
    String                  userID;
    String                  userGUID;
    ProgressBar             probar;
    Button                  btn_refresh;
    SQLiteHelper             helper;
    String                  deviceID;
    
    /**
     * Binds the progress bar and the right-hand title button, which the handler later toggles, so
     * this must run before updateShipPrice can fire. The button is forced visible, and each click
     * queues a new refresh.
     */
    private void setTitleBar(){
        probar = (ProgressBar) findViewById(R.id.probar);
        btn_refresh = (Button) findViewById(R.id.btn_right);
        btn_refresh.setVisibility(View.VISIBLE);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                updateShipPrice();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myattention);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("今日团购");
        
        userID = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userID, "");
        userGUID = getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getString(BaseConfig.userGUID, "");
        deviceID = SortNetWork4Util.getPhoneID(getApplicationContext());
        setTitleBar();
        // helper is assigned only here, and initjrtg queries through it on the next line, so these
        // two steps cannot be swapped.
        helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
        initjrtg();
       
    }
    
    /**
     * Builds the list in two passes: first one bean per distinct ID/ports/memo row, then each
     * bean's box-type/price pairs. It installs a fresh adapter and click listener on every call,
     * so calling it again after a refresh fully replaces what is shown.
     */
    private void initjrtg(){
        ListView lv_jrtg = (ListView) findViewById(R.id.lv_myattention);
        lv_jrtg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is fetched from the list view at click time, so the listener
                    // always sees the adapter most recently set by initjrtg.
                    TodayAdapter adapter = (TodayAdapter) parent.getAdapter();
                    TodayBean bean = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("shipPriceID", bean.shipPriceID);
                    intent.setClass(getApplicationContext(), Act_Hangci.class);
                    startActivity(intent);
                
            }
        });
        List<TodayBean> list_jrtg = new ArrayList<TodayBean>();
        // DISTINCT covers all four columns, so one shipPriceID whose rows carry two different
        // memos yields two list entries.
        String sqlStr_tgsp = "select distinct a.shipPriceID,a.fromPort,a.toPort,a.memo from shipPrice a "
                + " where a.pricetype=3";
        Cursor c = helper.queryTheCursor(sqlStr_tgsp);
        if (c != null) {
            while (c.moveToNext()) {
                TodayBean tgbean = new TodayBean();
                tgbean.type = 3;
                tgbean.shipPriceID = c.getString(0);
                tgbean.txt_start = c.getString(1);
                tgbean.txt_end = c.getString(2);
                tgbean.txt_memo = c.getString(3).replace("#/*", "\n");
                list_jrtg.add(tgbean);
            }
            c.close();
        }
        // One extra query per bean fills its CY/CY box types and prices.
        for (TodayBean bean : list_jrtg) {
            // single quotes are doubled so the ID stays inside the SQL literal
            String sqlStr = "select boxtype,price from shipPrice where transType='CY/CY' and pricetype=3 and shipPriceID='"
                    + String.valueOf(bean.shipPriceID).replace("'", "''") + "'" + " limit 3";
            c = helper.queryTheCursor(sqlStr);
            if (c != null) {
                // i indexes boxType and price in step, and the query's limit 3 keeps it at most 2.
                // For example, rows (20GP, 1500) and (40GP, 2800) fill index 0 with "20GP"/"1500"
                // and index 1 with "40GP"/"2800", leaving index 2 untouched.
                int i = 0;
                while (c.moveToNext()) {

                    bean.boxType[i] = c.getString(0);
                    bean.price[i] = new StringBuilder(c.getInt(1) + "").toString();
                    i++;
                }
                c.close();
            }
        }
        TodayAdapter tgAdapter = new TodayAdapter(this);
        tgAdapter.setData(list_jrtg);
        lv_jrtg.setAdapter(tgAdapter);
    }
    
    /**
     * Dispatches on arg1. A value of 100 means the task started. A value of 500 means it finished,
     * with arg2 0 marking success. Any other arg1 value is treated as a failure and shows the same
     * toast as a failed 500.
     */
    UiHandler shipPriceHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            // The isFinishing check stops late messages from touching views of an activity that is
            // closing.
            if (Act_TodayTg.this == null || isFinishing()) return;
            switch (msg.arg1) {
            case 100:
                btn_refresh.setVisibility(View.GONE);
                probar.setVisibility(View.VISIBLE);
                break;    
            case 500:
                
                // A successful update is followed by a re-read of the database, so the list
                // reflects the rows as they now stand.
                if(msg.arg2 == 0){
                    initjrtg();
                    btn_refresh.setVisibility(View.VISIBLE);
                    probar.setVisibility(View.GONE);
                }else{
                    ProjectUtil.showTextToast(Act_TodayTg.this.getApplicationContext(),"运价数据更新失败");
                    btn_refresh.setVisibility(View.VISIBLE);
                    probar.setVisibility(View.GONE);
                }
                break;    
            default: 
                ProjectUtil.showTextToast(Act_TodayTg.this.getApplicationContext(),"运价数据更新失败");
                btn_refresh.setVisibility(View.VISIBLE);
                probar.setVisibility(View.GONE);
                break;    
            }
        }
    };

    /**
     * Asks the factory for task kind 8 bound to shipPriceHandler and gives its state listener the
     * application context. It then adds the user, device and "type" = "3" parameters and queues
     * the task. Any exception is printed and swallowed, so no progress state is shown in that
     * case.
     */
    private void updateShipPrice(){
        try{
            HttpTask updateShipPriceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(8, shipPriceHandler);
            YunJiaDataListenner listenner = (YunJiaDataListenner) updateShipPriceTask.getStateChangeListenner();
            listenner.setContext(getApplicationContext());
            updateShipPriceTask.addParam("userID", userID);
            updateShipPriceTask.addParam("userGUID", userGUID);
            updateShipPriceTask.addParam("deviceID", deviceID);
            updateShipPriceTask.addParam("type", "3");
            updateShipPriceTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(updateShipPriceTask);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the foreground, including back from Act_Hangci, so the cached list
     * drawn in onCreate is refreshed each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateShipPrice();
    }
    
}
