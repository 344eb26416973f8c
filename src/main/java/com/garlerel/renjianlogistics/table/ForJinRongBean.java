/*
 * Serializable record of an order id, a delivery id, and the delivery and recipient contacts.
 */
package com.garlerel.renjianlogistics.table;

import java.io.Serializable;

public class ForJinRongBean implements Serializable {
    public String orderId;
    public String deliveryID;
    public Contact deliveryContact;
    public Contact recipientContact;
}
