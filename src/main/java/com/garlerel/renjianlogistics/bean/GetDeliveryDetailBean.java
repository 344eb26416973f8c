package com.garlerel.renjianlogistics.bean;

/**
 * 根据派送单号查詢詳情bean
 *
 */
public class GetDeliveryDetailBean {
	
	/**
	 * deliveryTime		派送时间
	 */
	Long deliveryTime;
	
	/**
	 * shipSchlID		船期ID
	 */
	String shipSchlID;
	
	/**
	 * shipSchlInfo		船期信息
	 */
	String shipSchlInfo;
	
}
