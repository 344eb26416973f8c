package com.garlerel.renjianlogistics.activity.topspeedfight.model;

import java.io.Serializable;

/**
 * Serializable order summary. commissioned_date is a long rather than text, and the record carries
 * both an int status and a string order_status.
 */
public class OrderModel implements Serializable{
    public String name_en;
    public String commissioned_unit_name;
    public String bk_no;
    public String pod_name;
    public String pol_name;
    public int status;
    public long commissioned_date;
    public String id;
    public double total_money;
    public String order_status;
}
