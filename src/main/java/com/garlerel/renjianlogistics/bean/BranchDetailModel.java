package com.garlerel.renjianlogistics.bean;

/***
 * 分支详情Mode2
 * */
public class BranchDetailModel {

	/**
	 * 电话
	 * **/
	public String phone;

	/**
	 * 邮箱
	 * **/
	public String email;

	/***
	 * 线路情况
	 * **/
	// [["1,3,5","3点到5点"],["1,2,4","5点到7点"]]
	public String route;

	/***
	 * 代理
	 * **/
	public String agency;

}
