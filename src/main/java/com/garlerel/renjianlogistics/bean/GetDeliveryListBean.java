package com.garlerel.renjianlogistics.bean;

/**
 * The status field here is spelled Status, unlike the lower-case status in GetPOListBean.
 */
public class GetDeliveryListBean {
	
	/**
	 * deliveryID		派送单号
	 */
	public String deliveryID;
	
	/**
	 * status		状态(1:待完善2:待确认3:已发送)
	 */
	public String Status;
	
	/**
	 * boxQuantity		箱量
	 */
	public String boxQuantity;
	
	/**
	 * shipLine		船公司运价
	 */
	public String shipLine;
	
	/**
	 * deliveryTime		派送时间
	 */
	public Long deliveryTime;
	
}
