/*
 * Order line row that ties a ship price, box size and type, price, extra price and quantity to an
 * order number and a delivery ID; no primary key is set here.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class POBody extends BaseTable
{
	/**
	 * bodyID starts at 1 for every new instance.
	 */
	public int bodyID=1,pid;
	public String shipPriceID,boxSize,boxType,project,PONO,deliveryID;
	public double price,addPrice;
	public int quantity,isSoc;
	public int isOW;//OW 0/1，与isSoc同在明细中切换

	/**
	 * isOW is not printed.
	 */
	@Override
	public String toString() {
		return "POBody [bodyID=" + bodyID + ", shipPriceID=" + shipPriceID
				+ ", boxSize=" + boxSize + ", boxType=" + boxType
				+ ", project=" + project + ", price=" + price + ", addPrice="
				+ addPrice + ", quantity=" + quantity + ", PONO=" + PONO
				+ ", deliveryID=" + deliveryID + ", isSoc=" + isSoc + ", pid="
				+ pid + "]";
	}
}
