/*
 * Plain stand-in for the maker's online licence-number server (the setting licenseCheckLicenseUrl, posted to by
 * LicenseCheckBiz), which no one can reach from here. It always refuses: every POST is answered with the body "false".
 */
package com.zk.common.guard.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LicenseNumberServer {

	private final HttpServer server;

	/** port 0: a free port */
	public LicenseNumberServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = "POST".equalsIgnoreCase(exchange.getRequestMethod()) ? "false".getBytes("UTF-8") : new byte[0];
				exchange.getRequestBody().close();
				exchange.sendResponseHeaders(body.length > 0 ? 200 : 405, body.length > 0 ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	public LicenseNumberServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** the URL to set as licenseCheckLicenseUrl */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/license/check";
	}
}
