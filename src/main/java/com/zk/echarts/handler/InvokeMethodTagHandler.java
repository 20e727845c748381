/*
 * Calls a method named by the tag's class and method attributes, passing the caller's parameter
 * map after adding each param child's text to it.
 */
package com.zk.echarts.handler;

import com.zk.echarts.annotation.TagHandler;
import com.zk.echarts.util.EchartsBeanUtil;

import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**  
 * <b>类            名</b>：InvokeMethodTagHandler<br/>  
 */
@TagHandler
public class InvokeMethodTagHandler implements ITagHandler {

	@SuppressWarnings("unchecked")
	public Object doHandler(Element tag,Object... args) {

		String className = tag.attributeValue("class", "");
		
		String method = tag.attributeValue("method", "");
		
		Map params = (Map) args[0];
		/**
		 * 解析参数 
		 */
		 List<Element> paramsElement = tag.elements("param");
		 if (paramsElement != null && paramsElement.size() > 0) {
	            for (int i = 0; i < paramsElement.size(); i++) {
	            	Element param = paramsElement.get(i);
	            	// Entries go into the caller's own map, so they stay visible after the call. A
	            	// param without a name is stored as param0, param1 and so on by position, and
	            	// a name already present is overwritten.
	            	params.put(param.attributeValue("name", "param"+i), param.getText());
	            }
	        }
		
		return EchartsBeanUtil.invokeMethod(className, method, params);
	}

	public String getTagName() {
		return "invokeMethod";
	}

	public String getJSFunctionParams(){
		return "class,method";
	}
}
