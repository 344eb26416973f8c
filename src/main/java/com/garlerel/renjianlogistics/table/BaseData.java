/*
 * Table row of named entries with a parent ID and an int type, keyed by ID alone.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class BaseData extends BaseTable
{
	public String ID;
	public String name;
	public String parentID;
	public int type;

	public BaseData(){
		PRIMARYKEY="(ID)";
	}
}
