package com.garlerel.renjianlogistics.bean;

/**
 * resultCode is a string, so compare it with "0" rather than the number 0.
 */
public class LineRouteBean {
	/**
	 * （请求成功:"0" 失败:"-1"）
	 */
	public String resultCode;

	/**
	 * 错误信息"错误信息"
	 */
	public String resultMessage;

	/**
	 * 途径地区集合["费县", "平邑县", "兰山区", "莒南县", "南丰镇"]
	 */
	public String[] routeList;

}
