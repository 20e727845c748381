/*
 * Calls BaseAction methods of exampleItemAction over the Struts filter, as guest or admin. It
 * checks the grid header and the page XML built from the example page file, with ${} labels
 * translated and items filtered by permission, and checks that jsSleep blocks for its timeout.
 */
package com.zk.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.test.WebApp;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class BaseActionTest {

	/**
	 * The params are name/value pairs, sent as request parameters to exampleItemAction.
	 */
	static String call(String user, String method, String... params) {
		return WebApp.body(WebApp.call(user, null, "/exampleItemAction!" + method + ".action", params));
	}

	@Test
	public void gridHeaderFromPageXml() throws Exception {
		JSONObject header = new JSONObject(call("guest", "getGridHeader", "packageName", "example", "actionName", "exampleItem"));
		// columnList is itself a JSON text inside the header, so it is parsed a second time.
		JSONArray columns = new JSONArray(header.getString("columnList"));
		assertEquals(3, columns.length());
		assertEquals("name", columns.getJSONObject(1).getString("id"));
		assertEquals("Name", columns.getJSONObject(1).getString("label")); // ${example_name}
	}

	@Test
	public void pageXmlFilteredByPermissionAndTranslated() {
		String guest = call("guest", "getPageXML", "packageName", "example", "actionName", "exampleItem");
		assertTrue(guest, guest.contains("<item id=\"example\" text=\"Examples\""));
		assertFalse(guest.contains("exampleEdit"));
		// The exampleEdit item that a guest does not see is present for admin.
		assertTrue(call("admin", "getPageXML", "packageName", "example", "actionName", "exampleItem").contains("<item id=\"exampleEdit\""));
	}

	@Test
	public void jsSleepWaitsTheTimeout() {
		long start = System.currentTimeMillis();
		// jsSleep returns an empty body, and the elapsed time must be at least the 300 ms asked
		// for.
		assertEquals("", call("admin", "jsSleep", "timeout", "300"));
		assertTrue(System.currentTimeMillis() - start >= 300);
	}
}
