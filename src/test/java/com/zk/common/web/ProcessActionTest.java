/*
 * Starts processAction!testDealData on a worker thread and, through the same session, polls
 * getProcess from the test thread: mid-run the state is "processing" with the start message, and
 * after the worker ends the state is "finish" with totalProcess 100.
 */
package com.zk.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.test.WebApp;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ProcessActionTest {

	/** testDealData runs about 33 s in one request; another request of the same session polls the progress */
	@Test
	public void progressOfTheSessionFromAnotherRequest() throws Exception {
		// Both requests use this session, which is what connects the poll to the running job.
		final MockHttpSession session = new MockHttpSession(WebApp.servletContext());
		// A one-element array lets the lambda hand the body back to the test thread.
		final String[] result = new String[1];
		Thread worker = new Thread(() -> result[0] = WebApp.body(WebApp.call("admin", session, "/processAction!testDealData.action")));
		worker.start();
		// A 1.5 s wait gives the worker time to start processing before the first poll.
		Thread.sleep(1500);
		JSONObject progress = new JSONObject(WebApp.body(WebApp.call("admin", session, "/processAction!getProcess.action")));
		assertEquals("processing", progress.getString("state"));
		assertTrue(progress.toString(), progress.getString("message").startsWith("Start processing<br/>"));
		// join waits for the whole run, so result[0] is set before it is read.
		worker.join();
		assertEquals("true", result[0]);
		progress = new JSONObject(WebApp.body(WebApp.call("admin", session, "/processAction!getProcess.action")));
		assertEquals("finish", progress.getString("state"));
		assertEquals(100, progress.getInt("totalProcess"));
	}
}
