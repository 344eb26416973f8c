/*
 * Handles the reply to a shipping-line request. When resultCode is 0, it upserts each entry of
 * lineList into the local database and passes the server's code and message to the UI. Any other
 * code is forwarded as is. A null reply, missing keys or a failed write report BaseConfig.FAIL
 * with a fixed message. Unlike the initial-data listeners, it reads no serverTime and writes no
 * preferences.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.garlerel.renjianlogistics.table.ShipLine;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipLineDataListenner extends NetTaskStateListenner{
	/**
	 * Opens the SQLiteHelper, so setContext must be called before a success reply arrives.
	 */
	private Context context;
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ShipLineDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	/* 航线信息获取
	 */
	@Override
	public void onFinished(int responseType, Object obj) {
		if(responseType == 1){
			if(obj == null){
				sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
			}else{
				try {
					//解析返回结果
					JSONObject jo = new JSONObject(obj.toString());
					int code = jo.getInt("resultCode");
					// Only resultCode and resultMessage are required at this level; lineList is
					// read later, inside the inner try.
					String resultMessage = jo.getString("resultMessage");
					//根据服务器返回码，判断操作是否成功
					if(code == 0){
						SQLiteHelper helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
						//解析数据
						try {
							// A missing lineList throws into the inner catch, so the UI gets FAIL
							// instead of the server's success.
							JSONArray shipList = jo.getJSONArray("lineList");
							ShipLine[] ShipLines = JSONHelper.parseArray(shipList, ShipLine.class);
							if(ShipLines != null && ShipLines.length > 0){
								for (ShipLine temp : ShipLines) {
									temp.insertOrUpdateLocalDataBase(context, helper);
								}
							}
							//通知UI上层操作成功回调
							sendMsg(belongFunctionID, 500, code, resultMessage);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
						}
					}else{
						sendMsg(belongFunctionID, 500, code, resultMessage);
					}
				} catch (Exception e) {
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
				} 
			}
		}
	}
	
}
