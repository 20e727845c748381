/*
 * Keeps ECharts default option maps keyed by chart type, such as "global" or "pie", in one static
 * map that is loaded from an XML file when the class initializes. addDefaultConfig parses another
 * XML file and merges it into that shared map. setDefaultSetting replaces a single type's entry.
 * getDefaultSetting returns a clone of an entry, so callers can edit it without touching the
 * stored defaults.
 */
package com.zk.echarts.bean;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.echarts.util.EchartsBeanUtil;
import com.zk.echarts.util.EchartsXMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class EchartsDefaultSetting {
	
	/*加载默认配置文件*/
	private static Map _defaultMap = loadDefault(null);
	
	/**全局默认*/
	public static final String DEFAULT_SETTING_KEY_GLOBAL = "global";
	
	/**饼状图*/
	public static final String DEFAULT_SETTING_KEY_PIE = "pie";
	
	/**条形图*/
	public static final String DEFAULT_SETTING_KEY_BAR = "bar";
	
	/**折线图*/
	public static final String DEFAULT_SETTING_KEY_LINE = "line";
	
	/**散点图*/
	public static final String DEFAULT_SETTING_KEY_SCATTER = "scatter";
	
	/**k线图*/
	public static final String DEFAULT_SETTING_KEY_K = "k";
	
	/**雷达图*/
	public static final String DEFAULT_SETTING_KEY_RADAR = "radar";
	
	/**弦图*/
	public static final String DEFAULT_SETTING_KEY_CHORD = "chord";
	
	/**关系图*/
	public static final String DEFAULT_SETTING_KEY_FORCE = "force";
	
	/**地图*/
	public static final String DEFAULT_SETTING_KEY_MAP = "map";
	
	/**热力图*/
	public static final String DEFAULT_SETTING_KEY_HEATMAP = "heatmap";
	
	/**仪表盘*/
	public static final String DEFAULT_SETTING_KEY_GAUGE = "gauge";
	
	/**漏斗图*/
	public static final String DEFAULT_SETTING_KEY_FUNNEL = "funnel";
	
	/**事件河流图*/
	public static final String DEFAULT_SETTING_KEY_EVENTRIVER = "eventRiver";
	
	/**矩形树图*/
	public static final String DEFAULT_SETTING_TREEMAP = "treemap";
	
	/**树图*/
	public static final String DEFAULT_SETTING_TREE = "tree";
	
	/**韦恩图*/
	public static final String DEFAULT_SETTING_KEY_VENN = "venn";
	
	/**关键字云*/
	public static final String DEFAULT_SETTING_KEY_WORDCLOUD = "wordCloud";
	
	
	/**
	 * 加载XML文件
	 * @param path
	 * @return
	 */
	private static Map loadDefault(String path){
		// A null path falls back to the bundled default file, which is how the static initializer
		// calls this method.
		if(path==null){
			path = "/public/xml/echartsDefaultSetting.xml";
		}
		Map result = new HashMap();
		// The path is resolved against the web application's root, so the application context must
		// already exist when the class first loads.
		String xmlPath = ApplicationContextUtil.getApplication().getRealPath(path);
		InputStream is = null;
		try {
			is = new FileInputStream(new File(xmlPath));
			SAXReader reader = new SAXReader();
			// External entity references in the XML are not resolved while parsing.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document dom = reader.read(is);
			// The whole tree under the root element becomes nested maps; the empty map created
			// above is replaced.
			result = EchartsXMLUtil.parseXmlToMap(dom.getRootElement(),null);//将全局设置也解析成Map
		} catch (Exception e) {
			// Failures are rethrown unchecked; during static initialization this surfaces as
			// ExceptionInInitializerError and leaves the class unusable.
			throw new RuntimeException(e);
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 加载xml.添加到默认配置中
	 * @param xmlpath
	 */
	public static void addDefaultConfig(String xmlpath){
		Map map = loadDefault(xmlpath);
		// Entries from the new file are merged into the shared map in place.
		EchartsBeanUtil.mergeMap(_defaultMap, map, true);
	}
	
	/**
	 * 设置将配置信息赋值
	 * @param type:要配置的类型
	 * @param configData：配置数据
	 */
	public static void setDefaultSetting(String type,Map configData){
		if(_defaultMap==null){
			_defaultMap = new HashMap();
		}
		_defaultMap.put(type, configData);
	}
	
	/**
	 * 得到默认配置数据
	 * @param type
	 * @return
	 */
	public static Map getDefaultSetting(String type){
		// A null or empty type yields null, as does a type with no entry.
		Map res = type!=null&&!"".equals(type)?(Map)_defaultMap.get(type):null;
		if(res!=null){
			// Cloning keeps caller edits out of the shared defaults.
			res = EchartsBeanUtil.cloneMap(res);
		}
		return res;
	}
}
