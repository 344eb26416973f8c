/*
 * Holds an insurance clause's name, description, id and a rate stored as a double.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

public class InsureModel {
    public double insure_rate;
    public String describe;
    public String id;
    public String clasuse_name;
}
