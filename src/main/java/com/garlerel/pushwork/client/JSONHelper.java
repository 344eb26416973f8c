/*
 * Maps JSON to objects by reflection, matching field names to keys. parseObject walks a target's
 * class chain and converts each matching value with toValue. toJSON goes the other way and writes
 * the non-static fields of each class below BasePacket. No state is shared between calls.
 */
package com.garlerel.pushwork.client;

import com.garlerel.pushwork.client.packet.BasePacket;
import com.garlerel.sortnetwork.util.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送报文与对象互转：收到的JSON按字段名填入处理器，发送的包把自身字段写成JSON
 */
public class JSONHelper {

	public static boolean isNull(JSONObject jo) {
		return jo == null || jo.length() == 0;
	}

	/**
	 * 只填cls中声明的字段；JSON里没有的键不改动
	 */
	public static void parseObject(JSONObject jo, Object target, Class<?> cls) throws Exception {
		// getDeclaredFields covers only cls itself, so the two-argument overload calls this once
		// per class in the chain.
		for (Field f : cls.getDeclaredFields()) {
			// Static and final fields, keys that are absent and JSON null values are all skipped,
			// so those fields keep their current value.
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || !jo.has(f.getName())
					|| jo.isNull(f.getName())) {
				continue;
			}
			f.setAccessible(true);
			f.set(target, toValue(jo.get(f.getName()), f.getType()));
		}
	}

	/**
	 * 填target所属类及其父类的字段
	 */
	public static void parseObject(JSONObject jo, Object target) throws Exception {
		// Goes from the runtime class up to Object, subclass first; a field redeclared with the
		// same name in a superclass is filled as well.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			parseObject(jo, target, c);
		}
	}

	/**
	 * 包自身（BasePacket以下各层）的非静态字段，空值不写；没有字段时为"{}"
	 */
	public static String toJSON(Object object) {
		JSONObject jo = new JSONObject();
		try {
			// Stopping at BasePacket leaves the fields of BasePacket and its superclasses out of
			// the output.
			for (Class<?> c = object.getClass(); c != null && c != BasePacket.class && c != Object.class; c = c
					.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					Object value = f.get(object);
					if (value != null) {
						// JSONObject.wrap turns collections, maps and arrays into JSON arrays and
						// objects.
						jo.put(f.getName(), JSONObject.wrap(value));
					}
				}
			}
		} catch (Exception e) {
			// When a field read fails, the error is logged and the keys already put are still
			// returned.
			Logger.e("JSONHelper", "toJSON " + e);
		}
		return jo.toString();
	}

	/**
	 * Converts one parsed JSON value to the field type; number types are cast, so 3.7 given to an
	 * int field becomes 3, and a string given to a number field throws ClassCastException.
	 */
	private static Object toValue(Object json, Class<?> type) throws JSONException {
		if (type == String.class) {
			return json.toString();
		} else if (type == int.class || type == Integer.class) {
			return ((Number) json).intValue();
		} else if (type == long.class || type == Long.class) {
			return ((Number) json).longValue();
		} else if (type == double.class || type == Double.class) {
			return ((Number) json).doubleValue();
		} else if (type == boolean.class || type == Boolean.class) {
			// Strings are parsed, so "true" in any letter case gives true and any other text gives
			// false.
			return json instanceof Boolean ? json : Boolean.valueOf(json.toString());
		} else if (type.isArray()) {
			JSONArray ja = (JSONArray) json;
			// Each element is converted against the component type, so nested arrays recurse level
			// by level.
			Object array = Array.newInstance(type.getComponentType(), ja.length());
			for (int i = 0; i < ja.length(); i++) {
				Array.set(array, i, toValue(ja.get(i), type.getComponentType()));
			}
			return array;
		} else if (Map.class.isAssignableFrom(type)) {
			JSONObject jo = (JSONObject) json;
			Map<String, Object> map = new HashMap<String, Object>();
			// Copies only the top level; nested objects stay as JSONObject and nested arrays stay
			// as JSONArray values in the map.
			for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, jo.get(key));
			}
			return map;
		}
		// Other types get the parsed value unchanged, so the field type has to accept it or f.set
		// throws.
		return json;
	}
}
