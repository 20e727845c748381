/*
 * Builds an ECharts option from a chart XML definition. The XML may be given as text, a webapp
 * path, a dom4j Document or Element, or inside a Map that also supplies parameters.
 * EchartsXMLUtil.parseXmlToMap turns the root element into an option. applyDefaultSetting then
 * fills gaps from per-series-type defaults and then global defaults, a step the list and SQL
 * resolvers reuse.
 */
package com.zk.echarts.resolver;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.echarts.bean.EchartsDefaultSetting;
import com.zk.echarts.engine.EchartsEngine;
import com.zk.echarts.util.EchartsBeanUtil;
import com.zk.echarts.util.EchartsXMLUtil;

import java.io.File;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * XML图表解析器：图表XML的根节点按EchartsXMLUtil.parseXmlToMap解析成option，再合并默认配置
 */
public class EchartsXmlResolver implements IEchartsResolver {

	/**Map数据中图表XML的键*/
	public static final String XML_KEY = "xml";

	public String getTpye() {
		return EchartsEngine.DEFAULT_RESOLVER_TYPE_XML;
	}

	/**
	 * @param data 图表XML：XML文本、webapp下XML文件的路径、dom4j的Document或Element；
	 * 或Map：键"xml"为图表XML，整个Map作为标签处理器的参数(queryCondition、targetTime、FreeMarker变量等)
	 */
	public Object resolve(Object data) {
		Map params = new HashMap();
		Object xml = data;
		if (data instanceof Map) {
			// The caller's map is passed on as the parameters as is, not copied.
			params = (Map) data;
			xml = params.get(XML_KEY);
		}
		Element root;
		if (xml instanceof Element) {
			root = (Element) xml;
		} else if (xml instanceof Document) {
			root = ((Document) xml).getRootElement();
		} else {
			// A Map without an "xml" entry, or null data, fails here with NullPointerException.
			root = readXml(xml.toString()).getRootElement();
		}
		return applyDefaultSetting(EchartsXMLUtil.parseXmlToMap(root, params));
	}

	/*读取XML文本或webapp下的XML文件*/
	private Document readXml(String xml) {
		try {
			SAXReader reader = new SAXReader();
			// Disabling both external entity features keeps the parser from loading outside files
			// or URLs named in the XML.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Text starting with '<' after trimming is parsed as XML; anything else is treated as
			// a path to a file under the web application root.
			if (xml.trim().startsWith("<")) {
				return reader.read(new StringReader(xml));
			}
			return reader.read(new File(ApplicationContextUtil.getApplication().getRealPath(xml)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 合并默认配置(不覆盖option已有的值)：先合并各series类型的默认配置，再合并全局默认配置
	 */
	static Map applyDefaultSetting(Map option) {
		Object series = option.get("series");
		// series may be a list or a single map; entries that are not maps are skipped, and so is a
		// missing series.
		for (Object s : series instanceof List ? (List) series : Collections.singletonList(series)) {
			if (s instanceof Map) {
				// Because nothing is overwritten, values already in the option win, then the
				// defaults of the first series type, then the global defaults. For example, if pie
				// defaults and global defaults both set tooltip.trigger, the pie value stays. A
				// series with no type looks up the key "null".
				EchartsBeanUtil.mergeMap(option, EchartsDefaultSetting.getDefaultSetting(String.valueOf(((Map) s).get("type"))), false);
			}
		}
		EchartsBeanUtil.mergeMap(option, EchartsDefaultSetting.getDefaultSetting(EchartsDefaultSetting.DEFAULT_SETTING_KEY_GLOBAL), false);
		return option;
	}
}
