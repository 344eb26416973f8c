package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * 联系人bean
 *
 */
public class ConsigneeBean implements Serializable{
	
	/**
	 * Keep this value unchanged while the fields stay compatible, so contacts serialized earlier
	 * still deserialize.
	 */
	private static final long serialVersionUID = 5132828967851450300L;
	
	/**
	 * contactID	联系人id
	 */
	public String contactID;
	
	/**
	 * contactType	联系人类型(1:发货人2:收货人3:通知人)
	 */
	public int contactType;
	
	/**
	 * contactName	联系人名称
	 */
	public String contactName;
	
	/**
	 * contactTel	联系人电话
	 */
	public String contactTel;
	
	/**
	 * contactAdd	联系人地址
	 */
	public String contactAdd;
	
	/**
	 * defaultType	默认值(1:默认联系人2:常用联系人)
	 */
	public int defaultType;

}
