/*
 * One news entry as parsed from JSON: title, source, remark, link, time, picture.
 */
package com.garlerel.renjianlogistics.news;

public class NewsModel {
	public String pressTitle;
	public String pressFrom;
	public String pressRemark;
	public String pressUrl;
	public String publishTime;
	public String titlePic;
}
