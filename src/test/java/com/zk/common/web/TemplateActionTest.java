/*
 * Renders TemplateAction paths through the Struts filter and reads the data-view attribute of the
 * returned page to tell which view was chosen. It covers the list, script, template and custom
 * views and the sign-in view for a request with no user.
 */
package com.zk.common.web;

import static org.junit.Assert.assertEquals;

import com.zk.test.WebApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TemplateActionTest {

	/** the data-view of the rendered FreeMarker view */
	static String view(String user, String path, String... params) {
		String body = WebApp.body(WebApp.call(user, null, path, params));
		Matcher m = Pattern.compile("data-view=\"(\\w+)\"").matcher(body);
		// With no data-view the whole body is returned, so a failing assertion shows what actually
		// came back.
		return m.find() ? m.group(1) : body;
	}

	@Test
	public void viewByPath() {
		assertEquals("public", view("admin", "/example/list.action"));
		// The type=script parameter switches the same path to the script view; a ".js" path gives
		// it too.
		assertEquals("script", view("admin", "/example/list.action", "type", "script"));
		assertEquals("script", view("admin", "/example/item.js.action"));
		assertEquals("template", view("admin", "/example/itemTemplate.action"));
		assertEquals("custom", view("admin", "/example/item.action"));
	}

	/** UrlInterceptor lets "dashboard" and *.js through: TemplateAction itself asks for sign-in */
	@Test
	public void signInPageWhenNotSignedIn() {
		// A null user means no login, so these paths are answered with the login view.
		assertEquals("login", view(null, "/dashboard.action"));
		assertEquals("login", view(null, "/example/item.js.action"));
	}
}
