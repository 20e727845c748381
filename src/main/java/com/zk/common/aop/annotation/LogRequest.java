/*
 * Declares an annotation kept at run time on classes or methods, naming request parameters as
 * strings that reflection can read.
 */
package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取请求除${items.entityFields}外的请求的参数列，作为临时表的一部分参数
 * 
 * 以法律条目为例： {law.lawStatus}_{op}_Entry条目拟制法律
 *      其中{op}为a,表示增加
 *         或者m，表示编辑
 */
@Documented
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface LogRequest {
	// Has no default, so each use must give the array, though an empty {} still compiles.
	String[] requestParams();
}
