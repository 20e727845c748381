/*
 * Start-up step run as an InitRunnable that sets the default locale and forces a set of library
 * classes to load. In a web environment it then preloads every class from the zksecurity-core jar,
 * scans for InitDBDataRunnable implementations and initialises the license with whatever
 * IModuleAuth beans were injected. Outside a web environment only the locale and library steps
 * run. Any exception is logged and rethrown as a RuntimeException, which stops start-up.
 */
package com.zk.common.init;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.bean.InitRunnable;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.auth.IModuleAuth;
import com.zk.common.init.entity.EntitySaveResolver;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.EnvironmentUtil;

import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.catalina.loader.WebappClassLoader;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class DBDataInit implements InitRunnable
{
	private static Logger logger = Logger.getLogger(DBDataInit.class);
	
	private EntitySaveResolver entitySaveResolver;

	public void setEntitySaveResolver(EntitySaveResolver entitySaveResolver)
	{
		this.entitySaveResolver = entitySaveResolver;
	}
	
	/**
	 * Optional injection: with no IModuleAuth beans this stays null and is passed to
	 * LicenseUtil.initLicense as it is.
	 */
	@Autowired(required = false)
	private IModuleAuth[] moduleAuths;
	
	@Override
	public void init()
	{
		try {
			EnvironmentUtil.setDefaultLocale();
			
			Class.forName("org.apache.commons.lang3.time.DateUtils");
			Class.forName("org.apache.log4j.Logger");
			Class.forName("com.google.common.collect.HashMultimap");
			Class.forName("com.google.common.collect.ArrayListMultimap");
			Class.forName("com.google.common.collect.Lists");
			Class.forName("com.google.common.collect.Maps");
			Class.forName("com.google.common.collect.Multimap");
			Class.forName("com.google.common.collect.Sets");
			if (ApplicationContextUtil.isWebEnv()) {
				//启动中从jar中去获取所有class加载到内存中
				loadCoreClasses();
				ClassUtil.getAllClassByInterface(InitDBDataRunnable.class);
				LicenseUtil.initLicense(moduleAuths);
			} else {
				logger.warn("no web env, don't init DB data");
			}
		} catch (Exception e) {
			logger.error("The core code encryption security processing failure:",e);
			throw new RuntimeException(e);
		} 

	}
	public static void loadCoreClasses() {
		// The cast requires the context class loader to be Tomcat's WebappClassLoader; any other
		// loader throws ClassCastException, which init turns into a RuntimeException.
		WebappClassLoader webappClassLoader = (WebappClassLoader)Thread.currentThread().getContextClassLoader();
		String pathString = null;
		for (URL url : webappClassLoader.getURLs()) {
			pathString = url.getPath();
			try {
				if (pathString.endsWith(".jar") && pathString.contains("zksecurity-core")) {//从core jar中获取class，预先加载到内存中
					// URL paths escape spaces as %20, and only that escape is undone before
					// JarFile opens the path, so /my%20app/x.jar becomes /my app/x.jar.
					pathString=pathString.replaceAll("%20", " ");
					JarFile jarFile = new JarFile(pathString);
					Enumeration<JarEntry> enumeration = jarFile.entries();
					while (enumeration.hasMoreElements()) {
						JarEntry entry = enumeration.nextElement() ;
						String fileName = entry.getName();
						if (fileName.endsWith(".class")) {
							fileName = fileName.replaceAll("/", ".");
							// The entry com/a/B.class becomes com.a.B: slashes are swapped for
							// dots and the six-character ".class" suffix is dropped.
							Class.forName(fileName.substring(0, fileName.length()-6));
						}
					}
					jarFile.close();
				}
			} catch (Exception e) {
				// A failure is printed, and the loop carries on with the next URL.
				e.printStackTrace();
			}
		}
	}
}
