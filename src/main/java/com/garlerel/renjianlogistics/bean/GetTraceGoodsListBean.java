package com.garlerel.renjianlogistics.bean;

/**
 * 货物跟踪列表bean
 *
 */
public class GetTraceGoodsListBean {
	
	/**
	 * boxNO		箱号
	 */
	public String boxNO;
	
	/**
	 * traceTime	跟踪时间
	 */
	public Long traceTime;
	
	/**
	 * desc		跟踪状态描述
	 */
	public String desc;

}
