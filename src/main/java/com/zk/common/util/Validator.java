package com.zk.common.util;

/**
 * 值校验
 */
public class Validator {

	/** 非null，且不是空白字符串 */
	public static boolean isNotNull(Object o) {
		if (o == null) {
			return false;
		}
		// Non-strings only need to be non-null; "  " gives false, and 0 gives true.
		return !(o instanceof String) || ((String) o).trim().length() > 0;
	}
}
