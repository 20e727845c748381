package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表备份，到其历史表
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableBackup {
	
	/**
	 * 历史表保留天数，系统默认365天
	 * 
	 * @return 返回备份表，默认是表名对应的历史表中保留最近365天的数据
	 */
	int days() default 365;
	
}
