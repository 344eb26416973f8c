package com.garlerel.renjianlogistics.bean;

/**
 * Every field, including the departure date eta, is held as a string.
 */
public class ChuanqiModel {
	
	/**
	 * 出发港
	 * */
	public String startport;

	/**
	 * 目的地
	 * */
	public String endport;

	/**
	 * 离港日期
	 * */
	public String eta;

	/**
	 * 航次
	 * */
	public String voyage;

	/**
	 * 船名
	 * */
	public String vessel;

	/**
	 * 船公司
	 * */
	public String service;

	/**
	 * 箱型
	 * */
	public String boxpath;

}
