package com.zk.date.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日期转换器的标识类
 * 
 * 
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface DateConvertor {

	/**
	 * 日期名称
	 * 
	 * @return
	 */
	public String name();

	/**
	 * 长日期格式
	 * 
	 * @return
	 */
	public String longFormat();

	/**
	 * 短日期格式
	 * 
	 * @return
	 */
	public String shortFormat();

	/**
	 * 时间格式
	 * 
	 * @return
	 */
	public String timeFormat();
}
