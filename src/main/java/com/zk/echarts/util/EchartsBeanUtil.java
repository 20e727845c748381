/*
 * Helpers for assembling chart data. They deep-merge and deep-copy the nested Map/List structures
 * used for options and defaults. They convert query rows into ECharts value or name/value lists.
 * They also reflectively invoke a data-providing method on a Spring bean or a plain class.
 * mergeMap copies the maps and lists it inserts, so later edits to them in the target do not reach
 * the source.
 */
package com.zk.echarts.util;

import com.zk.common.util.ApplicationContextUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.context.ApplicationContext;

/**
 * 图表数据(Map、行数据、方法调用)工具
 */
public class EchartsBeanUtil {

	/**
	 * 深度合并：把source合并到target中，两边都是Map的键递归合并；
	 * target中已有的键只在override为true时被source覆盖
	 */
	@SuppressWarnings("unchecked")
	public static void mergeMap(Map target, Map source, boolean override) {
		if (source == null) {
			return;
		}
		for (Object o : source.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Object old = target.get(entry.getKey());
			// With override false, target {a:{b:1}} and source {a:{b:2,c:3},d:4} give
			// {a:{b:1,c:3},d:4}.
			if (old instanceof Map && entry.getValue() instanceof Map) {
				mergeMap((Map) old, (Map) entry.getValue(), override);
			} else if (old == null || override) {
				target.put(entry.getKey(), cloneValue(entry.getValue()));
			}
		}
	}

	/**
	 * 深度复制Map(其中的Map和List也复制)
	 */
	@SuppressWarnings("unchecked")
	public static Map cloneMap(Map m) {
		// LinkedHashMap keeps the source's iteration order.
		Map result = new LinkedHashMap();
		for (Object o : m.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			result.put(entry.getKey(), cloneValue(entry.getValue()));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static Object cloneValue(Object value) {
		if (value instanceof Map) {
			return cloneMap((Map) value);
		}
		if (value instanceof List) {
			List list = new ArrayList();
			for (Object o : (List) value) {
				list.add(cloneValue(o));
			}
			return list;
		}
		return value;
	}

	/**
	 * 查询结果转成ECharts数据：keyField为空时为值的列表[v1,v2...](如柱状图、折线图的series.data、类目轴data)，
	 * 否则为[{name:k1,value:v1}...](如饼图的series.data、legend.data)。
	 * 行可以是Map(键不区分大小写)、Object[](字段为下标)或JavaBean(字段为属性名)
	 */
	@SuppressWarnings("unchecked")
	public static Object convertEchartsList(List list, String keyField, String valueField) throws Exception {
		List result = new ArrayList();
		for (Object row : list) {
			Object value = getField(row, valueField);
			// A null or blank keyField yields the plain value list.
			if (keyField == null || "".equals(keyField.trim())) {
				result.add(value);
			} else {
				Map item = new LinkedHashMap();
				item.put("name", getField(row, keyField));
				item.put("value", value);
				result.add(item);
			}
		}
		return result;
	}

	/*取行中的字段值*/
	private static Object getField(Object row, String field) throws Exception {
		field = field.trim();
		if (row instanceof Map) {
			Map map = (Map) row;
			// An exact key is tried first, then the first key that matches ignoring case, so
			// "NAME" is found when "name" is asked for. A missing field gives null rather than an
			// error.
			if (map.containsKey(field)) {
				return map.get(field);
			}
			for (Object key : map.keySet()) {
				if (field.equalsIgnoreCase(String.valueOf(key))) {
					return map.get(key);
				}
			}
			return null;
		}
		if (row instanceof Object[]) {
			// The field must be a numeric index; "0" and "1" select the first two columns, and a
			// bad index throws.
			return ((Object[]) row)[Integer.parseInt(field)];
		}
		// Scalar rows are returned whole whatever field is asked for, so a list of numbers works
		// as values.
		if (row == null || row instanceof Number || row instanceof String) {
			return row;
		}
		return PropertyUtils.getProperty(row, field);
	}

	/**
	 * 调用方法取数据：className为Spring bean名称或类名(有该类型的bean时调用bean，否则调用静态方法或新建实例)；
	 * 方法带一个Map参数时传入params，否则无参调用
	 */
	public static Object invokeMethod(String className, String method, Map params) {
		try {
			ApplicationContext context = ApplicationContextUtil.getContext();
			Object target = null;
			Class<?> clz;
			// A bean name is tried first. Otherwise the text is taken as a class name, and a bean
			// of that type is used if one exists; more than one such bean makes getBean fail.
			if (context != null && context.containsBean(className)) {
				target = context.getBean(className);
				clz = target.getClass();
			} else {
				clz = Class.forName(className);
				if (context != null && !context.getBeansOfType(clz).isEmpty()) {
					target = context.getBean(clz);
				}
			}
			// The first method with the right name and an accepted signature wins. getMethods has
			// no fixed order, so when both a no-arg and a Map form exist, which one runs is not
			// fixed.
			for (Method m : clz.getMethods()) {
				Class<?>[] types = m.getParameterTypes();
				// isAssignableFrom accepts a parameter declared as Map or as a supertype such as
				// Object.
				boolean withMap = types.length == 1 && types[0].isAssignableFrom(Map.class);
				if (!m.getName().equals(method) || !(withMap || types.length == 0)) {
					continue;
				}
				if (target == null && !Modifier.isStatic(m.getModifiers())) {
					// Without a bean, a non-static method needs an accessible no-arg constructor;
					// static methods are invoked with a null target.
					target = clz.newInstance();
				}
				return withMap ? m.invoke(target, params) : m.invoke(target);
			}
			throw new NoSuchMethodException(className + "." + method);
		} catch (Exception e) {
			// Every failure, including a missing method, reaches the caller as a RuntimeException
			// wrapping the cause.
			throw new RuntimeException(e);
		}
	}
}
