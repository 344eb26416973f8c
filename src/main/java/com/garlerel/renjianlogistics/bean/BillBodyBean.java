package com.garlerel.renjianlogistics.bean;

/**
 * 账单表体bean
 *
 */
public class BillBodyBean {

	/**
	 * id, startport, endport and status are private and have no accessors in this class, so only
	 * reflection can read or set them.
	 */
	private String id;
	
	/**
	 * SPCT			
	 */
	public String shipName;
	
	/**
	 * voyageNO		航次
	 */
	public String voyage;
	
	/**
	 * boxNO		箱号
	 */
	public String boxNO;
	
	/**
	 * billNO		账单编号
	 */
	public String billNO;
	
	/**
	 * expenseItem	费用项目名称
	 */
	public String expenseItem;
	
	/**
	 * total		应收总金额	
	 */
	public double total;
	
	/**
	 * billDate		账单生成日期
	 */
	public Long billDate;
	
	/**
	 * begPort		离去港
	 */
	private String startport;
	
	/**
	 * extPort		目的港
	 */
	private String endport;
	
	/**
	 * status		账单状态
	 */
	private String status;
	
	/**
	 * ladingNO	  	提单号
	 */
	public String ladingNO;

}
