package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

/**
 * Keyed by goodsID only. goodsType does not distinguish rows.
 */
public class Goods extends BaseTable
{
	public String goodsID;
	public String goodsType;
	public String goodsName;

	public Goods(){
		PRIMARYKEY="(goodsID)";
	}

}
