/*
 * Plain data holder for a bill record with public mutable fields: statement period, two amounts,
 * order and customer references, and an integer status.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

public class BillModel {

    public String create_time;
    public String cust_name;
    public double money;
    public String statement_end;
    public String statement_begin;
    public String id;
    public double settle_amount;
    public String orderid;
    public String settle_office_name;
    public int status;

}
