/*
 * Builds the application once per JVM the way a servlet container would, then runs requests
 * against it. context() copies the webapp into ROOT, refreshes the Spring context with a
 * Tomcat-type class loader, builds the Shiro security manager from the copied shiro.ini and
 * initialises the Struts filter. as() binds a logged-in Shiro subject around a piece of code, and
 * call() sends one POST through the Struts filter inside as(). Every public entry first calls
 * context(), so the test order does not matter.
 */
package com.zk.test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;

import org.apache.catalina.loader.WebappClassLoader;
import org.apache.catalina.util.ParameterMap;
import org.apache.commons.io.FileUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.mgt.DefaultSessionStorageEvaluator;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.apache.shiro.web.config.WebIniSecurityManagerFactory;
import org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The program as its container joins it, once per test JVM: the shipped applicationContext.xml as a web
 * application over a copy of src/main/webapp (plus the fixtures of src/test/webapp) in target/test-webapp,
 * the Struts filter reading struts.xml, and Shiro's IniRealm from WEB-INF/shiro.ini.
 */
public final class WebApp {

	/**
	 * Relative to the working directory; it is deleted and refilled the first time context() runs.
	 */
	public static final File ROOT = new File("target/test-webapp");

	private static MockServletContext servletContext;
	private static XmlWebApplicationContext context;
	private static StrutsPrepareAndExecuteFilter struts;
	private static SecurityManager securityManager;

	private WebApp() {
	}

	/** Tomcat's class loader as DBDataInit and guard.FileUtil cast to it, delegating to the test class path */
	public static class TestWebappClassLoader extends WebappClassLoader {
		public TestWebappClassLoader(ClassLoader parent) {
			super(parent);
		}

		/**
		 * Exposes the protected addURL.
		 */
		public void addJar(URL jar) {
			addURL(jar);
		}

		@Override
		public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			return getParent().loadClass(name);
		}

		@Override
		public URL getResource(String name) {
			return getParent().getResource(name);
		}

		@Override
		public Enumeration<URL> getResources(String name) throws IOException {
			return getParent().getResources(name);
		}

		@Override
		public InputStream getResourceAsStream(String name) {
			return getParent().getResourceAsStream(name);
		}
	}

	/**
	 * Synchronized lazy setup, done once. The steps run in order: copy the files, build the
	 * servlet context, refresh Spring, then Shiro, then Struts. The static fields are filled as
	 * the steps run.
	 */
	public static synchronized WebApplicationContext context() {
		if (context == null) {
			try {
				// Deleting first leaves no files from an earlier run. The test webapp is copied
				// second, so its files replace same-named ones from src/main/webapp.
				FileUtils.deleteDirectory(ROOT);
				FileUtils.copyDirectory(new File("src/main/webapp"), ROOT);
				if (new File("src/test/webapp").isDirectory()) {
					FileUtils.copyDirectory(new File("src/test/webapp"), ROOT);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			servletContext = new MockServletContext(ROOT.getPath(), new FileSystemResourceLoader()) {
				@Override
				public String getRealPath(String path) { // as Tomcat: a folder's real path ends with the separator
					String realPath = super.getRealPath(path);
					// Example: for "WEB-INF/" a real path without a trailing separator gets
					// File.separator appended.
					return path.endsWith("/") && !realPath.endsWith(File.separator) ? realPath + File.separator : realPath;
				}
			};
			XmlWebApplicationContext ctx = new XmlWebApplicationContext();
			ctx.setServletContext(servletContext);
			ctx.setConfigLocation("classpath:applicationContext.xml");
			// The context is registered as the root web application context before refresh, so it
			// can be looked up through the servlet context while refresh runs.
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ctx);
			Thread thread = Thread.currentThread();
			ClassLoader loader = thread.getContextClassLoader();
			// The Tomcat-type loader is the context class loader only during refresh, and it is
			// restored in finally even if refresh fails.
			thread.setContextClassLoader(new TestWebappClassLoader(loader));
			try {
				ctx.refresh();
			} finally {
				thread.setContextClassLoader(loader);
			}
			securityManager = new WebIniSecurityManagerFactory(org.apache.shiro.config.Ini.fromResourcePath("file:" + new File(ROOT, "WEB-INF/shiro.ini").getPath())).getInstance();
			// With session storage disabled, subjects keep no Shiro session, so each call starts
			// from a new, unauthenticated subject.
			DefaultSessionStorageEvaluator noSessions = new DefaultSessionStorageEvaluator();
			noSessions.setSessionStorageEnabled(false);
			((DefaultSubjectDAO) ((DefaultSecurityManager) securityManager).getSubjectDAO()).setSessionStorageEvaluator(noSessions);
			SecurityUtils.setSecurityManager(securityManager);
			struts = new StrutsPrepareAndExecuteFilter();
			try {
				struts.init(new MockFilterConfig(servletContext, "struts2"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// context is set only after every step succeeded; an exception leaves it null, and the
			// next call starts over.
			context = ctx;
		}
		return context;
	}

	public static MockServletContext servletContext() {
		context();
		return servletContext;
	}

	/** runs body as the signed-in user (null: anonymous) */
	public static void as(String user, Runnable body) {
		context();
		// A new subject for each call; the password is the user name itself.
		Subject subject = new Subject.Builder(securityManager).buildSubject();
		if (user != null) {
			subject.login(new UsernamePasswordToken(user, user));
		}
		ThreadContext.bind(subject);
		try {
			body.run();
		} finally {
			// Unbinding in finally keeps the next code on this thread from running as this user.
			ThreadContext.unbindSubject();
		}
	}

	/** one HTTP request through the Struts filter, e.g. call("admin", null, "/exampleItemAction!getAll.action", "packageName", "example") */
	public static MockHttpServletResponse call(String user, MockHttpSession session, String path, String... params) {
		context();
		// The URI carries the /zksecurity context path, matching the setContextPath below.
		final MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", "/zksecurity" + path) {
			private ParameterMap<String, String[]> tomcatParameters;

			@Override
			public Map<String, String[]> getParameterMap() { // as Tomcat's: a locked ParameterMap
				if (tomcatParameters == null) {
					tomcatParameters = new ParameterMap<String, String[]>(super.getParameterMap());
					tomcatParameters.setLocked(true);
				}
				return tomcatParameters;
			}
		};
		request.setContextPath("/zksecurity");// as the README's start deploys it
		request.setServletPath(path);
		request.setCharacterEncoding("UTF-8");
		if (session != null) {
			request.setSession(session);
		}
		// The params are name/value pairs; a trailing name with no value is ignored.
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		final MockHttpServletResponse response = new MockHttpServletResponse();
		as(user, new Runnable() {
			public void run() {
				try {
					// An empty MockFilterChain takes the request if Struts passes it on.
					struts.doFilter(request, response, new MockFilterChain());
				} catch (Exception e) {
					// Wrapping checked exceptions lets them pass through Runnable.run.
					throw new IllegalStateException(e);
				}
			}
		});
		return response;
	}

	/**
	 * Turns the IOException of getContentAsString into an unchecked exception, so callers need no
	 * throws clause.
	 */
	public static String body(MockHttpServletResponse response) {
		try {
			return response.getContentAsString();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
