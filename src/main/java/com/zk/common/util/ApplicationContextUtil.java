/*
 * Spring injects the application context and servlet context into static fields when it creates
 * this bean. Static helpers then read those fields from anywhere: beans by type or name,
 * servlet-context attributes as strings, and whether a web environment exists. The bean lookups
 * need the application context to have been injected first.
 */
package com.zk.common.util;

import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ServletContextAware;

public class ApplicationContextUtil implements ApplicationContextAware,
		ServletContextAware {

	private static ApplicationContext context;

	private static ServletContext application;

	private static Logger logger = Logger
			.getLogger(ApplicationContextUtil.class);

	public static ApplicationContext getContext() {
		return context;
	}

	/**
	 * Returns null when no bean of the type exists, instead of letting getBean throw. With several
	 * matches, the result is whatever getBean(Class) does.
	 */
	public static <T> T getBean(Class<T> c) {
		Map<String, T> beanMap = getContext().getBeansOfType(c);
		if (beanMap == null || beanMap.isEmpty()) {
			return null;
		}
		return getContext().getBean(c);
	}

	public static Object getBean(String name) {
		return getContext().getBean(name);
	}

	public static ServletContext getApplication() {
		return application;
	}

	/**
	 * The key is trimmed first, so " db.url " reads attribute "db.url". The empty string is
	 * returned outside a web environment or when the attribute is absent.
	 */
	public static String getValue(String key) {
		key = key.trim();
		if (getApplication() != null
				&& getApplication().getAttribute(key) != null) {
			return getApplication().getAttribute(key).toString();
		} else {
			return "";
		}
	}

	public static boolean isWebEnv() {
		return getApplication() != null;
	}

	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		ApplicationContextUtil.context = context;
	}

	public void setServletContext(ServletContext servletContext) {
		logger.info("init ApplicationContextUtil servletContext:"
				+ servletContext);
		application = servletContext;
		// The deployment's real root path becomes the JVM-wide system property webapp.root,
		// readable by code without a ServletContext.
		System.setProperty("webapp.root", servletContext.getRealPath("/"));
	}
}
