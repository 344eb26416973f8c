/*
 * Holds an id together with its display value string.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

public class ConstantModel {
    public String id;
    public String display_value_cn;
}
