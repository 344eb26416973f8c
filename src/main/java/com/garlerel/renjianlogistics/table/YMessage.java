/*
 * Stored push message row keyed by id; ReceivePushProcess writes it with isRead starting at 0.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class YMessage extends BaseTable {
	
	public int id,type,isRead;
	public String userId,message,title;
	public long serverTime;
	
	public YMessage(){
		PRIMARYKEY="(id)";
	}
}
