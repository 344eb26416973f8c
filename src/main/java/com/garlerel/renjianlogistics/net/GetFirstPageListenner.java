/*
 * Handles the home page reply. When resultCode is 0 it stores two counts on the application
 * object, ladings awaiting confirmation and bills, then refreshes the rate and shipping line data
 * and reports to the UI handler. Each list is written twice: into a Temp table cleared first, so
 * it holds only this reply, and into the main table by insert-or-update. setContext must be called
 * before the reply arrives, since the database helper is built from it.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.garlerel.renjianlogistics.table.ShipLine;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.table.Temp_ShipLine;
import com.garlerel.renjianlogistics.table.Temp_ShipPrice;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 功能：首页接口
 */
public class GetFirstPageListenner extends NetTaskStateListenner {

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public GetFirstPageListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);

	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if (responseType == 1) {
			if (obj == null) {
				sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
			} else {
				try {
					JSONObject jo = new JSONObject(obj.toString());
					int code = jo.getInt("resultCode");
					String resultMessage = jo.getString("resultMessage");
					if (code == 0) {
						int devCount = jo.getInt("ladingsToConfirm");
						int billCount = jo.getInt("bills");
						Logger.i("lyj", "first++++++++++" + jo);
						// These counts are set before the lists are parsed, so they stay even if
						// list handling later fails.
						ExitApplication.getInstance().billCount = billCount;
						ExitApplication.getInstance().deliveryCount = devCount;
						SQLiteHelper helper = SQLiteHelper.getInstance(context,BaseConfig.DBNAME, BaseConfig.DBVERSON);
						int i;
						try {
							// 运价
							JSONArray shipPriceList = jo.getJSONArray("priceList");
							ShipPrice[] ShipPrices = JSONHelper.parseArray(shipPriceList,ShipPrice.class);
							// An empty list skips the clear, so the Temp table keeps the previous
							// reply's rows. A missing array throws and reports FAIL.
							if (ShipPrices != null && ShipPrices.length > 0) {
								// 先清除Temp_ShipPrice表
								helper.excuteSingleSQL("delete from Temp_ShipPrice");

								// 获取数据
								Temp_ShipPrice[] Temp_ShipPrices = JSONHelper.parseArray(shipPriceList,Temp_ShipPrice.class);
								// Both arrays are parsed from the same JSON array, so index i is
								// the same rate in each.
								for (i = 0; i < ShipPrices.length; i++) {
									Temp_ShipPrices[i].insertLocalDataBase(context,helper);
									ShipPrices[i].insertOrUpdateLocalDataBase(context, helper);
								}

							}

							// 船公司
							JSONArray shipList = jo.getJSONArray("lineList");
							ShipLine[] ShipLines = JSONHelper.parseArray(shipList, ShipLine.class);
							if (ShipLines != null && ShipLines.length > 0) {
								// 先清除Temp_ShipLine表
								helper.excuteSingleSQL("delete from Temp_ShipLine");

								// 获取数据
								Temp_ShipLine[] Temp_ShipLine = JSONHelper.parseArray(shipList,Temp_ShipLine.class);
								for (i = 0; i < Temp_ShipLine.length; i++) {
									Temp_ShipLine[i].insertLocalDataBase(context,helper);
									Logger.i("lyj", "监听+++++++++++Temp_ShipLine=="+ Temp_ShipLine[i].lineName + "+++type=="+ Temp_ShipLine[i].lineType);
									ShipLines[i].insertOrUpdateLocalDataBase(context, helper);
								}
							}

							// Success is sent only after both lists are written. An exception in
							// either list reports FAIL, but rows already written stay in place.
							sendMsg(belongFunctionID, 500, code, resultMessage);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
						}
					} else {
						sendMsg(belongFunctionID, 500, code, resultMessage);
					}
				} catch (Exception e) {
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
				}
			}
		}
	}

}
