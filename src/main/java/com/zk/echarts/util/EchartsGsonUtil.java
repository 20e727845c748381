/*
 * Serializes chart option objects to JSON with one shared Gson that leaves HTML characters
 * unescaped and writes dates as yyyy-MM-dd HH:mm:ss.
 */
package com.zk.echarts.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 图表option转JSON文本
 */
public class EchartsGsonUtil {

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * 对象(option的Map、List等)转成JSON文本
	 */
	public static String format(Object o) {
		return gson.toJson(o);
	}
}
