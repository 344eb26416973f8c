/*
 * Holds one sailing schedule: id, name, ETA and ETD times, and 20GP and 40GP slot counts.
 */
package com.garlerel.renjianlogistics.bean;

public class ChuanQiBean {
	
	public String shipSchlID;
	
	public String shipSchlName;
	
	public long ETA;
	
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
