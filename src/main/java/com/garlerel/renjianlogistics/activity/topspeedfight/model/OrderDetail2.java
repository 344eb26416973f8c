/*
 * Holds an order's cargo line as strings only: dimensions, gross weight and volume, package count
 * and type, marks and description. Values that look numeric stay as unparsed text.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

public class OrderDetail2 {
    public String cargo_length;
    public String po_no;
    public String commodity_name;
    public String cargo_gross_cube;
    public String cargo_item_no;
    public String no_of_packages;
    public String cargo_batch;
    public String cargo_width;
    public String cargo_gross_weight;
    public String package_type_desc;
    public String cargo_marks_number;
    public String cargo_norms;
    public String cargo_description;
    public String cargo_height;
}
