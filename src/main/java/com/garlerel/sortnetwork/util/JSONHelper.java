/*
 * Converts between org.json values and beans. The org.json value is serialised to text, and
 * fastjson parses that text into the requested class.
 */
package com.garlerel.sortnetwork.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 与 bean (公有字段, 键名即字段名) 之间的转换, 基于 fastjson.
 */
public class JSONHelper {

	public static <T> T parseObject(JSONObject jo, Class<T> clazz) throws Exception {
		return JSON.parseObject(jo.toString(), clazz);
	}

	public static <T> ArrayList<T> parseArrayList(JSONArray ja, Class<T> clazz) throws Exception {
		// The result is copied into an ArrayList, so callers get that concrete type whatever list
		// fastjson returns.
		return new ArrayList<T>(JSON.parseArray(ja.toString(), clazz));
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] parseArray(JSONArray ja, Class<T> clazz) throws Exception {
		List<T> list = JSON.parseArray(ja.toString(), clazz);
		// Array.newInstance makes an array whose runtime type is clazz[], so the result really is
		// a T[]; a plain Object[] would fail with a ClassCastException at the caller. An empty
		// JSONArray gives a zero-length array.
		return list.toArray((T[]) Array.newInstance(clazz, list.size()));
	}

	public static String toJSONString(Object bean) {
		return JSON.toJSONString(bean);
	}
}
