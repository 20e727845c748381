package com.zk.common.guard.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 项目唯一标志
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@InmutableClassSign
public @interface InmutableClassSign {
	/**
	 * 项目标志
	 */
	public String module() default "base";
}
