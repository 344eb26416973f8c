/*
 * Table row with a project text and a price for a shipPriceID and box type; the primary key is
 * addID alone, declared as the column list (addID).
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class AddFee extends BaseTable
{
	public String addID;
	public String shipPriceID;
	public String boxType;
	public String Project;
	public double Price;

	public AddFee(){
		PRIMARYKEY="(addID)";
	}

}
