/*
 * Renders a template given as text against a parameter map, using one shared FreeMarker
 * configuration set up when the class loads.
 */
package com.zk.common.util;

import java.io.StringWriter;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

/**
 * FreeMarker模板字符串渲染
 */
public class FreeMarkerUtil {

	private static final Configuration cfg = new Configuration(Configuration.VERSION_2_3_28);
	static {
		cfg.setDefaultEncoding("UTF-8");
		cfg.setNumberFormat("computer");// 数字不加千分位，便于拼接HQL/SQL
		// Template errors are rethrown to the caller instead of being written into the output.
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
	}

	/** 用params渲染模板字符串template */
	public static String parseString(String template, Map params) throws Exception {
		// The template is parsed on every call and is not cached; each one gets the fixed name
		// "string", which is the name error messages show.
		Template t = new Template("string", template, cfg);
		StringWriter out = new StringWriter();
		t.process(params, out);
		return out.toString();
	}
}
