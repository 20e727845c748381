/*
 * Groups Spring beans by a shared ancestor class so a method can later be invoked on all of them.
 * initAnnoClass takes each bean annotated with SameSuperClassAnnotation and records its
 * grandparent class as a key. init then scans "com.zk" for subtypes of each key, looks each one up
 * as a bean, and stores the found beans under that key. invokeMethod reads that static map, so it
 * only works after init has run on a fully built context.
 */
package com.zk.common.init;

import com.zk.common.aop.annotation.SameSuperClassAnnotation;
import com.zk.common.bean.InitRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * 相同接口的子类，容器启动完成后执行某个实体对象的方法
 */
public class SameSuperClassInit implements InitRunnable {

	private static final Logger	logger	= Logger.getLogger(SameSuperClassInit.class);

	/**
	 * Shared static state: keys map to null between initAnnoClass and the end of init's loop.
	 */
	public static Map<Class, List<Object>>	map	= new HashMap<Class, List<Object>>();

	@Override
	public void init() {

		ApplicationContext ac = ApplicationContextUtil.getContext();
		initAnnoClass(ac);
		Object beanObject = null;
		String packageName = "com.zk";
		List<Object> list = null;
		String beanName = null;

		for (Class clazz : map.keySet()) {
			Set<Class<?>> set = ClassUtil.getSubTypesOfClass(clazz, packageName);
			list = new ArrayList<Object>();
			for (Class cls : set) {
				// Example: "UserServiceImpl" becomes "userServiceImpl". Types registered under
				// another name, or not registered at all, are logged and left out of the list.
				beanName = getSpringBeanName(cls.getSimpleName());
				try {
					beanObject = ac.getBean(beanName);
				} catch (Exception e) {
					logger.error("exception",e);
					continue;
				}
				list.add(beanObject);
			}
			map.put(clazz, list);
		}
	}

	/**
	 * 获取对应的spring beanname
	 * 
	 * @param simpleClassName
	 * @return
	 */
	private String getSpringBeanName(String simpleClassName) {
		return simpleClassName.substring(0, 1).toLowerCase() + simpleClassName.substring(1);
	}

	/**
	 * 获取注解了SameSuperClassAnnotation，及其自雷的所有继承至的SuperClass
	 * 
	 * @param ac
	 */
	private void initAnnoClass(ApplicationContext ac) {

		Map<String, Object> annotatedBeans = ac.getBeansWithAnnotation(SameSuperClassAnnotation.class);
		if (annotatedBeans != null) {
			for (Object obj : annotatedBeans.values()) {
				// Example: a bean of class C extends B extends A adds key A. Annotated beans
				// sharing an ancestor collapse into one key.
				map.put(obj.getClass().getSuperclass().getSuperclass(), null);
			}
		}
	}

	/**
	 * 获取至上而下通过方法名和参数，执行所有子类的对象方法
	 * 
	 * @deprecated 不建议使用，请注意容器初始化顺序，必须在容器ApplicationContext完全初始化后运行，才能调用执行类的方法
	 * @param clazz
	 *            父类
	 * @param methodName
	 *            父类方法名称
	 * @param param
	 *            参数
	 * @throws Exception
	 */
	@Deprecated
	public static void invokeMethod(Class clazz, String methodName, Object... param) throws Exception {

		Method method = null;
		List<Object> list = map.get(clazz);
		Class[] clazzArr = null;
		// Parameter types come from the arguments' runtime classes, so passing an Integer looks
		// for an Integer parameter, not int. Because getDeclaredMethod is used, only methods
		// declared on the bean's own class are found.
		if (param != null && param.length > 0) {
			clazzArr = new Class[param.length];
			for (int i = 0; i < param.length; i++) {
				clazzArr[i] = param[i].getClass();
			}
		}

		for (Object target : list) {
			try {
				// This branch is taken only for an explicit null array; a call with no arguments
				// passes an empty array, leaves clazzArr null, and reflection then treats that as
				// no parameters.
				if (param == null) {
					method = target.getClass().getDeclaredMethod(methodName);
				} else {
					method = target.getClass().getDeclaredMethod(methodName, clazzArr);
				}
				method.invoke(target, param);
			} catch (Exception e) {
				logger.error("exception", e);
				// The first failing target stops the loop, so later beans are not invoked.
				throw e;
			}
		}
	}
}
