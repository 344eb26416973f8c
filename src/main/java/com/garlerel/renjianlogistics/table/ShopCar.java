/*
 * Cart row keyed by an int id. It holds a ship price's ports, line, schedule, box type, prices and
 * dates, with a quantity and an isSoc flag.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class ShopCar extends BaseTable
{
	public int id;//主键
	public String desc;//点击显示运价明细列表的Item所用的描述
	public int quantity;
	public String boxType,fromPort,toPort,lineID,shipSchlID,shipSchlName,lineName,shipPriceID,transType;
	public double addPrice,price;
	public long endTime,ETD,ETA;
	public int isSoc;
	public String remark;
	public ShopCar(){
		PRIMARYKEY="(id)";
	}
}
