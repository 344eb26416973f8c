package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/****
 * 附近分支Mode
 * **/
public class BranchModel implements Serializable {

	/**
	 * 中心点经度
	 * */
	public double longitude;

	/*****
	 * 
	 * 中心点纬度
	 */
	public double latitude;

	/*****
	 * 
	 * 分支编码
	 */
	public String branchNo;
	/****
	 * 分支名
	 * **/
	public String branchName;

	/***
	 * 分支区域（省）
	 * **/
	public String province;

	/***
	 * 分支区域（区）
	 * **/
	public String region;

	/**
	 * 分支区域(县)
	 */
	public String district;

	/**
	 * 分支区域（镇）
	 */
	public String city;

	/***
	 * 详细地址
	 * **/
	public String address;

	/***
	 * 负责人
	 * **/
	public String personCharge;

	/***
	 * 分支类型
	 * **/
	public double branchType;

	/***
	 * 计费电话
	 * **/
	public String phone;

	/***
	 * 业务范围
	 * **/
	public String businessScope;

}
