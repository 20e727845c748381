/*
 * Checks how UrlInterceptor turns a Struts action name and method into a Shiro permission check. A
 * subject from an in-memory INI realm is logged in, and intercept calls the interceptor through
 * proxies for ActionInvocation and ActionProxy. A call that is let through yields "invoked" and a
 * refused one "login".
 */
package com.zk.common.support.struts;

import static org.junit.Assert.assertEquals;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionProxy;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.config.Ini;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.realm.text.IniRealm;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.Test;

public class UrlInterceptorTest {

	/** "invoked" when the interceptor lets the call through, else its result */
	static String intercept(String actionName, final String method) throws Exception {
		// The action name is read from the invocation context; the proxy answers every call with
		// the method name, so getMethod returns it.
		ActionContext context = new ActionContext(new HashMap<String, Object>());
		context.setName(actionName);
		ActionProxy proxy = (ActionProxy) Proxy.newProxyInstance(ActionProxy.class.getClassLoader(),
				new Class<?>[] { ActionProxy.class }, (p, m, args) -> method);
		// The invocation proxy returns the context and the action proxy from their getters and
		// "invoked" from any other call, invoke included.
		return new UrlInterceptor().intercept((ActionInvocation) Proxy.newProxyInstance(ActionInvocation.class.getClassLoader(),
				new Class<?>[] { ActionInvocation.class }, (p, m, args) -> m.getName().equals("getInvocationContext") ? context
						: m.getName().equals("getProxy") ? proxy : "invoked"));
	}

	@Test
	public void permissionFromActionAndMethod() throws Exception {
		Ini ini = new Ini();
		// User u logs in with password u and holds role r, whose three permissions are all that
		// the passing cases below may rely on.
		ini.load("[users]\nu = u, r\n[roles]\nr = example:exampleItem:save, example:sys, example:Item:res");
		Subject subject = new Subject.Builder(new DefaultSecurityManager(new IniRealm(ini))).buildSubject();
		subject.login(new UsernamePasswordToken("u", "u"));
		// Binding the subject to the thread lets the interceptor find it through Shiro's thread
		// context, and unbinding it in finally keeps it out of other tests.
		ThreadContext.bind(subject);
		try {
			assertEquals("invoked", intercept("exampleItemAction", "save"));
			// Only save is granted on exampleItem, so del is refused, and save on another action
			// is refused too.
			assertEquals("login", intercept("exampleItemAction", "del"));
			assertEquals("login", intercept("otherItemAction", "save"));
			assertEquals("invoked", intercept("example_index", "execute"));
			assertEquals("login", intercept("other_index", "execute"));
			assertEquals("invoked", intercept("example_listItem", "execute"));
			assertEquals("login", intercept("example_listOther", "execute"));
			assertEquals("invoked", intercept("otherItemAction", "getAll"));// get*, find*, isNotExist need no permission
		} finally {
			ThreadContext.unbindSubject();
		}
	}
}
