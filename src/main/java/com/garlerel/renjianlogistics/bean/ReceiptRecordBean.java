package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * 收货记录
 * 
 */
public class ReceiptRecordBean implements Serializable {
	/**
	 * 收货记录：类型
	 */
	public String type;
	/**
	 * 收货记录：订单号
	 */
	public String wayBillNo;
	/**
	 * 收货记录：货物名称
	 */
	public String goodsName;
	/**
	 * 收货记录：目的地
	 */
	public String destination;

	/**
	 * 收货记录：收件人电话
	 */
	public String consigneePhone;
	/**
	 * 收货记录：收货时间
	 */
	public String formTime;

	/**
	 * 收货记录：订单状态
	 */
	public int status;

	
	/**
	 * 收货记录：订单编号
	 */
	public String orderNo;

	/**
	 * 收货记录：订单状态 2:待审核,4:待确认，6:待发货,8:已派单,10:已到达仓库,12:已发送客户
	 */
	public int orderStatus;

	/**
	 * 收货记录：是否可以做评价 0已经评价 1没有
	 */
	public int isEvaluate;
	
}
