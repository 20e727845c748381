/*
 * Checks that errors turn into {"ret","msg"} JSON: through requests, an over-long name gives a
 * database error with level 400 and deleting id -1 gives a 500 message. Directly on the
 * exceptionAction bean, a ZKBusinessException keeps its given level and defaults to 500 without
 * one.
 */
package com.zk.common.web;

import static org.junit.Assert.assertEquals;

import com.zk.common.exception.ZKBusinessException;
import com.zk.test.WebApp;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExceptionActionTest {

	@Test
	public void thrownExceptionsBecomeRetMsg() {
		// a name longer than its column: DataAccessException, level 400
		assertEquals("{\"ret\":\"400\",\"msg\":\"Database operation error\"}",
				WebApp.body(WebApp.call("admin", null, "/exampleItemAction!edit.action", "entity.name", StringUtils.repeat("x", 60))));
		assertEquals("{\"ret\":\"500\",\"msg\":\"The requested data does not exist!\"}",
				WebApp.body(WebApp.call("admin", null, "/exampleItemAction!del.action", "ids", "-1")));
	}

	@Test
	public void businessExceptionKeepsItsLevel() {
		assertEquals("{\"ret\":\"400\",\"msg\":\"boom\"}", handle(new ZKBusinessException("400", "boom")));
		// Built without a level, the exception is answered with 500.
		assertEquals("{\"ret\":\"500\",\"msg\":\"boom\"}", handle(new ZKBusinessException("boom")));
	}

	/**
	 * The response and the exception must be set before handleZKBusinessException runs, because
	 * the handler writes its JSON into that response.
	 */
	static String handle(Throwable exception) {
		ExceptionAction action = (ExceptionAction) WebApp.context().getBean("exceptionAction");
		MockHttpServletResponse response = new MockHttpServletResponse();
		action.setServletResponse(response);
		action.setException(exception);
		action.handleZKBusinessException();
		return WebApp.body(response);
	}
}
