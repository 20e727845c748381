/*
 * Wraps a Struts request and rewrites dates while it is being built. For each parameter named by
 * isDateType, any value starting with a four-digit year below 1970 is replaced in place using
 * DateTransUtils.any2Gregorian. getParameter and getParameterMap then read from that same map. If
 * the map is Tomcat's ParameterMap, it is unlocked for the rewrite and locked again afterwards.
 */
package com.zk.common.servlet;

import com.zk.common.util.DateTransUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.util.ParameterMap;
import org.apache.struts2.dispatcher.StrutsRequestWrapper;

public class ParameterRequestWrapper extends StrutsRequestWrapper {

	/**
	 * 存放所有参数对象
	 */
	private Map<String, String[]> params;

	@SuppressWarnings("unchecked")
	public ParameterRequestWrapper(HttpServletRequest request) {
		super(request);
		this.params = request.getParameterMap();
		String[] isDateType = request.getParameterValues("isDateType");
		
		// A locked ParameterMap rejects put, so it must be unlocked before the loop below writes
		// to it.
		if (this.params instanceof ParameterMap) {
		    ((ParameterMap<String, String[]>)this.params).setLocked(false);
        }
		// 处理日期参数
		if (isDateType != null) {
			for (int i = 0; i < isDateType.length; i++) {
				String[] d = this.params.get(isDateType[i]);
				if (d != null && d.length > 0) {
				    for (int j = 0; j < d.length; j++) {
                        // 转换为公历时间
				        if(d[j]!=null && d[j].matches("\\p{Nd}{4}.*")){
	                        int year = Integer.parseInt(d[j].substring(0, 4));
	                        if (year < 1970) {
	                            d[j] = DateTransUtils.any2Gregorian(d[j]);
	                        }
				        }
                    }
					// d is the array taken from the map and has already been changed in place; put
					// stores it back under the same key.
					this.params.put(isDateType[i], d);
				}
			}
		}
        if (this.params instanceof ParameterMap) {
            ((ParameterMap<String, String[]>)this.params).setLocked(true);
        }
	}

	/**
	 * 获取该参数的第一个值
	 *
	 * @return String
	 */
	public String getParameter(String name) {
		String[] values = params.get(name);
		// A missing name or an empty value array yields null.
		if ((values == null) || (values.length == 0)) {
			return null;
		}
		return values[0];
	}

	/**
	 * 获取当前参数集
	 *
	 * @return Map<String,String[]>
	 */
	public Map<String, String[]> getParameterMap() {
		return params;
	}
}
