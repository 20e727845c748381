package com.zk.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.apache.catalina.util.ParameterMap;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ParameterRequestWrapperTest {

	/** Tomcat hands a locked ParameterMap: the wrapper unlocks it to put the date values back, then locks it again */
	@Test
	public void datesInTomcatsLockedParameterMap() {
		final ParameterMap<String, String[]> params = new ParameterMap<String, String[]>();
		params.put("isDateType", new String[] { "start" });
		params.put("start", new String[] { "1399-01-05" });
		params.setLocked(true);
		MockHttpServletRequest request = new MockHttpServletRequest() {
			@Override
			public Map<String, String[]> getParameterMap() {
				return params;
			}
		};
		request.addParameter("isDateType", "start");
		// date.convertor is empty: any2Gregorian gives the text back
		assertEquals("1399-01-05", new ParameterRequestWrapper(request).getParameter("start"));
		assertTrue(params.isLocked());
	}
}
