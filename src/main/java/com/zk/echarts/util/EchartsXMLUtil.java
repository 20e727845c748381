/*
 * Turns a dom4j element tree into nested Maps, Lists and typed scalars. parseXmlToMap and
 * parseElement call each other recursively, and wherever a tag name matches a registered handler,
 * that handler produces the value instead. Handlers are found once, lazily, by scanning for
 * @TagHandler classes, and are keyed by the tag name each reports; that registry is shared by
 * every call.
 */
package com.zk.echarts.util;

import com.zk.common.util.ClassUtil;
import com.zk.echarts.annotation.TagHandler;
import com.zk.echarts.handler.ITagHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * 图表XML解析工具
 */
public class EchartsXMLUtil {

	/*标签名 -> @TagHandler标注的标签处理器*/
	private static Map<String, ITagHandler> handlers;

	/**
	 * 将节点解析成Map：属性和子节点作为键值，重复的子节点合并成List，无子节点的节点取其文本。
	 * 子节点名称有对应的标签处理器时，交给处理器处理(参数params)，处理结果代替该节点：
	 * 结果是Map则并入当前Map，否则作为该子节点的值；节点只含一个处理器标签时，处理结果即为该节点的值；
	 * 只含同一处理器的多个标签时，各结果(列表则取其元素)合成一个列表作为该节点的值。
	 * 节点本身没有子节点时，返回 {节点名:文本}。
	 */
	@SuppressWarnings("unchecked")
	public static Map parseXmlToMap(Element e, Object params) {
		Map map = new LinkedHashMap();
		for (Object o : e.attributes()) {
			Attribute attr = (Attribute) o;
			map.put(attr.getName(), toValue(attr.getValue()));
		}
		List<Element> children = e.elements();
		if (children.isEmpty()) {
			// A leaf with attributes and no text keeps only its attributes; otherwise it also gets
			// name to text, so <a>1</a> gives {a:1}.
			if (map.isEmpty() || !"".equals(e.getTextTrim())) {
				map.put(e.getName(), toValue(e.getTextTrim()));
			}
			return map;
		}
		Set<String> repeated = new HashSet<String>();
		for (Element child : children) {
			String key = child.getName();
			ITagHandler handler = getHandlers().get(key);
			Object value = handler != null ? handler.doHandler(child, params) : parseElement(child, params);
			// A handler's Map result is spliced into this level rather than nested under the tag
			// name.
			if (handler != null && value instanceof Map) {
				map.putAll((Map) value);
			} else if (!map.containsKey(key)) {
				map.put(key, value);
			} else {
				// The second time a key appears, its value is wrapped in a list and later values
				// append; e.g. three <series> children give series:[s1,s2,s3].
				if (repeated.add(key)) {
					List list = new ArrayList();
					list.add(map.get(key));
					map.put(key, list);
				}
				((List) map.get(key)).add(value);
			}
		}
		return map;
	}

	/*解析子节点的值*/
	@SuppressWarnings("unchecked")
	private static Object parseElement(Element e, Object params) {
		List<Element> children = e.elements();
		// A text-only element becomes a scalar, not a map.
		if (children.isEmpty() && e.attributeCount() == 0) {
			return toValue(e.getTextTrim());
		}
		// Handler delegation is tried only when the element has no attributes and all children
		// share the first child's tag.
		ITagHandler handler = e.attributeCount() == 0 ? getHandlers().get(children.get(0).getName()) : null;
		if (handler != null && e.elements(children.get(0).getName()).size() == children.size()) {
			if (children.size() == 1) {
				return handler.doHandler(children.get(0), params);
			}
			List joined = new ArrayList();
			for (Element child : children) {
				Object value = handler.doHandler(child, params);
				if (value instanceof Collection) {
					// Collection results are flattened so that several handler tags form one flat
					// list.
					joined.addAll((Collection) value);
				} else {
					joined.add(value);
				}
			}
			return joined;
		}
		return parseXmlToMap(e, params);
	}

	/*文本转成值：true/false转布尔，数字转数值，其余保持字符串*/
	private static Object toValue(String text) {
		if ("true".equals(text) || "false".equals(text)) {
			return Boolean.valueOf(text);
		}
		// At most 18 digits, which always fit in a long; longer integers stay strings.
		if (text.matches("-?(0|[1-9]\\d{0,17})")) {
			return Long.valueOf(text);
		}
		// Decimals need digits on both sides of the point, so .5, 1. and 01.5 stay strings.
		if (text.matches("-?(0|[1-9]\\d*)\\.\\d+")) {
			return Double.valueOf(text);
		}
		return text;
	}

	/*扫描com.zk下所有@TagHandler标注的类，按标签名注册*/
	private static synchronized Map<String, ITagHandler> getHandlers() {
		// Synchronized so that concurrent first calls scan only once.
		if (handlers == null) {
			Map<String, ITagHandler> map = new HashMap<String, ITagHandler>();
			for (Class<?> clz : ClassUtil.getTypesAnnotatedWith(TagHandler.class)) {
				try {
					ITagHandler handler = (ITagHandler) clz.newInstance();
					// If two handlers report the same tag name, only one is kept; any handler that
					// fails to instantiate aborts the whole scan.
					map.put(handler.getTagName(), handler);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
			handlers = map;
		}
		return handlers;
	}
}
