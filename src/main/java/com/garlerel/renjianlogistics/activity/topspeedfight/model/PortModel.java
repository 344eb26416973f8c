package com.garlerel.renjianlogistics.activity.topspeedfight.model;

/**
 * Holds a port's name, its city and an id.
 */
public class PortModel {
    public String city;
    public String id;
    public String port_name;
}
