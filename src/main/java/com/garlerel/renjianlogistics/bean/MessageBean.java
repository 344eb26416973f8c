package com.garlerel.renjianlogistics.bean;

/**
 * 首页 消息、优惠信息  bean
 *
 */
public class MessageBean {
	/**
	 * type			消息记录类型(0,消息，1：优惠)
	 */
	public int type;
	/**
	 * title		标题
	 */
	public String title;
	
	/**
	 * message		消息内容
	 */
	public String message;
	
	/**
	 * serverTime	服务器当前时间
	 */
	public long serverTime;
	
	/**
	 * count		优惠消息类型
	 */
	public int count;
	
	/**
	 * isRead		优惠消息是否已读(0,未读，1：已读)
	 */
	public int isRead;
}
