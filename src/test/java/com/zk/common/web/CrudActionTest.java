/*
 * Runs the CRUD actions of exampleItemAction end to end: edit saves, getAll lists by a name
 * filter, getById renders the edit page, del removes by a comma list of ids, and isNotExist
 * answers "true" or "false". It also checks that the date.convertor setting turns a Persian date
 * into Gregorian on save, and that edit is refused for a guest both at the URL and at the
 * annotated method.
 */
package com.zk.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zk.common.util.PropertiesUtil;
import com.zk.example.ExampleItemAction;
import com.zk.test.WebApp;

import org.apache.shiro.authz.AuthorizationException;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

/** CrudAction through the example module */
public class CrudActionTest {

	/**
	 * A unique prefix for each run, so getAll filtered by this name sees only the two rows saved
	 * here.
	 */
	static final String NAME = "crud" + System.nanoTime();

	static String call(String user, String method, String... params) {
		return WebApp.body(WebApp.call(user, null, "/exampleItemAction!" + method + ".action", params));
	}

	@Test
	public void editGetAllGetByIdDel() throws Exception {
		assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", call("admin", "edit", "entity.name", NAME + "a", "entity.code", "c1"));
		call("admin", "edit", "entity.name", NAME + "b");
		assertEquals("false", call("guest", "isNotExist", "entity.name", NAME + "a"));
		// The filter matches by prefix: NAME finds both the "a" and the "b" row.
		JSONArray rows = new JSONObject(call("guest", "getAll", "packageName", "example", "entity.name", NAME)).getJSONArray("rows");
		assertEquals(2, rows.length());
		String id = rows.getJSONObject(0).getString("id");
		String name = rows.getJSONObject(0).getJSONArray("data").getString(1);
		assertTrue(name.startsWith(NAME));
		String page = call("admin", "getById", "id", id);
		assertTrue(page, page.contains("data-view=\"editPage\"") && page.contains("value=\"" + name + "\"")
				&& page.contains("action=\"/zksecurity/exampleItemAction!edit.action\""));
		// IdTransIntercepter splits ids into idsArr
		assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", call("admin", "del", "ids", id + "," + rows.getJSONObject(1).getString("id")));
		assertEquals("true", call("guest", "isNotExist", "entity.name", NAME + "a"));
		assertEquals("true", call("guest", "isNotExist", "entity.name", NAME + "b"));
	}

	/** DateTransIntercepter: a non-Gregorian date (year < 1970) named by isDateType is saved as Gregorian */
	@Test
	public void editConvertsPersianDates() {
		// The convertor is switched on only for this call and reset in finally, so other tests
		// still see dates passed unchanged.
		PropertiesUtil.getProperties().setProperty("date.convertor", "1");
		try {
			call("admin", "edit", "entity.name", "1402-12-29", "entity.code", NAME, "isDateType", "entity.name");
		} finally {
			PropertiesUtil.getProperties().setProperty("date.convertor", "");
		}
		// 1402-12-29 has been stored as its Gregorian date 2024-03-19.
		assertEquals("false", call("admin", "isNotExist", "entity.name", "2024-03-19", "entity.code", NAME));
	}

	@Test
	public void editRefusedWithoutPermission() {
		// The request comes back as the login view, and the next line shows nothing was saved.
		assertTrue(call("guest", "edit", "entity.name", NAME + "g").contains("data-view=\"login\"")); // UrlInterceptor
		assertEquals("true", call("guest", "isNotExist", "entity.name", NAME + "g"));
		final ExampleItemAction action = (ExampleItemAction) WebApp.context().getBean("exampleItemAction");
		// Calling the Spring bean directly skips the URL check, so the method's own permission
		// check must throw AuthorizationException.
		WebApp.as("guest", () -> {
			try {
				action.edit(); // @RequiresShiro: example:exampleItem:edit
				fail();
			} catch (AuthorizationException expected) {
			}
		});
	}
}
