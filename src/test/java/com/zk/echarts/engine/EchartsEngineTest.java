/*
 * Builds ECharts options through EchartsEngineManager from xml, list and sql data, and checks
 * title, series, axis and legend values, the tag handlers (asList, time-dim, invokeMethod, hql
 * with queryCondition) and the merged default settings. rows saves the fixtures once per class,
 * and the queries filter on their "ech18" names so that other rows in the database do not count.
 */
package com.zk.echarts.engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;
import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.example.ExampleItem;
import com.zk.test.WebApp;

/** ECharts options from the xml, list and sql resolvers, the tag handlers and the default setting */
public class EchartsEngineTest {

	@BeforeClass
	public static void rows() {
		CommonGenericBiz biz = (CommonGenericBiz) WebApp.context().getBean("commonGenericBiz");
		for (String s : new String[] { "ech18x1:a", "ech18x2:a", "ech18x3:b", "ech18y1:c" }) {
			ExampleItem item = new ExampleItem();
			item.setName(s.split(":")[0]);
			item.setCode(s.split(":")[1]);
			biz.save(item);
		}
	}

	/**
	 * The first and last character of the engine's text are cut off and the rest is parsed as a
	 * JSON object. Gson reads every number as a Double, hence values such as 2.0.
	 */
	private static Map chart(Object data, String type) {
		String js = (String) EchartsEngineManager.getEngine().createCharts(data, type);
		return new Gson().fromJson(js.substring(1, js.length() - 1), Map.class);
	}

	/**
	 * Walks a dotted path: a single-digit key indexes a List and any other key reads a Map, so
	 * "series.0.type" means series[0].type.
	 */
	private static Object get(Map option, String path) {
		Object o = option;
		for (String key : path.split("\\.")) {
			o = key.matches("\\d") ? ((List) o).get(Integer.parseInt(key)) : ((Map) o).get(key);
		}
		return o;
	}

	@Test
	public void xmlChartWithHqlAndDefaultsMerged() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xml", "<option><title><text>Items</text></title><tooltip><trigger>axis</trigger></tooltip>"
				+ "<series><type>pie</type><data><hql keyField=\"0\" valueField=\"1\">select e.code, count(*) from ExampleItem e"
				+ " where e.name like '${p}%' group by e.code order by e.code</hql></data></series></option>");
		// p fills ${p} in the hql, restricting it to the ech18x items.
		data.put("p", "ech18x");
		Map o = chart(data, "xml");
		assertEquals("Items", get(o, "title.text"));
		// keyField 0 and valueField 1 take the code and the count columns: a=2, b=1.
		assertEquals("[{name=a, value=2.0}, {name=b, value=1.0}]", get(o, "series.data").toString());
		// the chart's own trigger stays; pie and global defaults fill the rest
		assertEquals("{trigger=axis, formatter={b} : {c} ({d}%), show=true}", get(o, "tooltip").toString());
		assertEquals("vertical", get(o, "legend.orient"));
		assertEquals(false, o.get("calculable"));
	}

	@Test
	public void listRowsMakeAPie() {
		// Each row is [name, value]; the list resolver makes a pie, with names as legend and item
		// tooltips.
		Map o = chart(Arrays.asList(new Object[] { "a", 3 }, new Object[] { "b", 5 }), "list");
		assertEquals("[a, b]", get(o, "legend.data").toString());
		assertEquals("pie", get(o, "series.0.type"));
		assertEquals("{name=b, value=5.0}", get(o, "series.0.data.1").toString());
		assertEquals("item", get(o, "tooltip.trigger"));
	}

	@Test
	public void sqlRowsMakeABar() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("sql", "select code as k, count(*) as n from example_item where name like '${p}%' group by code order by code");
		data.put("p", "ech18x");
		data.put("keyField", "k");
		data.put("valueField", "n");
		data.put("type", "bar");
		// With type bar, the keys become the category axis ([a, b]), the counts the series ([2,
		// 1]), and the y axis is of type value.
		Map o = chart(data, "sql");
		assertEquals("[a, b]", get(o, "xAxis.0.data").toString());
		assertEquals("[2.0, 1.0]", get(o, "series.0.data").toString());
		assertEquals("axis", get(o, "tooltip.trigger"));
		assertEquals("value", get(o, "yAxis.0.type"));
	}

	/** the data source named by invokeMethod below, as a module would give one */
	public static List<Map<String, Object>> months(Map<String, Object> params) {
		// The scale arrives as the string "2" from the param tag, so it is parsed. The rows are
		// month 1 with value 2 and month 3 with value 6.
		int scale = Integer.parseInt((String) params.get("scale"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int m : new int[] { 1, 3 }) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("name", m);
			row.put("value", m * scale);
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void tagHandlers() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xml", "<option>"
				+ "<xAxis><asList><type>category</type><time-dim dimension=\"day\"/></asList></xAxis>"
				+ "<series><asList><type>bar</type><time-dim dimension=\"month\" countType=\"percent\"><special><data>"
				+ "<invokeMethod class=\"" + getClass().getName() + "\" method=\"months\"><param name=\"scale\">2</param></invokeMethod>"
				+ "</data></special></time-dim></asList></series>"
				+ "<legend><data><hql keyField=\"\" valueField=\"name\">from ExampleItem e where 1=1</hql></data></legend></option>");
		// GregorianCalendar months count from 0, so this is 10 February 2023; the day axis has 28
		// entries.
		data.put("targetTime", new GregorianCalendar(2023, 1, 10).getTimeInMillis());
		// With this condition the legend, read from the hql, holds only ech18y1.
		data.put("queryCondition", "e.name=ech18y");
		Map o = chart(data, "xml");
		assertEquals(28, ((List) get(o, "xAxis.0.data")).size()); // days of February 2023
		// In percent mode over twelve months, 2/(2+6) gives 25 at month 1 and 6/8 gives 75 at
		// month 3; every other month is 0.
		assertEquals("[25.0, 0.0, 75.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0]", get(o, "series.0.data").toString());
		assertEquals("bar", get(o, "series.0.type"));
		assertEquals("[ech18y1]", get(o, "legend.data").toString());
		// a field with an empty value or without '=' filters nothing
		data.put("queryCondition", "e.name=ech18y&e.code=&e.id");
		assertEquals("[ech18y1]", get(chart(data, "xml"), "legend.data").toString());
		// sibling tags of one handler make one list
		data.put("xml", "<option><legend><data><asList>doors</asList><asList>gates</asList></data></legend>"
				+ "<series><asList><type>bar</type></asList><asList><type>line</type></asList></series></option>");
		o = chart(data, "xml");
		assertEquals("[doors, gates]", get(o, "legend.data").toString());
		assertEquals("line", get(o, "series.1.type"));
	}
}
