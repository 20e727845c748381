package com.zk.common.aop.intercept;

import static org.junit.Assert.assertEquals;

import com.zk.common.aop.annotation.SameSuperClassAnnotation;
import com.zk.common.init.SameSuperClassInit;
import com.zk.test.WebApp;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.stereotype.Component;

/** beans of the harness context (component scan of com.zk): one annotated subclass, one plain sibling */
public class SameSuperClassInterceptorTest {

	/**
	 * A plain base class; both subclasses are beans picked up by the component scan.
	 */
	public static class Hook {
		public Object collect(String value) {
			return null;
		}
	}

	@Component("sameHookA")
	@SameSuperClassAnnotation
	public static class SameHookA extends Hook {
		public Object collect(String value) {
			return "A" + value;
		}
	}

	@Component("sameHookB")
	public static class SameHookB extends Hook {
		public Object collect(String value) {
			return "B" + value;
		}
	}

	@Test
	public void callOnTheAnnotatedBeanRunsEverySubclass() {
		Hook a = (Hook) WebApp.context().getBean("sameHookA");
		// Both subclasses are grouped under Hook, though only SameHookA carries the annotation.
		assertEquals(2, SameSuperClassInit.map.get(Hook.class).size()); // SameSuperClassInit at start
		assertEquals(Arrays.asList("A1", "B1"), a.collect("1")); // an Object result: every result, the called one first
	}
}
