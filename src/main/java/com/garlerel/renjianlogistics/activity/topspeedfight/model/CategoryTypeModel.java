/*
 * Serializable pair of a cargo type name and its id.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

import java.io.Serializable;

public class CategoryTypeModel implements Serializable{
    public String cargo_type_name;
    public String id;
}
