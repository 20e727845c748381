/*
 * Runtime-visible, inherited marker for type declarations that carries a single name string.
 * Because of @Inherited, subclasses of an annotated class also report it through getAnnotation.
 * The comment above says Directive subclasses use it to call each other's methods under that name.
 */
package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 统一FreeMarker中的Directive之间的方法调用，使用该注解标注Directive的子类，
 * 并且必须实现Directive的execute(DirectiveEnv env)方法
 * 
 * /*
*************************************************************************************
****属性：value        ,类型：String         ,功能：注解的名称，在DirectiveEnv中定义的
****                                            DirectiveEnv中所使用的value的名称
*************************************************************************************
*************************************************************************************
****返回值：true -- 继续向后执行；false -- 终止该条链                          
*************************************************************************************                                                                                      
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ZKUIDirective {
	/**
	 * An empty string when no name is given.
	 */
	String value() default "";
}
