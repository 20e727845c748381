/*
 * Fixed set of countries, each carrying a two-letter code that is set once in the constructor and
 * read through getNewCode.
 */
package com.zk.common.guard.license.bean;

/**
 * 国家，newCode为license公司信息中的国家编码（ISO 3166-1 alpha-2）
 */
public enum Country {
	CHINA("CN"), UNITED_STATES("US"), UNITED_KINGDOM("GB"), GERMANY("DE"), FRANCE("FR"),
	SPAIN("ES"), INDIA("IN"), BRAZIL("BR"), MEXICO("MX"), IRAN("IR");

	private final String newCode;

	private Country(String newCode) {
		this.newCode = newCode;
	}

	public String getNewCode() {
		return newCode;
	}
}
