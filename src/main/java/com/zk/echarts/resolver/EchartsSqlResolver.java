/*
 * Builds a chart option from a SQL query. The input is normalized into a parameter map, then
 * wrapped in a synthetic <sql> element that carries the key and value column names. That element
 * and the same map go to SqlTagHandler, and EchartsListResolver.buildOption shapes the rows it
 * returns.
 */
package com.zk.echarts.resolver;

import com.zk.echarts.bean.EchartsDefaultSetting;
import com.zk.echarts.engine.EchartsEngine;
import com.zk.echarts.handler.SqlTagHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * SQL图表解析器：用SqlTagHandler执行SQL，查询结果(名称、值)按EchartsListResolver生成option
 */
public class EchartsSqlResolver implements IEchartsResolver {

	public String getTpye() {
		return EchartsEngine.DEFAULT_RESOLVER_TYPE_SQL;
	}

	/**
	 * @param data SQL文本(列name、value)，或Map：sql(SQL，可用FreeMarker取Map中的值)、
	 * keyField(名称列，默认name)、valueField(值列，默认value)、type(图表类型，默认pie)
	 */
	@SuppressWarnings("unchecked")
	public Object resolve(Object data) {
		Map params = new HashMap();
		if (data instanceof Map) {
			params.putAll((Map) data);
		} else {
			params.put("sql", data);
		}
		Element tag = DocumentHelper.createElement("sql");
		tag.addAttribute("keyField", get(params, "keyField", "name"));
		tag.addAttribute("valueField", get(params, "valueField", "value"));
		tag.setText(get(params, "sql", ""));
		List rows = (List) new SqlTagHandler().doHandler(tag, params);
		return EchartsListResolver.buildOption(rows, get(params, "type", EchartsDefaultSetting.DEFAULT_SETTING_KEY_PIE));
	}

	private String get(Map params, String key, String def) {
		// Non-null values are used through toString, so non-string entries still work; a null
		// value falls back to the default.
		return params.get(key) != null ? params.get(key).toString() : def;
	}
}
