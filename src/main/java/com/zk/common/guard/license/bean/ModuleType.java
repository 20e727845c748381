package com.zk.common.guard.license.bean;

/** 
 * @ClassName: ModuleType 
 * @Description: 版权的模块类型 
 */
public enum ModuleType {
	/**
	 * 业务模块，此种模块主要用来终端等授权用户数量；
	 */
	BUSSINESS,
	
	/**
	 * 扩展模块，此种模块在系统中可以由于模块的存在而使能某些功能，但又不是以用户数量或其他单位作为授权；
	 */
	EXTEND,
	
	/**
	 * 默认模块，始终存在，不用验证其是否授权；
	 */
	DEFAULT,
	
	/**
	 * 证书管理模块；
	 */
	LICENSE
}
