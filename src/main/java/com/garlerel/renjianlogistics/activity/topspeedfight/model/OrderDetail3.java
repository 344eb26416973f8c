/*
 * Holds an order's header text: booking and return numbers, pol_ and pod_ names, consignor and
 * consignee with descriptions, commissioning unit and date, warehouse, branch and freight clause.
 * Payment mode is the only int field; status here is a string.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

public class OrderDetail3 {

    public String pod_name;
    public String load_mode;
    public int pay_mode_type;
    public String consignor_name;
    public String consignor_description;
    public String return_no;
    public String commissioned_unit_name;
    public String start_warehouse_name;
    public String pol_name;
    public String commissioned_date;
    public String bk_no;
    public String consignee_name;
    public String freight_clause;
    public String consignee_description;
    public String end_branch_name;
    public String status;
}
