package com.garlerel.renjianlogistics.bean;

/**
 * 获取提单列表bean
 *
 */
public class GetPOListBean {
	
	/**
	 * PONO		提单号
	 */
	public String PONO;
	
	/**
	 * fromPort		离去港	
	 */
	public String fromPort;
	
	/**
	 * toPort		目的港
	 */
	public String toPort;
	
	/**
	 * shipline	船公司和运价名称	
	 */
	public String shipLine;
	
	/**
	 * PODate		提单日期
	 */
	public long PODate;
	
	/**
	 * boxQty		箱量
	 */
	public String boxQty;
	
	/**
	 * status		状态(1:待完善2:待确认3:已发送)
	 */
	public String status;

}
