/*
 * Ship line row with a composite key, so one lineID may appear once per lineType; its counts and
 * miles are kept as strings.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class ShipLine extends BaseTable
{
	public String lineID;
	public String lineName;
	public String lineMiles;
	public String lineCount;
	public String desc;
	public String shipCompany;
	public int lineType;

	public ShipLine(){
		PRIMARYKEY="(lineType,lineID)";
	}

}
