package com.garlerel.renjianlogistics.activity.topspeedfight.model;

import java.io.Serializable;

/**
 * Serializable holder of a contact unit, its id and its template content text.
 */
public class ContactModel implements Serializable {
    public String id;
    public String contact_unit;
    public String template_content;

}
