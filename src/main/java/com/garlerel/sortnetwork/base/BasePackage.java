/*
 * Contract for objects that render their parameters as one string.
 */
package com.garlerel.sortnetwork.base;

public interface BasePackage{
	public String param2String() ;

}
