/*
 * Holds an order's insurance settings. Cargo value and insured amount are doubles, while rate,
 * scale and the need flag are strings.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

public class OrderDetail4 {

    public double insurance_amount;
    public String insurance_special_clause;
    public String insure_rate;
    public String add_scale;
    public double cargo_value;
    public String is_need_insurance;
    public String primary_clause;
}
