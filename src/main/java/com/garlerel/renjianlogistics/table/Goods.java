/*
 * Goods table row keyed by goodsID, with a type, a name and a precious flag held as a string.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class Goods extends BaseTable
{
	public String goodsID;
	public String goodsType;
	public String goodsName;
	public String precious;//值钱货物标记，按整数解析

	public Goods(){
		PRIMARYKEY="(goodsID)";
	}

}
