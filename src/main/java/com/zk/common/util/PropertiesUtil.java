/*
 * Loads config.properties from the classpath once, when the class initializes, and serves its
 * values to the rest of the code. A missing or unreadable file is logged and leaves an empty set,
 * so every lookup then returns null. The class also carries a JSON POST helper that returns the
 * response as a jettison JSONObject.
 */
package com.zk.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

/**
 * 系统配置：类路径下的config.properties（UTF-8，只加载一次）
 */
public class PropertiesUtil {

	private static Logger logger = Logger.getLogger(PropertiesUtil.class);

	private static final String CONFIG_FILE = "config.properties";

	private static final Properties properties = load();

	private static Properties load() {
		Properties p = new Properties();
		InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
		if (in == null) {
			logger.error(CONFIG_FILE + " not found in classpath");
			return p;
		}
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			logger.error("load " + CONFIG_FILE + " error", e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return p;
	}

	/**
	 * 取配置值，不存在时返回null
	 */
	public static String getValue(String key) {
		return properties.getProperty(key);
	}

	/**
	 * The shared, mutable instance is returned, so changes made through it are seen by every later
	 * getValue call.
	 */
	public static Properties getProperties() {
		return properties;
	}

	/**
	 * 以JSON方式POST请求，返回的JSON解析为JSONObject
	 */
	public static JSONObject sendJsonWebRequest(String url, JSONObject params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			// A non-2xx status makes getInputStream throw IOException, and a body that is not a
			// JSON object fails in the JSONObject constructor.
			return new JSONObject(IOUtils.toString(conn.getInputStream(), "UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
