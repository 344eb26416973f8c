/*
 * Handles a freight-price reply. When resultCode is 0, it parses shipPriceList with fastjson and
 * tags each ShipPrice with the configured sea-railway flag. Each price is then upserted locally,
 * and the whole reply object is sent to the UI. setSeaRailway and setContext should be called
 * before the reply arrives. If setSeaRailway is never called, the flag stays 0. A non-zero code
 * forwards the server message; exceptions or a null reply report BaseConfig.FAIL.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class YunJiaDataListenner extends NetTaskStateListenner{
	private Context context;
	//1：海铁联运运价，存入每条ShipPrice的isSeaRailway
	private int seaRailway;
	
	public void setSeaRailway(int seaRailway) {
		this.seaRailway = seaRailway;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public YunJiaDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if(responseType == 1){
			if(obj == null){
				sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
			}else{
				try {
					//解析返回结果
					JSONObject jo = new JSONObject(obj.toString());
					Logger.i("", jo+"=================");
					// A missing resultMessage throws into the outer catch before the code is
					// checked.
					String resultMessage = jo.getString("resultMessage");
					//根据服务器返回码，判断操作是否成功
					if(jo.getInt("resultCode") == 0){
						SQLiteHelper helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
						//解析数据
						try {
							// The array is read back as text so that fastjson can map it straight
							// to ShipPrice objects.
							String shipPriceList = jo.getString("shipPriceList");
							List<ShipPrice> ShipPrices = JSON.parseArray(shipPriceList, ShipPrice.class);
							Logger.i("", ShipPrices+"=================");
							if(ShipPrices != null && ShipPrices.size() > 0){
								for (ShipPrice temp : ShipPrices) {
									Logger.i("lyj", "查询结果========="+temp.fromPort+"======"+temp.toPort);
									// The flag is set before the upsert, so the stored row carries
									// it. Prices already stored with the other flag are
									// overwritten or added according to
									// insertOrUpdateLocalDataBase.
									temp.isSeaRailway = seaRailway;
									temp.insertOrUpdateLocalDataBase(context, helper);
								}
							}
							//通知UI上层操作成功回调
							sendMsg(belongFunctionID, 500, jo.getInt("resultCode"), jo);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
						}
					}else{
						// On a non-zero code the UI receives only resultMessage, and nothing is
						// stored.
						sendMsg(belongFunctionID, 500, jo.getInt("resultCode"), resultMessage);
					}
				} catch (Exception e) {
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
				} 
			}
		}
	}
}
