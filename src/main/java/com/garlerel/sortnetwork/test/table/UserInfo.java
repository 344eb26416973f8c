/*
 * A BaseTable row describing one user, with a toString that prints every field, including the
 * private sex.
 */
package com.garlerel.sortnetwork.test.table;

import com.garlerel.sortnetwork.db.BaseTable;

/**
 * 
 * <p>
 * 用户信息
 * </p>
 * 
 */
public class UserInfo extends BaseTable{

	public UserInfo(){
		// Sets the inherited PRIMARYKEY string to the composite key of userid and username.
		PRIMARYKEY = "(userid,username)";
	}
	public int userid;
	public String username;
	public int age;
	public float Cha;
	private String sex;
	@Override
	public String toString() {
		return "userid=" + userid + " username=" + username 
				+ " age=" + age + " sex=" + sex + " Cha=" + Cha;
	}
	
	
}
