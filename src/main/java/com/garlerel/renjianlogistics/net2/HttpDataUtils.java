/*
 * Helpers that turn org.json server responses into typed objects with fastjson. getJsonArrayByData
 * pulls out the resultList array, and getList and getObject re-serialize the JSON text and parse
 * it into the requested class.
 */
package com.garlerel.renjianlogistics.net2;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDataUtils {

 	public static final String str_data = "resultList";

 
	
	

	public static  JSONArray getJsonArrayByData(JSONObject jsonObject) {
		if(jsonObject == null) return null;
		return jsonObject.optJSONArray(str_data);
	}
	

	/**
	 * Never returns null: a null array, a parse failure or a null parse result all give an empty
	 * list.
	 */
	public static <T>  List<T> getList(JSONArray jsonArray,Class clazz) {
		List list;
		try {
			if(jsonArray != null) {
				list = JSON.parseArray(jsonArray.toString(),clazz);
				if(list == null) {
					list =  new ArrayList();
				}
			} else {
				list = new ArrayList();
			}
		} catch (Exception e) {
			list = new ArrayList();
		}
		return list;
	}
	
	
	/**
	 * Returns null when parsing fails; a null jsonObject also gives null, because its toString()
	 * call throws inside the try.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(JSONObject jsonObject,Class clazz ) {
		T obj = null;
		try {
			obj = (T)JSON.parseObject(jsonObject.toString(),clazz);
		} catch (Exception  e) {
		}
		return obj;
	}
 
	
}
