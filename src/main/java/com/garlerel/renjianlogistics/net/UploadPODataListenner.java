/*
 * Handles the server reply to a purchase-order upload. On resultCode 0 with a non-empty localNO,
 * it finds the matching local POHead, deletes it and its POBody rows, then passes the raw reply to
 * the UI. For other codes it forwards the raw reply unchanged. Unlike the data-loading listeners,
 * even failures send the original reply object rather than a fixed message.
 */
package com.garlerel.renjianlogistics.net;

import android.content.Context;

import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class UploadPODataListenner extends NetTaskStateListenner{
	
	/**
	 * Required before a success reply, since it opens the SQLiteHelper used for the lookup and
	 * deletes.
	 */
	private Context context;
	
	public void setContext(Context context) {
		this.context = context;
	}

	public UploadPODataListenner(int belongFunctionID,UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if(responseType == 1){
			if(obj == null){
				sendMsg(belongFunctionID, 500, BaseConfig.FAIL, "服务器返回数据异常");
			}else{
				Logger.i("lintest", "upload+="+obj.toString());
				try {
					JSONObject jo = new JSONObject(obj.toString());
					int code = jo.getInt("resultCode");
					jo.getString("resultMessage");
					// localNO must be present even when the code is non-zero; otherwise the catch
					// reports FAIL.
					String localNO = jo.getString("localNO");
					if (code == 0) {
						if (localNO != null && !"".equals(localNO)) {
							SQLiteHelper helper = SQLiteHelper.getInstance(context, BaseConfig.DBNAME, BaseConfig.DBVERSON);
							// escape quotes so the server value stays a literal
							String sqlStr = "select * from POHead where localNO=" + "'" + localNO.replace("'", "''") + "'";
							ArrayList<POHead> l = BaseTable.queryLocalDataBase(context, helper, POHead.class, sqlStr);
							POHead del = null;
							if (l != null && !l.isEmpty()) {
								// Only the first matching head is removed, even if the query
								// returns several.
								del = l.get(0);
							}
							if (del != null) {
								del.deleteLocalDataBase(context, helper);
								// Body rows are linked to the head by pid equal to the head's id,
								// read from the object fetched above.
								String str = "delete from POBody where pid=" + del.id;
								helper.excuteSingleSQL(str);
							}
						}
						sendMsg(belongFunctionID, 500, code, obj);
						return;
					}
					sendMsg(belongFunctionID, 500, code, obj);
				}  catch (Exception e) {
					// Unlike the null case, a parse or delete failure hands back the raw reply, so
					// the UI still sees the server text.
					sendMsg(belongFunctionID, 500, BaseConfig.FAIL, obj);
				} 
			}
		}
	}
}
