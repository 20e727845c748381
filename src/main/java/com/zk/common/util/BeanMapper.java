/*
 * Delegates to Spring's BeanUtils.copyProperties, which copies readable source properties onto
 * writable destination properties of the same name.
 */
package com.zk.common.util;

/**
 * bean之间的属性复制
 */
public class BeanMapper {

	/** 把source的同名属性值复制到destination */
	public static void copy(Object source, Object destination) {
		org.springframework.beans.BeanUtils.copyProperties(source, destination);
	}
}
