/*
 * Stores and reads preferences according to the runtime type of the value. put picks the editor
 * method from the value, and get picks the getter from the default. A key must therefore be read
 * with a default of the same type it was written with.
 */
package com.garlerel.renjianlogistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件（BaseConfig.spfName）读写，按默认值/存入值的类型存取
 */
public class SPUtils {

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(BaseConfig.spfName, 0).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Everything else, including Double and null, is stored as its String.valueOf text. A
			// null value is stored as the text null.
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(BaseConfig.spfName, 0);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		// A null default also becomes the text null here. Reading a key that was stored with
		// another type throws ClassCastException.
		return sp.getString(key, String.valueOf(defaultObject));
	}
}
