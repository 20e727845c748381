package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.servlet.annotation.WebInitParam;

/**
 * 过滤器注解
 * 
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface WebFilterAnnotation {

	/**
	 * 过滤器管理工具调用Filter中的init()使用，
	 * 标志着filter的相对Filter的执行顺序，取值越大，执行顺序越靠后，
	 * 系统默认为9999
	 */
	int order() default 9999;

	/**
	 * 过滤器配置
	 * 
	 * @return Filter初始化参数
	 */
	WebInitParam[] initParams() default {};

	/**
	 * 过滤器名称
	 */
	String filterName() default "";

	/**
	 * 过滤器URL中的映射列表
	 */
	String[] urlPatterns() default {};
}
