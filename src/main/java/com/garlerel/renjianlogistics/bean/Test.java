/*
 * Holds a bill number, an integer total and a date kept as text.
 */
package com.garlerel.renjianlogistics.bean;

public class Test {
	public String billNO;
	public int total;
	public String billDate;
}
