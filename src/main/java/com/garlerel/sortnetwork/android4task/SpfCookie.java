/*
 * Serializable snapshot of one cookie, which the cookie store writes to and reads back from shared
 * preferences.
 */
package com.garlerel.sortnetwork.android4task;

import java.io.Serializable;
import java.util.Date;

public class SpfCookie implements Serializable{
    private static final long serialVersionUID = -5566967552072143207L;
    public String 	name;
    public String 	value;
    public String 	cookieDomain;
    public String 	cookiePath;
    public Date 	cookieExpiryDate;
    public SpfCookie (){}
    public SpfCookie (String name ,String value){
    	this.name = name;
    	this.value = value;
    }
    
    /**
     * A null expiry never expires; an expiry equal to the given time already counts as expired.
     */
    public boolean isExpired(Date date) {
        return cookieExpiryDate != null && cookieExpiryDate.getTime() <= date.getTime();
    }
}
