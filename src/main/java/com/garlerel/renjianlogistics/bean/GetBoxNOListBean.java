package com.garlerel.renjianlogistics.bean;

/**
 * boxQuantity is a String, so it must be parsed before any arithmetic.
 */
public class GetBoxNOListBean {
	
	/**
	 * boxNO		箱号
	 */
	public String boxNO;
	
	/**
	 * boxQuantity	箱量
	 */
	public String boxQuantity;
	
	/**
	 * shipline	船公司和运价名称	
	 */
	public String shipLine;
	
	/**
	 * desc			描述
	 */
	public String desc;

	/**
	 * storage 免堆期, out_storage 超期天数, isLock "0" 为锁定
	 */
	public String storage, out_storage, isLock;

}
