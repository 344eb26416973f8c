package com.garlerel.renjianlogistics.bean;

/****
 * 分支详情Mode2
 * **/
public class BranchModel2 {

	/***
	 * 货物名称
	 * **/
	public String cargoName;

	/***
	 * 件数
	 * **/
	public String num;

	/***
	 * 体积
	 * **/
	public String volume;

	/***
	 * 标志
	 * **/
	public String mark;

	/***
	 * 货值
	 * **/
	public String cargoValue;

	/***
	 * 保价
	 * **/
	public String sumInsured;

	/***
	 * 重量
	 * **/
	public String weight;

	/***
	 * 发货人
	 * **/
	public String shipper;

	/****
	 * 发货人地址
	 * **/
	public String shipperAddress;

	/***
	 * 联系电话
	 * **/
	public String shipperPhone;

	/***
	 * 联系人
	 * **/
	public String linkman;
	/**
	 * 电话
	 * **/
	public String linkmanPhone;
	/***
	 * 收货人
	 * **/
	public String consignee;

	/***
	 * 收货人地址
	 * **/
	public String consigneeAddress;

	/***
	 * 收货人电话
	 * **/
	public String consigneePhone;

	/**
	 * 装货地点
	 * **/
	public String loadingSpot;

	/***
	 * 装货时间
	 * **/
	public String loadingTime;

	/**
	 * 结算形式
	 * **/
	public int clearingForm;

	/**
	 * 接货方式
	 * **/

	public int recipient;

	/***
	 * 送货方式
	 * **/
	public int delivery;

	/**
	 * 回单情况
	 * **/
	public int singleSign;

	/***
	 * 备注
	 * **/
	public String remark;

}
