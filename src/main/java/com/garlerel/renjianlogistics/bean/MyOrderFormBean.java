package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * Serializable. Every field is a string, including formMoney and formTime.
 */
public class MyOrderFormBean implements Serializable {
	/**
	 * 订单单号
	 */
	public String formNo;

	/**
	 * 目的城市
	 */
	public String destination;

	/**
	 * 官网订单/佣金单
	 */
	public String formMoney;

	/**
	 * 运单号 1:佣金，2:运单号
	 */
	public String wayBillNo;

	/**
	 * 货物名称
	 */
	public String goodsName;

	/**
	 * 电话号码
	 */
	public String phone;

	/**
	 * 下单时间
	 */
	public String formTime;

	/**
	 * 付款方式
	 */
	public String payType;

	/**
	 * 订单状态
	 */
	public String formStatus;

	/**
	 * 收件人
	 */
	public String consignee;
}
