/*
 * Handles the server reply to the initial-data request. When resultCode is 0, onFinished parses
 * the goods and area arrays and upserts each record into the local SQLite database. It then saves
 * the server's serverTime in shared preferences and notifies the UI through sendMsg, tagged with
 * belongFunctionID. setContext must be called before a successful reply arrives, because the
 * database helper and the preferences both come from that context. A null reply, a missing key or
 * a failed write reports BaseConfig.FAIL with a fixed message instead.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.Zone;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitDataListenner extends NetTaskStateListenner{

	/**
	 * Source of both the SQLiteHelper and the shared preferences, so it is null until setContext
	 * is called.
	 */
	private Context context ;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public InitDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		// Any other response type returns without sending anything to the UI.
		if(responseType == 1){
			if(obj == null){
				sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
			}else{
				try {
					Logger.e("lintest", "-----------InitDataListenner--------\n"+obj.toString());
					//解析返回结果
					JSONObject jo = new JSONObject(obj.toString());
					// Each of these getters throws if its key is absent, which lands in the outer
					// catch and reports FAIL even when the code would have been 0.
					int code = jo.getInt("resultCode");
					long serverTime = jo.getLong("serverTime");
					String resultMessage = jo.getString("resultMessage");
					//根据服务器返回码，判断操作是否成功
					if(code == 0){
						SQLiteHelper helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
						//解析数据
						try {
							// A missing goodsList or areaList throws here. Goods already upserted
							// before a failure stay stored, but the timestamp is not saved and
							// FAIL is reported.
							JSONArray goodList = jo.getJSONArray("goodsList");
							Goods[] goodss = JSONHelper.parseArray(goodList, Goods.class);
							if(goodss != null && goodss.length > 0){
								for (Goods temp : goodss) {
									temp.insertOrUpdateLocalDataBase(context, helper);
								}
							}
							JSONArray areaList = jo.getJSONArray("areaList");
							Zone[] areas = JSONHelper.parseArray(areaList, Zone.class);
							if(areas != null && areas.length > 0){
								for (Zone temp : areas) {
									temp.insertOrUpdateLocalDataBase(context, helper);
								}
							}
							
							//更新最后一次初始化时间
							context.getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).edit().putLong(BaseConfig.InitLastTime, serverTime).apply();
							
							//通知UI上层操作成功回调
							sendMsg(belongFunctionID, 500, code, resultMessage);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
						}
					}else{
						// A non-zero server code is passed on with the server's own message, and
						// nothing is written locally.
						sendMsg(belongFunctionID, 500, code, resultMessage);
					}
				} catch (Exception e) {
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
				} 
			}
		}
	}

	
}
