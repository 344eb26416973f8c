package com.garlerel.renjianlogistics.bean;

/**
 * transType codes are Strings but priceType codes are ints, so compare each against literals of
 * its own type.
 */
public class ShipPriceBean {
	
	/**
	 * shipPriceID		运价id
	 */
	public String shipPriceID;
	
	/**
	 * fromPort			出发港口	
	 */
	public String fromPort;
	
	/**
	 * toPort			目的港口
	 */
	public String toPort;
	
	/**
	 * transType		运输种类(1:集装箱2:散货3:拼箱)
	 */
	public String transType;
	
	/**
	 * boxType		集装箱类型
	 */
	public String boxType;
	
	/**
	 * price			最低运价(单位：元)
	 */
	public double price;
	
	/**
	 * memo			备注
	 */
	public String memo;
	
	/**
	 * priceType		运价类型(0:优惠1:促销2:活动)
	 */
	public int priceType;
	
	/**
	 * endTime		运价有效日期(有效期至)
	 */
	public long endTime;
	
	 
	
}
