package com.zk.common.util;

import java.util.List;

import net.sf.json.JSONArray;

/**
 * JSON转换
 */
public class JsonUtil {

	/** 对象列表转为JSON数组文本（按bean属性） */
	public static String listToJson(List<?> list) {
		// json-lib turns each element into a JSON object of its bean properties.
		return JSONArray.fromObject(list).toString();
	}
}
