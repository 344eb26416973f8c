/*
 * Zone row keyed by ID, with a Name and a ParentID.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class Zone extends BaseTable
{
	public String ID;
	public String Name;
	public String ParentID;

	public Zone(){
		PRIMARYKEY="(ID)";
	}
}
