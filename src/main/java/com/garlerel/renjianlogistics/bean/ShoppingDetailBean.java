package com.garlerel.renjianlogistics.bean;

/**
 * Unit price and surcharge are strings, so parse them before any arithmetic.
 */
public class ShoppingDetailBean {
	public boolean ckb_gwc_bj;
	public String txt_gwc_hxxh;//箱型
	public String txt_gwc_jg;//单价
	public String btn_gwc_xs;//按钮显示
	
	public String txt_gwc_number;//条目数
	public boolean ckb_gwc_wc;//是否完成
	public String txt_gwc_fjf;//附加费
}
