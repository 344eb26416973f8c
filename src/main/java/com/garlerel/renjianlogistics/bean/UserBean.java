package com.garlerel.renjianlogistics.bean;

/**
 * This is a plain holder. Nothing in it stops deviceID from being changed.
 */
public class UserBean {
	/**
	 * userID 	name
	 */
	public String userID;
	
	/**
	 * userGUID	pwd
	 */
	public String userGUID;
	
	/**
	 * deviceID	不可修改  用于推送
	 */
	public String deviceID;
	
	
	//other
	public String userName;
	
	

}
