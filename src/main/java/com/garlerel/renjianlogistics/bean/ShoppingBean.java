/*
 * Holds display text for one shopping-cart group: the total, ocean freight, both route ends and a
 * checked flag.
 */
package com.garlerel.renjianlogistics.bean;

public class ShoppingBean {
	public String txt_myac_top;
	/*******购物车*********/
	public String txt_gwc_detalhj;//合计
	public String txt_gwc_hxs;//海运费
	public String shop_from;
	public String shop_to;
	public boolean yijicheck;
}
