/*
 * A Struts interceptor that runs before the action. It scans the request parameters for the first
 * one met whose name contains "ids" and which holds exactly one value. It splits that value on
 * commas and stores the pieces as the extra parameter "idsArr". The action is invoked whether or
 * not a match was found.
 */
package com.zk.common.support.struts;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;

/**
 * 将多选框后面的隐藏框的参数统一处理
 *
 */
public class IdTransIntercepter extends AbstractInterceptor {

	private static final long serialVersionUID = -3701341943632197800L;
	private static final String IDS_ARR = "idsArr";
	private static final String IDS_STR = "ids";

	public String intercept(ActionInvocation invocation) throws Exception {
		Map<String,Object> paramsMap = invocation.getInvocationContext().getParameters();
		for(Map.Entry<String, Object> entry : paramsMap.entrySet()){
			// This is a case-sensitive substring match, so "ids" and "deptids" both qualify but
			// "deptIds" does not.
			if(!entry.getKey().contains(IDS_STR)){
				continue;
			}
			String[] idsValue = (String[]) entry.getValue();
			if(idsValue!=null && idsValue.length==1){
				// Multi-valued parameters are skipped. A single value "3,7,9" becomes
				// {"3","7","9"} under "idsArr", and the loop then stops.
				String[] idArr = idsValue[0].split(",");
				paramsMap.put(IDS_ARR, idArr);
				break;
			}
		}
		return invocation.invoke();
	}

}
