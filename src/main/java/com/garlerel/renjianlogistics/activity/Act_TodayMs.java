/*
 * Lists routes that have pricetype 4 prices in the local database and opens the price detail for a
 * tapped row. One query collects the distinct routes (shipPriceID, ports and memo) that have a
 * matching ShipLine. A second query per route then fills each bean's box type and price arrays
 * before the list is handed to a TodayAdapter.
 */
package com.garlerel.renjianlogistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.adapter.TodayAdapter;
import com.garlerel.renjianlogistics.bean.TodayBean;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class Act_TodayMs extends BaseActivity {

	SQLiteHelper helper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myattention);
		ExitApplication.getInstance().addActivity(this);
		initTitleBar("今日秒杀");
		helper = SQLiteHelper.getInstance(getApplicationContext(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		initjrtg();
	}

	private void initjrtg() {
		ListView lv_jrtg = (ListView) findViewById(R.id.lv_myattention);
		// The tapped bean's shipPriceID is the only value passed to Act_YunJiaDetail.
		lv_jrtg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TodayAdapter adapter = (TodayAdapter) parent.getAdapter();
				TodayBean bean = adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("shipPriceID", bean.shipPriceID);
				intent.setClass(getApplicationContext(), Act_YunJiaDetail.class);
				startActivity(intent);
			}
		});
		List<TodayBean> list_jrtg = new ArrayList<TodayBean>();
		// The join keeps only prices whose lineID exists in ShipLine, and distinct folds the
		// several rows that one shipPriceID has for its box types into one route.
		String sqlStr_tgsp="select distinct a.shipPriceID,a.fromPort,a.toPort,a.memo from shipPrice a,ShipLine b where a.lineID=b.lineID and a.pricetype=4";
		Cursor c = helper.queryTheCursor(sqlStr_tgsp);
		if(c!=null){		
			while(c.moveToNext()){
				TodayBean tgbean = new TodayBean();
				// type 4 matches the pricetype used in the query.
				tgbean.type = 4;
				tgbean.shipPriceID = c.getString(0);
				tgbean.txt_start = c.getString(1);
				tgbean.txt_end = c.getString(2);
				tgbean.txt_memo = c.getString(3);
				list_jrtg.add(tgbean);			
			}
			c.close();
		}
		for (TodayBean bean : list_jrtg) {		
			// This loads up to three pricetype 4 rows for the same shipPriceID. limit 3 keeps the
			// index i at most 2.
			String sqlStr = "select boxtype,price from shipPrice where pricetype=4 and shipPriceID='"+bean.shipPriceID+"' limit 3";
			// The cursor variable is reused here; the route cursor was already closed above.
			c = helper.queryTheCursor(sqlStr);
			if(c!=null){
				int i = 0;
				while(c.moveToNext()){
					bean.boxType[i] = c.getString(0);
					// Prices are stored as text by concatenating a double, so 1500 becomes
					// "1500.0".
					bean.price[i] = c.getDouble(1)+"";
					i++;
				}
				c.close();
			}
		}
		TodayAdapter tgAdapter = new TodayAdapter(this);
		tgAdapter.setData(list_jrtg);
		lv_jrtg.setAdapter(tgAdapter);
	}
}
