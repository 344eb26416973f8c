/*
 * Holds one settlement entry: a statement period, an order id and two monetary amounts stored as
 * doubles.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

public class GoodsModel {
    public String statement_begin;
    public String statement_end;
    public String id;
    public double settle_amount;
    public double money;
    public String orderid;
}
