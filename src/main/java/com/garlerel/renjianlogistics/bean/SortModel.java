/*
 * Plain list item holding a display name, its sort letter and optional IDs. Sorting and letter
 * lookup use sortLetters, while the IDs travel with the item to whoever picks it.
 */
package com.garlerel.renjianlogistics.bean;

/**
 * 按拼音首字母排序的列表项（港口、省市区街道、货物）
 */
public class SortModel {

	private String name;
	/** 拼音首字母，不是A-Z时为"#" */
	private String sortLetters;
	/** 区域ID（Zone.ID）或货物ID */
	public String ID;
	/** 港口ID */
	public String portID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
