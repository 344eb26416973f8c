package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * 海报对象 
 *
 */
public class PosterBean implements Serializable {
	/**
	 * type			海报类型(1,促销，2：活动)
	 */
	public String type;
	
	/**
	 * picURL		海报存放地址
	 */
	public String picURL;
	
	/**
	 * endTime		海报活动结束时间(只有促销时要存活动结束时间)
	 */
	public String endTime;
	
	/**
	 * Keep this fixed so posters serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = 1l;
}
