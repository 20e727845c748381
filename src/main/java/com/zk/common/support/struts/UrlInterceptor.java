/*
 * A Struts interceptor that gates actions with Shiro permission checks. Actions ending in .js or
 * .html, listed action names, and methods with read-style prefixes pass straight through. Other
 * names containing an underscore map to "module:sys" or "module:model:res" strings. The remaining
 * names become module:action:method, built from the camel-case action name. If the current subject
 * lacks that permission, the action is not invoked and "login" is returned.
 */
package com.zk.common.support.struts;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.apache.shiro.SecurityUtils;

public class UrlInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Action names that skip the permission check entirely.
	 */
	private static final List<String> actionNameList = new ArrayList<String>();
	private static final List<String> methodNameList = new ArrayList<String>();
	
	static{
		actionNameList.add("authLoginAction");
		actionNameList.add("dashboard");
		actionNameList.add("public_dashboard");
		actionNameList.add("baseSystemTipAction");
		actionNameList.add("authLicenseAction");
		actionNameList.add("exceptionAction");
		actionNameList.add("authAuthorizeAction");
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		String actionName = invocation.getInvocationContext().getName();
		String  methodName = invocation.getProxy().getMethod(); // 获取当前执行的方法名

		//不需要验证权限的URL地址
		if(actionName.endsWith(".js") || actionName.endsWith(".html") || actionNameList.contains(actionName)) {
			return invocation.invoke();
		} else if(methodName.startsWith("find") || methodName.startsWith("get") 
				|| methodName.startsWith("query") || methodName.startsWith("list")
				|| methodName.startsWith("is") || methodName.startsWith("check")
				|| methodNameList.contains(methodName)){
			return invocation.invoke();
		}else{
			String shiro="";
			if(actionName.contains("_")){
				if(actionName.contains("_index")){
					// For example, "acc_index" gives "acc:sys".
					shiro=actionName.substring(0,actionName.indexOf("_index"))+":sys";
				}else if(actionName.contains("_list")){
					String modelAction="";
					if("acc_listAccMap".equals(actionName)){
						// For "acc_listAccMap", the suffix "AccMap" becomes "BaseMap", giving
						// "acc:BaseMap:res"; other _list names keep their suffix, so
						// "pers_listPerson" gives "pers:Person:res".
						modelAction=actionName.substring(actionName.indexOf("_list")+"_list".length()).replace("Acc", "Base");
						shiro=actionName.substring(0,actionName.indexOf("_list"))+":"+modelAction+":res";
					}else{
						modelAction=actionName.substring(actionName.indexOf("_list")+"_list".length());
						shiro=actionName.substring(0,actionName.indexOf("_list"))+":"+modelAction+":res";
					}
				}else{
					// Underscore names without _index or _list are allowed without a check.
					return invocation.invoke();
				}
			}else{
				// For example, action "persPersonAction" with method "save" gives module "pers",
				// action "persPerson", and the permission "pers:persPerson:save".
				shiro=getModuleName(actionName)+":"+getActionName(actionName)+":"+methodName;
			}
			// An empty permission string is denied, just like a permission the subject lacks.
			if(!(shiro==null || "".equals(shiro) || !SecurityUtils.getSubject().isPermitted(shiro))){
				return invocation.invoke();
			}else{
				return "login";
			}
		}
	   
	}
	
	private String getActionName(String actionName) {
		return actionName.endsWith("Action") ? actionName.substring(0, actionName.length() - "Action".length()) : actionName;
	}

	private String getModuleName(String actionName) {
		for (int i = 0; i < actionName.length(); i++) {
			// Lowercase letters continue the scan; the scan stops at the first underscore or any
			// character at or below 'Z', such as an uppercase letter or a digit. A name that is
			// entirely lowercase is returned whole.
			if (actionName.charAt(i) > 'Z' && actionName.charAt(i) != '_') {
				continue;
			} else {
				return actionName.substring(0, i);
			}
		}
		return actionName;
	}
}
