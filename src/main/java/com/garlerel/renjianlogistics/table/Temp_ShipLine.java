/*
 * Same columns and composite key (lineType, lineID) as ShipLine, kept as a separate table so its
 * rows are held apart from ShipLine.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class Temp_ShipLine extends BaseTable
{
	public String lineID;
	public String lineName;
	public String lineMiles;
	public String lineCount;
	public String desc;
	public String shipCompany;
	public int lineType;

	public Temp_ShipLine(){
		PRIMARYKEY="(lineType,lineID)";
	}

}
