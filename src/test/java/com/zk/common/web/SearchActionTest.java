package com.zk.common.web;

import static org.junit.Assert.assertEquals;

import com.zk.test.WebApp;

import org.junit.Test;

public class SearchActionTest {

	static String tips(String param, String value) {
		return WebApp.body(WebApp.call("admin", null, "/searchAction!getSearchTips.action", param, value));
	}

	@Test
	public void tipsFromTableAndField() {
		// A unique name, so only this row can match.
		String name = "tips" + System.nanoTime();
		WebApp.call("admin", null, "/exampleItemAction!edit.action", "entity.name", name);
		// The param is table^field; a 12-character prefix of the name finds it.
		assertEquals("[{\"tips\":\"" + name + "\"}]", tips("example_item^name", name.substring(0, 12)));
		assertEquals("[]", tips("example_item^name", name + "x"));
		// refused, no answer at all: a name that is not an identifier (valid SQL here) and a value with "delete"
		assertEquals("", tips("example_item t^name", name));
		assertEquals("", tips("example_item^name", name + "delete"));
	}
}
