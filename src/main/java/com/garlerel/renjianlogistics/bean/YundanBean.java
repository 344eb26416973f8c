/*
 * Waybill entry whose type decides whether time holds the shipping time or the ordering time.
 */
package com.garlerel.renjianlogistics.bean;

public class YundanBean {

    /**
     * 运单类型，0、代表已发货运单，1、代表未发货运单
     */
    public int type;
    /**
     * 运单（合同号或SO号）
     */
    public String title;
    /**
     * 当type=0时，time为发货时间，当type=1时，time为下单时间
     */
    public String time;
}
