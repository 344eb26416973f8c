/*
 * Holds one recommended rate for display, with three-slot box type and price arrays and a numeric
 * type code.
 */
package com.garlerel.renjianlogistics.bean;

public class TodayBean {
	
	public String lineID;
	
	public String shipPriceID;
	
	/**
	 * Each index here matches the same index in price.
	 */
	public String[] boxType = new String[3];//0.20GP 1.40GP	2.40HQ
	
	public String[] price = new String[3];
	
	public String jrtj_jg1;
	public String jrtj_jg2;
	public String jrtj_jg3;
	public String jrtj_xx1;
	public String jrtj_xx2;
	public String jrtj_xx3;
	public String txt_start;
	public String txt_end;
	public String txt_memo;
	
	public int type;//0.优惠 1.促销 2.活动

}
