/*
 * Thin static wrappers that pass a tag and a message straight to the matching android.util.Log
 * level (info, debug, error, warn and verbose), with no filtering or formatting.
 */
package com.garlerel.sortnetwork.util;

import android.util.Log;

/**
 * 
 * <p>
 * 日志工具类
 * </p>
 * 
 */
public class Logger {
	public static void i(String Tag,String Content){
		Log.i(Tag, Content);
	}
	
	public static void d(String Tag,String Content){
		Log.d(Tag, Content);
	}
	
	public static void e(String Tag,String Content){
		Log.e(Tag, Content);
	}
	
	public static void w(String Tag,String Content){
		Log.w(Tag, Content);
	}
	
	public static void v(String Tag,String Content){
		Log.v(Tag, Content);
	}
}
