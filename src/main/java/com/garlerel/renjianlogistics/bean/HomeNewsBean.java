/*
 * Holds one home-page news item: a title and its link URL.
 */
package com.garlerel.renjianlogistics.bean;

public class HomeNewsBean {
	/**
	 * 新闻标题
	 */
	public String pressTitle;
	/**
	 * 新闻链接
	 */
	public String pressUrl;
}
