/*
 * Holds one row of bill counts per group type, read and written through its public fields.
 */
package com.garlerel.renjianlogistics.bean;

/**
 * 提单分组统计：type 分组（"0".."6"，"9" 全部），total 该组的提单数
 */
public class BillGroupBean {

	public String type;

	public int total;
}
