/*
 * Builds time-dimension chart data from the special entry of a tag's parsed map. It passes
 * EchartsTimeDimUtil a Calendar field chosen by the dimension attribute, a target time and a count
 * mode.
 */
package com.zk.echarts.handler;

import com.zk.echarts.annotation.TagHandler;
import com.zk.echarts.util.EchartsTimeDimUtil;
import com.zk.echarts.util.EchartsXMLUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.dom4j.Element;

@TagHandler
public class TimeDimHandler implements ITagHandler {


	@SuppressWarnings("unchecked")
	public Object doHandler(Element tag, Object... args) {

		Map result = null;
		
		Map map = (Map)EchartsXMLUtil.parseXmlToMap(tag,args==null?args:args[0]).get("special");
		
		String dim = tag.attributeValue("dimension", "");
		
		String target = tag.attributeValue("target", "def");
		
		String countType = tag.attributeValue("countType", "number");
		
		Object targetValue =null;
		
		// The default target is the current time, and any other target must parse as an int. A
		// targetTime parameter replaces either value with a long.
		if(target.equals("def"))
			targetValue = new Date();
		else 
			targetValue = Integer.parseInt(target);
		
		// A countType of number gives mode 0; any other value gives 1.
		int countTypeCode = countType.equals("number")?0:1;
		
		Map params = args == null ? null : (Map)args[0];
		
		if(params != null && params.get("targetTime") != null){
			
			targetValue = Long.parseLong(params.get("targetTime").toString());
		}
		
		// day, year, month and week map to DAY_OF_MONTH, YEAR, MONTH and DAY_OF_WEEK; any other
		// dimension leaves the result null.
		if(dim.equals("day")){
			
			result = EchartsTimeDimUtil.getDataByTimeScope(map, Calendar.DAY_OF_MONTH, targetValue, countTypeCode);
			
		}else if(dim.equals("year")){
			
			result = EchartsTimeDimUtil.getDataByTimeScope(map, Calendar.YEAR, targetValue, countTypeCode);
			
		}else if(dim.equals("month")){

			result = EchartsTimeDimUtil.getDataByTimeScope(map, Calendar.MONTH, targetValue, countTypeCode);
			
		}else if(dim.equals("week")){
			 
			result = EchartsTimeDimUtil.getDataByTimeScope(map, Calendar.DAY_OF_WEEK, targetValue, countTypeCode);
			
		}
		
		return result;
	}

	public String getTagName() {

		return "time-dim";
	}
	
	public String getJSFunctionParams(){
		
		return "";
	}

}
