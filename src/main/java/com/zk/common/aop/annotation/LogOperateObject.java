/*
 * Declares an annotation kept at run time on classes or methods, so reflection can read its one
 * required name string.
 */
package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取操作对象的名称，作为临时表的一部分参数
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface LogOperateObject {

	// Has no default, so every use must supply a name.
	String value();

}
