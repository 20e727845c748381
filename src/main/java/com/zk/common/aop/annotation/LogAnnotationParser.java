/*
 * Reads logging annotations by reflection. parseMethod gathers the LogDB, LogDBItem, LogRequest
 * and LogProp annotations from the methods of a class that have a given name, keyed by annotation
 * type, and checks their required attributes with Spring Assert. parseLogOperateObject reads the
 * class-level LogOperateObject value.
 */
package com.zk.common.aop.annotation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * 记录日志的Annotation解析器
 */
public class LogAnnotationParser {

	@SuppressWarnings("rawtypes")
	public static Map<Class, Object> parseMethod(Class clazz, String methodName) {
		Map<Class, Object> parseMap = new HashMap<Class, Object>();
		// Only methods declared in clazz itself are scanned, not inherited ones; overloads with
		// the same name are merged, and a later match replaces an earlier entry under the same
		// key.
		Method[] methods = clazz.getDeclaredMethods();
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				// 解析是否需要生成临时表
				LogDB logDbAnnotation = method.getAnnotation(LogDB.class);
				// Spring Assert throws IllegalArgumentException on failure, so a LogDB left with
				// its default empty items aborts parsing.
				if (logDbAnnotation != null) {
					LogDBItem[] items = logDbAnnotation.items();

					// 进行服务端验证
					Assert.notEmpty(items);

					parseMap.put(LogDB.class, logDbAnnotation);
				}
				LogDBItem logDbItemAnnotation = method.getAnnotation(LogDBItem.class);
				if (logDbItemAnnotation != null) {
					// 获取Id名称
					String idNameInRequest = logDbItemAnnotation.idsNameInReq();
					// 进行服务端验证
					Assert.hasText(idNameInRequest);

					// 获取临时表的Entity类的全类型名
					String entityClass = logDbItemAnnotation.entityClass();
					// 进行服务端验证
					Assert.hasText(entityClass);

					// 获取列名
					String[] logProperties = logDbItemAnnotation.entityFields();
					// 进行服务端验证
					Assert.notEmpty(logProperties);
					
					parseMap.put(LogDBItem.class, logDbItemAnnotation);
				}

				// 获取连接请求属性列名
				LogRequest logRequestAnnotation = method.getAnnotation(LogRequest.class);
				if (logRequestAnnotation != null) {
					String[] logProperties = logRequestAnnotation.requestParams();
					// 进行服务端验证
					Assert.notEmpty(logProperties);

					parseMap.put(LogRequest.class, logRequestAnnotation);
				}

				LogProp logPropAnnotation = method.getAnnotation(LogProp.class);
				if (logPropAnnotation != null) {
					parseMap.put(LogProp.class, logPropAnnotation);
				}
			}
		}

		// Empty when no declared method has the name or none of the matching methods carries these
		// annotations.
		return parseMap;
	}
	
	/**
	 * 获取记录操作记录的对象名称
	 * @param clazz 获取操作对象名称
	 * @return
	 */
	public static String parseLogOperateObject(Class clazz){
		LogOperateObject logOperateObjectAnno = (LogOperateObject) clazz.getAnnotation(LogOperateObject.class);
		if(logOperateObjectAnno != null)
			return logOperateObjectAnno.value();
		// Null when the class has no LogOperateObject annotation.
		return null;
	}
}
