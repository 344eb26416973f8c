package com.garlerel.renjianlogistics.bean;

/**
 * 航线直询
 */
public class TariffAdjustMentPriceBean {

	/**
	 * 字串，运价id
	 */
	public String shipPriceID;

	/**
	 * 字串，运输类型
	 */
	public String transType;

	/**
	 * 字串，起运港
	 */
	public String fromPort;

	/**
	 * 字串，目的港
	 */
	public String toPort;

	/**
	 * 字串，柜型(数据字典中BS003)
	 */
	public String boxType;

	/**
	 * 字串，描述
	 */
	public String memo;

	/**
	 * 数字，调整前的价格
	 */
	public double price;

	/**
	 * 数字，调整后的价格
	 */
	public double newPrice;

	/**
	 * 数字，定价类型
	 */
	public int priceType;

	/**
	 * 数字，截止时间
	 */
	public long endTime;
}
