/*
 * Contact table row keyed by contactNO; it is Serializable, so a whole contact can go into an
 * Intent extra or a stream.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

import java.io.Serializable;

//联系人
public class Contact extends BaseTable implements Serializable{
	/**
	 * Keep this value fixed so that serialized contacts still read back.
	 */
	private static final long serialVersionUID = 1574238035172873441L;
	public String contactNO,localNO,contactName,contactAdd,contactTel,email;
	public String province,city,district,street,detailAdd;
	public int defalut,contactType;//收货人和 发货人是否为默认联系人 than0 为1 else 为0
	public int isSync;
	public String company;//公司名
	public Contact(){
		PRIMARYKEY="(contactNO)";
	}
}
