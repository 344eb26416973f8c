/*
 * Serializable holder of a cargo entry's type name, code and id, all public strings.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

import java.io.Serializable;

public class CargoModel implements Serializable {
    public String cargo_type_name;
    public String cargo_code;
    public String id;
}
