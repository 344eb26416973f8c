/*
 * Contract for turning a string into an encoded form and back.
 */
package com.garlerel.sortnetwork.base;

public interface BaseEncryption {
	public String decode(String encrptStr);
	public String encode(String str);
}
