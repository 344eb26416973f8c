/*
 * Serializable holder for one sailing schedule: id, name, arrival and departure times as long
 * values, and 20GP and 40GP slot counts.
 */
package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

public class ShipSchlBean implements Serializable{
	
	private static final long serialVersionUID = -200886226133262217L;

	/**
	 * 船期id
	 */
	public String shipSchlID;
	
	/**
	 * 船期名称
	 */
	public String shipSchlName;
	
	/**
	 * 到达仓位时间
	 */
	public long ETA;
	
	/**
	 * 离去仓位时间
	 */
	public long ETD;
	
	/**
	 * 20GP仓位数量
	 */
	public int stock20;
	
	/**
	 * 40GP仓位数量
	 */
	public int stock40;

}
