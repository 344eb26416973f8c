package com.garlerel.renjianlogistics.bean;

/**
 * Every field is a String, prices included, so the minimum price must be parsed before any numeric
 * comparison.
 */
public class RecommendBean {

	public String txt_rjtj_xx1;//填入****的内容（一级列表内容）
	public String txt_rjtj_jg1;//价格 就是 最少价格（一级列表内容）
	public String txt_rjtj_xx2;//一级列表下面的列表内容（-》）1
	public String txt_rjtj_xx3;//一级列表下面的列表内容（-》）2
	public String txt_rjtj_jg2;//二级列表中第一个头
	public String txt_rjtj_jg3;//二级列表中第二个头
	public String txt_sy_rjtjs1;//三个列表头的标签1
	public String txt_sy_rjtjs2;//三个列表头的标签2
	public String txt_sy_rjtjs3;//三个列表头的标签3
	public String txt_sy_rjtjse1;//二级列表鞋标签1
	public String txt_sy_rjtjse2;//二级列表鞋标签2
	public String txt_sy_rjtjse3;//二级列表鞋标签3
	
}
