/*
 * Gives each language pack an int code, with UNFOUND using -1 for no match.
 */
package com.zk.common.guard.license.bean;

/**
 * license语言包：国内包、海外包；未找到为负值
 */
public enum LangPack {
	CHINA(0), OVERSEA(1), UNFOUND(-1);

	private final int lang;

	private LangPack(int lang) {
		this.lang = lang;
	}

	public int getLang() {
		return lang;
	}
}
