/*
 * Plain stand-in for the maker's licence-number decoder (com.zk.common.guard.license.util.LicCheckUtil2),
 * proprietary code that no registry serves. It refuses every number: no key is made.
 */
package com.zk.common.guard.license.util;

import com.zk.common.guard.license.bean.ModuleBean;

/**
 * license号/序列号解码
 */
public class LicCheckUtil2 {

	/** 解码算法属于厂商私有代码，此处没有密钥：任何号码都不被接受。 */
	public static ModuleBean getModuleBeanByNum(String num, boolean isSerialNumber) {
		return null;
	}
}
