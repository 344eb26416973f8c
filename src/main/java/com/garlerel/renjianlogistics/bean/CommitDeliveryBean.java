/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.garlerel.renjianlogistics.bean;

public class CommitDeliveryBean {
}
