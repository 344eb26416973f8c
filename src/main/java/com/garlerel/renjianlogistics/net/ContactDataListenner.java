/*
 * Handles the full contact list download. When resultCode is 0, each contact is inserted or
 * updated locally and the reply's serverTime is saved to shared preferences as the contact sync
 * time. The code and message then go to the UI handler. setContext must be called first, because
 * both the database helper and the preferences come from it.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 功能：获取服务器端所属用户所有联系人的数据 监听
 */
public class ContactDataListenner extends NetTaskStateListenner {
	
	private Context context;
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public ContactDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);

	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if(responseType==1){
			if(obj==null){
				sendMsg(belongFunctionID, 500,BaseConfig.FAIL,"服务器返回数据异常");
			}
			else{
				Logger.e("lintest","ContactDataListenner-----\n"+obj.toString());
				try {
					JSONObject jo = new JSONObject(obj.toString());
					int code = jo.getInt("resultCode");
					// serverTime and resultMessage are read before the code is checked, so a reply
					// lacking either one is reported as FAIL even when its code is nonzero.
					long serverTime = jo.getLong("serverTime");
					String resultMessage = jo.getString("resultMessage");
					if(code==0){
						SQLiteHelper helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
						try {
							JSONArray contactList =  jo.getJSONArray("contactList");
							Contact[] contacts = JSONHelper.parseArray(contactList, Contact.class);
							if(contacts!=null&&contacts.length>0){
								for(Contact temp:contacts){
									temp.insertOrUpdateLocalDataBase(context, helper);
								}
							}
							// Saved only after every contact is written, so a failure partway
							// through the list keeps the previous sync time.
							context.getSharedPreferences(BaseConfig.spfName,0).edit().putLong(BaseConfig.contactLastTime,serverTime).apply();
							sendMsg(belongFunctionID, 500,code,resultMessage);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
						}
					}
					else{
						sendMsg(belongFunctionID, 500,code,resultMessage);
					}					
				} catch (Exception e) {
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
				}
			}
		}
	}

}
