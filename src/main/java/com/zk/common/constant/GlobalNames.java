package com.zk.common.constant;

/**
 * 工程中使用的一些全局常量。
 */
public class GlobalNames {

	/**
	 * 计算机为64位
	 */
	public static final String OS_64              =  "64";

	/**
	 * 系统平台相关dll文件
	 */
	public static final String BIOSECURITY_DLL_FILE =  "biosecurityDllFile";
}
