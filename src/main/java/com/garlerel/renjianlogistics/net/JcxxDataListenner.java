/*
 * Handles the server reply to the basic-information request. When resultCode is 0, it upserts each
 * BaseData record and each PortInfo record into the local database, giving every port a search key
 * built from its name first. It then stores serverTime under basedataLastTime and notifies the UI.
 * The context must be set before a success reply, and any exception reports BaseConfig.FAIL.
 */
package com.garlerel.renjianlogistics.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.table.PortInfo;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class JcxxDataListenner extends NetTaskStateListenner{
	/**
	 * Must be set with setContext before a success reply, because it opens the database and the
	 * preferences.
	 */
	private Context context;
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public JcxxDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	/* 基础信息获取
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	@Override
	public void onFinished(int responseType, Object obj) {
		if(responseType == 1){
			if(obj == null){
				sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
			}else{
				try {
					//解析返回结果
					JSONObject jo = new JSONObject(obj.toString());
					// serverTime and resultMessage are mandatory; if either is absent, the outer
					// catch reports FAIL.
					int code = jo.getInt("resultCode");
					long serverTime = jo.getLong("serverTime");
					String resultMessage = jo.getString("resultMessage");
					//根据服务器返回码，判断操作是否成功
					if(code == 0){
						SQLiteHelper helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
						//解析数据
						try {
							JSONArray baseList = jo.getJSONArray("baseDataList");
							BaseData[] basedatas = JSONHelper.parseArray(baseList, BaseData.class);
							if(basedatas != null && basedatas.length > 0){
								for (BaseData temp : basedatas) {
									temp.insertOrUpdateLocalDataBase(context, helper);
								}
							}
							
							JSONArray portList = jo.getJSONArray("portList");
							PortInfo[] portInfos = JSONHelper.parseArray(portList, PortInfo.class);
							if(portInfos != null && portInfos.length > 0){
								// Holds the same port objects in the same order, so every key is
								// computed before any port is written.
								PortInfo[] tempPort=new PortInfo[portInfos.length];
								int i=0;
								for (PortInfo temp : portInfos) {
									// The key is the full spelling, a space, then the initials,
									// both uppercased. If the spelling is "shanghai" and the
									// initials are "sh", the key is "SHANGHAI SH".
									String strPinying = ProjectUtil.converterToSpell(temp.portName).toUpperCase()+" "+ProjectUtil.converterToFirstSpell(temp.portName).toUpperCase();
									temp.pingying=strPinying;
									tempPort[i]=temp;
									i++;
								}
								// Because writes start only after all conversions finish, a
								// conversion exception stores no ports. Base data written earlier
								// stays stored.
								for (PortInfo temp : tempPort) {
									temp.insertOrUpdateLocalDataBase(context, helper);
								}
							}
							
							//更新最后一次初始化时间
							context.getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).edit().putLong(BaseConfig.basedataLastTime, serverTime).apply();
							
							//通知UI上层操作成功回调
							sendMsg(belongFunctionID, 500, code, resultMessage);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
						}
					}else{
						// A non-zero code is forwarded with the server's message, and nothing is
						// stored.
						sendMsg(belongFunctionID, 500, code, resultMessage);
					}
				} catch (Exception e) {
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
				} 
			}
		}
	}
}
