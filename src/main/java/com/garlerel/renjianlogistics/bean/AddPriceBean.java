package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * 运价addprice表bean
 *
 */
public class AddPriceBean implements Serializable{
	
	/**
	 * addID		子运价id
	 */
	public String addID;
	
	/**
	 * shipPriceID	运价id
	 */
	public String shipPriceID;
	
	/**
	 * project		名称
	 */
	public String project;
	
	/**
	 * price20		20GP价格
	 */
	public int price20;
	
	/**
	 * price40		40GP价格
	 */
	public int price40;
	
	/**
	 * price40H		40HQ价格
	 */
	public int price40H;
	
	/**
	 * price45		45HQ价格
	 */
	public int price45;

	/**
	 * Keep this value fixed while the fields stay compatible, or instances serialized earlier will
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 887439902775350691L;

}
