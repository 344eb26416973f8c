package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * All price and range fields are raw strings. Per the notes below, a value such as "2%" must
 * become 0.02 when parsed, and the price is chosen by container type: 40, 26 or GP.
 */
public class PriceBean implements Serializable {

	/**
	 * 业务类型
	 */
	public String businessType;

	/**
	 * amount[单据]
	 */
	public String chargeUnit;
	
	/**
	 * offerer[提供方]
	 */
	public String offerer;

	/**
	 * 目的地[POIS]
	 */
	public String destination;

	/**
	 * 超大宗[FRE]
	 */
	public String heavyRange;
	
//	[GRO-FEET[GP:ALL]= 40 26FT= 1 COM= 100]
//	price ="40:2%;26:3%;GP:4%"
//	[STORE-FEET[40:ALL]= 0.5 26FT= 60% COM= 20]
//	priceOne ="1,2,3"
	/**
	 * **1% =解析时转化为小数0.01 根据40/26 GP 分表选择价格
	 */
	//	40
//	[GRO-FEET[40:ALL]= 40 26FT= 1 0 0 COM= 100]
//	[STORE-FEET[40:ALL]= 0.5 26FT= 60% COM= 20]
	public String priceType;
	
	public String  priceFour;
	
	
	public String priceFive;
	
	//**超大宗字段未知打包方式
	public String priceOne;
	
	public String priceTwo;
	
	public String priceThree;
	
	public String rangeOne;
	
	public String rangeTwo;
	
	public String rangeThree;
	
	public String rangeFour;
	
	public String rangeFive;
	
	public String minimumCharge;
	
	public String endTime;
	
	public String beginTime;
	
	public String id;
	
	public String ratioNo;
	
	public String serverType;
	
	public String fromCity;
	/**
	 * 重柜价格
	 */
	public String heavyprice;
}
