/*
 * Runs CommServletContainerInitializer.onStartup against a proxy ServletContext that records each
 * call in calls. FirstInitializer must run first. The abstract class and the interface in the same
 * set must not stop start-up. WebFilterInitializer registers the classes that carry
 * WebFilterAnnotation in annotation order, each with its name, URL patterns, dispatcher types and
 * init parameters.
 */
package com.zk.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.common.aop.annotation.WebFilterAnnotation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.annotation.WebInitParam;

import org.junit.Before;
import org.junit.Test;
import org.springframework.web.filter.CharacterEncodingFilter;

public class CommServletContainerInitializerTest {

	/**
	 * Shared log of "methodName[args]" entries; static so both the proxy handler and
	 * FirstInitializer can write to it, and cleared before each test.
	 */
	static final List<String> calls = new ArrayList<String>();

	/**
	 * Explicit name, order 1 and one init parameter; its mapping and parameter calls are expected
	 * straight after its addFilter.
	 */
	@WebFilterAnnotation(filterName = "namedFilter", order = 1, urlPatterns = "/named/*", initParams = @WebInitParam(name = "encoding", value = "UTF-8"))
	public static class NamedFilter extends CharacterEncodingFilter {
	}

	@WebFilterAnnotation(urlPatterns = "/unnamed/*")
	public static class UnnamedFilter extends CharacterEncodingFilter {
	}

	@WebFilterAnnotation(urlPatterns = "/unnamed/*")
	public static class SameAnnotationFilter extends CharacterEncodingFilter {
	}

	public static class FirstInitializer implements WebApplicationInitializer {
		/**
		 * Negative order, expected to put this initializer ahead of WebFilterInitializer so its
		 * entry is first in the log.
		 */
		public int order() {
			return -1;
		}

		public void load(ServletContext servletContext) {
			calls.add("first");
		}
	}

	public abstract static class AbstractInitializer implements WebApplicationInitializer {
	}

	/** a ServletContext (and FilterRegistration.Dynamic) recording the calls made on it */
	static <T> T recorder(Class<T> type) {
		// Each call except log is recorded with deepToString so that array arguments such as URL
		// patterns print their contents. addFilter returns another recorder for
		// FilterRegistration.Dynamic, so the mapping calls are logged too. boolean methods return
		// false, as null cannot be unboxed, and all other methods return null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (!method.getName().equals("log")) {
				calls.add(method.getName() + Arrays.deepToString(args));
			}
			return method.getName().equals("addFilter") ? recorder(FilterRegistration.Dynamic.class) : method.getReturnType() == boolean.class ? false : null;
		}));
	}

	@Before
	public void clear() {
		calls.clear();
	}

	@Test
	public void runsInitializersInOrderAndRegistersFilters() throws Exception {
		new CommServletContainerInitializer().onStartup(new HashSet<Class<?>>(Arrays.asList(WebFilterInitializer.class,
				FirstInitializer.class, AbstractInitializer.class, WebApplicationInitializer.class)), recorder(ServletContext.class));
		assertEquals("first", calls.get(0));
		int named = calls.indexOf("addFilter[namedFilter, " + NamedFilter.class.getName() + "]");
		assertTrue(named > 0);
		// The mapping uses the FORWARD and REQUEST dispatchers with isMatchAfter false.
		assertEquals("addMappingForUrlPatterns[[FORWARD, REQUEST], false, [/named/*]]", calls.get(named + 1));
		assertEquals("setInitParameter[encoding, UTF-8]", calls.get(named + 2));
		// no filterName: the class's simple name; default order 9999 comes after order 1
		assertTrue(calls.indexOf("addFilter[UnnamedFilter, " + UnnamedFilter.class.getName() + "]") > named);
		// an equal annotation on another class registers that filter too
		assertTrue(calls.indexOf("addFilter[SameAnnotationFilter, " + SameAnnotationFilter.class.getName() + "]") > named);
	}
}
