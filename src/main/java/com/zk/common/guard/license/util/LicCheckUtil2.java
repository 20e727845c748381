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
