/*
 * Posts a map of parameters as a URL-encoded UTF-8 form and returns the response body as text. It
 * maps java.net failures onto this package's TimeoutException, ConnectException and
 * ProtocolException. Each call opens and disconnects its own connection, with a 10 s connect
 * timeout and a 30 s read timeout.
 */
package com.zk.common.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * HTTP请求工具
 */
public class HttpUtil {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * 以表单方式（UTF-8 url编码）POST参数，返回响应内容。
	 * 超时抛TimeoutException，连接失败抛ConnectException，URL/协议错误或非2xx响应抛ProtocolException
	 */
	public static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Pairs are joined with '&' in the map's iteration order, and a null value is sent as
			// empty; {a="x y", b=null} gives "a=x+y&b=".
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
		} catch (IOException e) {
			// Failures while opening the connection, including a malformed URL, are reported as
			// ProtocolException.
			throw new ProtocolException(e);
		}
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new ProtocolException(new IOException("HTTP " + code + " " + conn.getResponseMessage() + ": " + url));
			}
			return IOUtils.toString(conn.getInputStream(), "UTF-8");
		} catch (SocketTimeoutException e) {
			throw new TimeoutException(e);
		} catch (java.net.ProtocolException e) {
			throw new ProtocolException(e);
		} catch (IOException e) {
			throw new ConnectException(e);
		} finally {
			conn.disconnect();
		}
	}
}
