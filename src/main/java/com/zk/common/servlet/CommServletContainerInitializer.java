/*
 * Called by the servlet container at startup with the classes that match
 * WebApplicationInitializer. It builds each concrete implementation through its no-argument
 * constructor, sorts the instances by ascending order() value, and calls load with the servlet
 * context on each one in that sequence. If any class cannot be instantiated, startup stops with a
 * ServletException.
 */
package com.zk.common.servlet;

import com.google.common.collect.Lists;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.HandlesTypes;

@HandlesTypes(WebApplicationInitializer.class)
public class CommServletContainerInitializer implements ServletContainerInitializer {

	public void onStartup(final Set<Class<?>> initializerClasses,
			final ServletContext servletCtx) throws ServletException {
		// The container may pass null when no matching classes exist; in that case nothing is
		// loaded.
		if (initializerClasses != null) {
			// Sort by Order
			final List<WebApplicationInitializer> initializers = Lists
					.newArrayList();
			for (final Class<?> initializerClass : initializerClasses) {
				// Interfaces and abstract classes are skipped because newInstance cannot build
				// them.
				if (!initializerClass.isInterface()
						&& !Modifier.isAbstract(initializerClass.getModifiers())
						&& WebApplicationInitializer.class
								.isAssignableFrom(initializerClass)) {
					try {
						initializers
								.add((WebApplicationInitializer) initializerClass
										.newInstance());
					} catch (final Throwable ex) {
						throw new ServletException(
								"Failed to instantiate WebParam class", ex);
					}
				}
			}
			// order
			Collections.sort(initializers,
					new Comparator<WebApplicationInitializer>() {
						public int compare(final WebApplicationInitializer o1,
								final WebApplicationInitializer o2) {
							// Integer.compare cannot overflow the way subtraction could; for
							// example, orders 2 and -1 put -1 first. Collections.sort is stable,
							// so equal orders keep the iteration order of the set.
							return Integer.compare(o1.order(), o2.order());
						}
					});
			// load
			for (final WebApplicationInitializer initializer : initializers) {
				initializer.load(servletCtx);
			}
		}
	}
}
