/*
 * Parses a tag into a map and wraps it in a one-element list for chart data.
 */
package com.zk.echarts.handler;

import com.zk.echarts.annotation.TagHandler;
import com.zk.echarts.util.EchartsXMLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

@TagHandler
public class AsListTagHandler implements ITagHandler {

	public Object doHandler(Element tag,Object... args) {

		List list = new ArrayList();
		
		Map listMap = EchartsXMLUtil.parseXmlToMap(tag,args==null?args:args[0]);
		
		// When the map's only entry is keyed asList, its value is unwrapped, so the list holds
		// that value rather than a map around it.
		if(listMap!=null&&listMap.size()==1&&listMap.get(this.getTagName()) != null){
			
			list.add(listMap.get(this.getTagName()));
			
		}else{

			list.add(listMap);
		}
		
		return list;

	}

	public String getTagName() {

		return "asList";
	}
	
	public String getJSFunctionParams(){
		
		return "";
	}
}
