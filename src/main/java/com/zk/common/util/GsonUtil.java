/*
 * Thin wrappers over one shared default Gson instance.
 */
package com.zk.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson的JSON序列化/反序列化
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * Use this overload for generic targets, such as new TypeToken<List<String>>(){}, whose
	 * element type a Class cannot carry.
	 */
	public static <T> T fromJson(String json, TypeToken<T> type) {
		return gson.fromJson(json, type.getType());
	}
}
