package com.zk.common.util;

/**
 * 转义
 */
public class EscapeUnescapeUtil {

	/** 转义查询条件中的单引号（' -> ''），使其值在HQL/SQL字符串常量中保持原义 */
	public static String transferredMeaning(String s) {
		// O'Brien becomes O''Brien; null input stays null.
		return s == null ? null : s.replace("'", "''");
	}
}
