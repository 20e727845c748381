package com.zk.echarts.handler;

import org.dom4j.Element;

public interface ITagHandler {

	
	/** 
	 * 功能描述：处理标签数据
	 *@param tag 指定dom4j标签
	 *@param args 参数
	 *@return 	      
	 */
	public Object doHandler(Element tag,Object... args);
	
	/**
	 * Name of the XML tag this handler processes.
	 */
	public String getTagName();
	
	public String getJSFunctionParams();
	
	
}
