/*
 * Autocomplete endpoint. The first request parameter whose name contains "^" names a table and
 * column as table^field, and its value is the typed text. The name is split and checked, and the
 * value is stripped and escaped. A SQL template from SQLUtil is then filled in and run through
 * commonGenericBiz, and each returned value is written as a {"tips": value} element of a JSON
 * array. Any rejected input ends the call with nothing written.
 */
package com.zk.common.web;

import com.zk.common.biz.generic.ICommonGenericBiz;
import com.zk.common.util.SQLUtil;

import java.util.Enumeration;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 前台动态查询使用的Action
 *
 */
@Controller
@Scope("prototype")
public class SearchAction extends BaseAction {

	@Autowired
	private ICommonGenericBiz commonGenericBiz;

	private static Log log = LogFactory.getLog(SearchAction.class);
	
	/**
	 * Description: getTips 获取输入提示信息
	 */
	public void getSearchTips() {
		Enumeration params = this.request.getParameterNames();
		String paramValue = "";
		String paramName = "";
		// Stops at the first name containing "^" or when the names run out; if none matches,
		// paramName stays "".
		while(true) {
			//取第一个名称中含“^”的参数
			if(params.hasMoreElements()){
				Object obj = params.nextElement();
				if(obj instanceof String){  //参数名称
					String name = (String)obj;
					if(name.contains("^")){ //定义标识
						paramName = name;
						// Removing % and _ keeps typed text from adding LIKE wildcards; for
						// example, "a_b%" becomes "ab".
						paramValue = this.request.getParameter(paramName).replaceAll("%", "").replaceAll("_", "");
					}else{
						continue;
					}
				}else{
					continue;
				}
			}
			break;
		}
		// The limit of 2 splits only at the first "^": "t^a^b" gives table t and field "a^b",
		// which then fails the identifier check. An empty paramName yields one element and is
		// logged.
		String[] arrays = paramName.split("\\^",2);
		if(arrays.length != 2) {
			log.error("The parameter name symbol rules can not find, please【table^ fields】is format defined by");
			return;
		}
		String table = arrays[0];
		String field = arrays[1];
		//表名和字段名只允许标识符字符
		if(!table.matches("[\\w.]+") || !field.matches("[\\w.]+")) {
			log.error("The parameter name symbol rules can not find, please【table^ fields】is format defined by");
			return;
		}

		//防止黑客攻击
		if(!paramValue.contains("delete") && !paramValue.contains("DELETE")) {
			// A value that is empty after stripping writes nothing.
			if(!"".equals(paramValue)) {
				try {
					JSONArray root = new JSONArray();
					//转义单引号，避免拼接进SQL字符串
					String safeValue = paramValue.replace("'", "''");
					//通过名称找到关键字并组装
					@SuppressWarnings({"unchecked", "rawtypes"})
					List<String> searchList = (List) commonGenericBiz.executeSQL(String.format(SQLUtil.getSQL("common.getSearchTips"), field, table, field, safeValue + "%", field, table, field, "%" + safeValue + "%"));
					for(Object str : searchList) {
						JSONObject element = new JSONObject();
						element.put("tips", str.toString());
						root.put(element);
						element = null;
					}
					searchList = null;
					printWriter(root);
					root = null;
				} catch(Exception e) {
					log.error("",e);
				} finally {
					params = null;
					paramValue = null;
					paramName = null;
					arrays = null;
				}
			}
		}else {
			//黑客攻击
			log.info(this.request.getRemoteAddr() + "----"+this.request.getRemoteHost() + "----" + this.request.getRemotePort() + "----" + this.request.getRemoteUser() +
					" 攻击系统---->> " + paramValue.substring(1));
			return;
		}
	}

}
