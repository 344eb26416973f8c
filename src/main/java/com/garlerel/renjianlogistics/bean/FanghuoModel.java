package com.garlerel.renjianlogistics.bean;

/**
 * billlock is the string "1" or "0", not a boolean. amount is a double.
 */
public class FanghuoModel {

	/**
	 * 箱数 
	 * */
	public double amount;

	/**
	 * 1实单，0虚单
	 * **/
	public String billlock;

	/**
	 * 提单号
	 * */
	public String billno;

	/**
	 * 柜量
	 * */
	public String contno;

	/**
	 * 二程头船
	 * */
	public String endvessel;

	/**
	 * 二程二程
	 * */
	public String endvoyage;

	/**
	 * 舱单港
	 * */
	public String port;

	/**
	 * 一程头船
	 * */
	public String startvessel;

	/**
	 * 一程二程
	 * */
	public String startvoyage;
}
