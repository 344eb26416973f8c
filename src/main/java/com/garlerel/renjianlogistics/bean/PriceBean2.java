/*
 * Serializable cost entry: a cost name and five unit prices, each 0.0 until set.
 */
package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

public class PriceBean2 implements Serializable {

	public String costName;// 费用名称
	
	public double priceOne;// 单价1
	
	public double priceTwo;// 单价2
	
	public double priceThree;// 单价3
	
	public double priceFour;// 单价4
	
	public double priceFive;// 单价5
	
	
	
	
}
