package com.garlerel.renjianlogistics.activity.topspeedfight.model;

/**
 * Holds one price as a double between a start and an end port and branch, with start and end times
 * kept as strings.
 */
public class PriceModel {
    public String end_time;
    public String start_time;
    public double price;
    public String id;
    public String start_port;
    public String end_port;
    public String start_branch_name;
    public String end_branch_name;
}
