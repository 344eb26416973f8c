/*
 * Ship price row keyed by shipPriceID and boxType together, so one price ID holds one row per box
 * type.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class ShipPrice extends BaseTable
{
	public String shipPriceID;
	public String fromPort;
	public String toPort;
	public String lineID;
	public String boxType;
	public String transType;//FCL,LCL.....就是指S/O-D,D/O-D,。。。。。
	public String memo;
	public double price;
	public long endTime;
	public int priceType;
	public int isSeaRailway;//1：海铁联运运价

	public ShipPrice(){
		PRIMARYKEY="(shipPriceID,boxType)";
	}
}
