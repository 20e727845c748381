/*
 * Wraps commons-beanutils cloneBean, which instantiates the bean's class and copies its properties
 * across.
 */
package com.zk.common.util;

/**
 * bean工具
 */
public class BeanUtils {

	/** 按属性克隆bean（commons-beanutils） */
	public static Object cloneBean(Object bean) throws Exception {
		return org.apache.commons.beanutils.BeanUtils.cloneBean(bean);
	}
}
