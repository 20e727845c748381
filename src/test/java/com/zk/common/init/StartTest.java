/*
 * Checks the effects of the start-up runnables once the test web application context is up: SQL,
 * licence, version and other values in the servlet context, and Redis flushed before module cache
 * runnables run. It also covers the files written to the class path and web root, the menu merge,
 * and how DBDataInit handles the locale and the core jar. The static fields are set by the nested
 * classes when the start-up code runs or loads them, and the tests read them afterwards.
 */
package com.zk.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zk.common.bean.InitCacheDataRunnable;
import com.zk.common.biz.generic.ICommonGenericBiz;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.license.bean.LicenseContext;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.SQLUtil;
import com.zk.echarts.bean.EchartsDefaultSetting;
import com.zk.test.WebApp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.servlet.ServletContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import redis.clients.jedis.Jedis;

/** the start-up runnables of applicationContext.xml, each doing its work (fixtures: src/test/webapp/menutest) */
public class StartTest {

	/**
	 * Redis key that the cache runnable checks and then sets; if it is already present when the
	 * runnable runs, no flush came before.
	 */
	static final String KEY = "startTest:cacheRunnable";
	/**
	 * Set only by CacheRunnable, so it stays null if the runnable never ran, and the false
	 * assertion also shows that it ran.
	 */
	static Boolean keyBeforeRun;
	/**
	 * Set by CoreClass's static initializer, so it becomes true only once that class has been
	 * initialized.
	 */
	static boolean preloaded;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a module's cache runnable: RedisDataInit runs it after flushing Redis */
	public static class CacheRunnable implements InitCacheDataRunnable {
		public void initDataToRedis(ICommonGenericBiz dataService) {
			// Connects to Redis at localhost on port 6379, so the test needs a server there.
			try (Jedis jedis = new Jedis("localhost", 6379)) {
				keyBeforeRun = jedis.exists(KEY); // written by an earlier run unless flushed
				jedis.set(KEY, "1");
			}
		}
	}

	/** a class of the core jar */
	public static class CoreClass {
		static {
			preloaded = true;
		}
	}

	@Test
	public void runnablesFillTheApplicationScope() {
		ServletContext app = WebApp.servletContext();
		assertNotNull(SQLUtil.getSQL("common.getSearchTips"));
		LicenseContext lic = LicenseUtil.getLicenseContext();
		// The test context starts with no licensed modules and no trial.
		assertTrue(lic.getModuleMap().isEmpty());
		assertFalse(lic.trialAvailable());
		assertEquals("1.0.0", app.getAttribute("system.version"));
		assertEquals("ok", app.getAttribute("SUCCESS"));
		assertEquals("Examples", app.getAttribute("example_list"));
		assertEquals("", app.getAttribute("companyEmailToken")); // no licence company: companyName null
		assertEquals(false, app.getAttribute("isTestVersion"));
		assertEquals("true", app.getAttribute("isHasLicense"));
		// the runnable ran, after the flush (the key stays in Redis from the run before; not checked afterwards:
		// a concurrent test JVM's start flushes the same Redis)
		assertEquals(false, keyBeforeRun);
	}

	@Test
	public void runnablesWriteFiles() throws Exception {
		WebApp.context();
		File cfg = new File(ClassUtil.getClassPath(), "upgrade_data_cfg.properties");
		// The file must have been written during this JVM's run, with two seconds of slack before
		// the start time for coarse file timestamps.
		assertTrue(cfg.lastModified() >= ManagementFactory.getRuntimeMXBean().getStartTime() - 2000);
		assertTrue(FileUtils.readFileToString(cfg, "UTF-8").contains("system.version=1.0.0"));
		// Image files the start-up places under the web root must exist as regular files.
		assertTrue(new File(WebApp.ROOT, "public/controls/dhtmlx/skins/web/imgs/dhxtree_web/x.png").isFile());
		assertTrue(new File(WebApp.ROOT, "public/images/opToolbar/y.png").isFile());
		assertNotNull(EchartsDefaultSetting.getDefaultSetting("startTestChart")); // EchartTimerInit
	}

	/** a module's system menu and a plug-in's menu (written here, not as fixtures: a failing merge would stop the start) */
	@Test
	public void resourceMenuExtendJoinInitMergesPluginMenu() throws Exception {
		WebApp.context();
		File menu = new File(WebApp.ROOT, "menutest/menutestMenu.xml");
		// The system menu is rewritten on each run, so a merge left by an earlier run does not
		// carry over into this check.
		FileUtils.write(menu, "<menu><tree><item id=\"sys\"/></tree></menu>", "UTF-8");
		FileUtils.write(new File(WebApp.ROOT, "menutest/menutestMenu-plugin.xml"), "<menu><tree><item id=\"plugin\"/></tree></menu>", "UTF-8");
		new ResourceMenuExtendJoinInit().init();
		String merged = FileUtils.readFileToString(menu, "UTF-8");
		// The merged system menu keeps its own item and gains the plug-in item with
		// thirdMenu="true"; on failure the file content is shown as the message.
		assertTrue(merged, merged.contains("<item id=\"sys\"/>") && merged.contains("<item id=\"plugin\" thirdMenu=\"true\"/>"));
	}

	@Test
	public void dbDataInitSetsLocaleAndPreloadsCoreJar() throws Exception {
		// Builds a jar named like the core jar that holds only CoreClass's bytecode, copied from
		// the test class path.
		File jar = tmp.newFile("zksecurity-core-test.jar");
		String entry = CoreClass.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry(entry));
			IOUtils.copy(getClass().getResourceAsStream("/" + entry), out);
		}
		DBDataInit init = WebApp.context().getBean(DBDataInit.class);
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// The webapp loader wraps the current loader and gets the jar, and DBDataInit reaches it
		// through the thread's context class loader.
		WebApp.TestWebappClassLoader webappLoader = new WebApp.TestWebappClassLoader(loader);
		webappLoader.addJar(jar.toURI().toURL());
		Locale locale = Locale.getDefault();
		// A French default, so a switch to English can only come from init.
		Locale.setDefault(Locale.FRENCH);
		thread.setContextClassLoader(webappLoader);
		try {
			init.init();
			assertEquals(new Locale("en"), Locale.getDefault());
		} finally {
			thread.setContextClassLoader(loader);
			Locale.setDefault(locale);
		}
		// true shows that init caused CoreClass to be initialized.
		assertTrue(preloaded);
	}
}
