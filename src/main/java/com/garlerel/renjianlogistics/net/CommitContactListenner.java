/*
 * Handles the server reply to a submitted contact. When resultCode is 0 it writes the server
 * contact number back into the local Contact table, then reports the code and message to the UI
 * handler. setContext and setOperCode must be called before the reply arrives, because the
 * database helper and the update branch depend on them.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import org.json.JSONObject;

/**
 * 
 * 功能：用户提交新增一个联系人 监听
 */
public class CommitContactListenner extends NetTaskStateListenner {

	private int operCode;
	
	public void setOperCode(int operCode){
		this.operCode = operCode;
	}
	
	private Context context;
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public CommitContactListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);

	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if(responseType==1){
			if(obj==null){
				sendMsg(belongFunctionID, 500,BaseConfig.FAIL,"服务器返回数据异常");
			}
			else{
				try {
					// A parse error or a missing key goes to the catch and reports FAIL. This
					// includes localNO, which is read only for inserts.
					JSONObject jo = new JSONObject(obj.toString());
					int code = jo.getInt("resultCode");
					String contactNO =jo.getString("contactNO");
					String localNO = null;
					if(operCode == BaseConfig.INSERT){
						localNO = jo.getString("localNO");
					}
					
					String resultMessage = jo.getString("resultMessage");
					if(code==0){
						SQLiteHelper helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
						// 转义单引号，防止拼接SQL出错
						String safeContactNO = contactNO.replace("'", "''");
						String str;
						// After an insert, the server number is written to the row found by its
						// local key. Otherwise the row with that contact number is marked
						// isSync=2.
						if(localNO != null){
							str = "update Contact set contactNO='" + safeContactNO + "' where localNO='" + localNO.replace("'", "''") + "'";
						}else{
							str = "update Contact set isSync=2 where contactNO='" + safeContactNO + "'";
						}
						helper.excuteSingleSQL(str);
					}
					// Sent for every parsed code, zero or not, after any local write.
					sendMsg(belongFunctionID, 500,code,resultMessage);
				} catch (Exception e) {
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
				}
			}
		}
	}

}
