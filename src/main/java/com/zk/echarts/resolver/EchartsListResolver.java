/*
 * Turns rows of name/value pairs into an ECharts option map. resolve always builds a pie chart,
 * while buildOption is shared with the SQL resolver to produce other chart types. The option is
 * finished by merging in default settings through EchartsXmlResolver.applyDefaultSetting.
 */
package com.zk.echarts.resolver;

import com.zk.echarts.bean.EchartsDefaultSetting;
import com.zk.echarts.engine.EchartsEngine;
import com.zk.echarts.util.EchartsBeanUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List图表解析器：由行数据(名称、值)生成饼图的option
 */
public class EchartsListResolver implements IEchartsResolver {

	public String getTpye() {
		return EchartsEngine.DEFAULT_RESOLVER_TYPE_LIST;
	}

	/**
	 * @param data 行数据List：Map或JavaBean取name、value字段，Object[]取{名称,值}
	 */
	public Object resolve(Object data) {
		return buildOption((List) data, EchartsDefaultSetting.DEFAULT_SETTING_KEY_PIE);
	}

	/**
	 * 由行数据生成type类型图表的option并合并默认配置：bar、line为类目轴(名称)加数值序列，
	 * 其他类型(pie、funnel等)为legend(名称)加[{name,value}]序列
	 */
	@SuppressWarnings("unchecked")
	static Map buildOption(List rows, String type) {
		// Row shape is judged from the first row only, so all rows must share it; an empty list
		// yields empty name and value lists.
		boolean array = !rows.isEmpty() && rows.get(0) instanceof Object[];
		List items;
		try {
			items = (List) EchartsBeanUtil.convertEchartsList(rows, array ? "0" : "name", array ? "1" : "value");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		List names = new ArrayList();
		List values = new ArrayList();
		for (Object item : items) {
			names.add(((Map) item).get("name"));
			values.add(((Map) item).get("value"));
		}
		Map option = new LinkedHashMap();
		Map series = new LinkedHashMap();
		series.put("type", type);
		// Rows [["A",3],["B",5]] as bar give xAxis data [A,B] and series data [3,5]. As pie, they
		// give legend data [A,B] and series data [{name:A,value:3},{name:B,value:5}].
		if ("bar".equals(type) || "line".equals(type)) {
			Map xAxis = new LinkedHashMap();
			xAxis.put("type", "category");
			xAxis.put("data", names);
			// Singleton collections are copied into ArrayList, so the option stays mutable when
			// defaults are merged into it or callers edit it.
			option.put("xAxis", new ArrayList(Collections.singletonList(xAxis)));
			option.put("yAxis", new ArrayList(Collections.singletonList(Collections.singletonMap("type", "value"))));
			series.put("data", values);
		} else {
			option.put("legend", new LinkedHashMap(Collections.singletonMap("data", names)));
			series.put("data", items);
		}
		option.put("series", new ArrayList(Collections.singletonList(series)));
		return EchartsXmlResolver.applyDefaultSetting(option);
	}
}
