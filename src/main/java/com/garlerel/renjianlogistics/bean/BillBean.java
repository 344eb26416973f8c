package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * 账单bean
 *
 */
public class BillBean implements Serializable{
	
	/**
	 * billNO		账单编号
	 */
	public String billNO;
	
	/**
	 * billDate		账单日期
	 */
	public long billDate;
	
	/**
	 * status		账单状态
	 */
	public String status;
	
	/**
	 * total		金额
	 */
	public double total;
}
