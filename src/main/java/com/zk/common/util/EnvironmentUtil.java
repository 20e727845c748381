/*
 * Exposes runtime settings read through PropertiesUtil, each with a fixed fallback: date formats,
 * install language and development mode, plus the host's MAC addresses. The long date format is
 * built from the short format and the time format. The dhtmlx variants rewrite those Java patterns
 * symbol by symbol through a lookup table. Values are reread from the loaded properties on each
 * call, and nothing here is cached.
 */
package com.zk.common.util;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 运行环境：系统日期格式、安装语言、开发模式、本机MAC地址
 */
public class EnvironmentUtil {

	private static Logger logger = Logger.getLogger(EnvironmentUtil.class);

	/** 默认安装语言 */
	private static final String DEFAULT_LANGUAGE = "en";

	/** java日期格式符号与dhtmlx日期格式符号的对照 */
	private static final Map<String, String> DHX_SYMBOLS = new HashMap<String, String>();
	static {
		String[][] pairs = { { "yyyy", "%Y" }, { "yy", "%y" }, { "MM", "%m" }, { "M", "%n" }, { "dd", "%d" }, { "d", "%j" },
				{ "HH", "%H" }, { "hh", "%h" }, { "mm", "%i" }, { "ss", "%s" } };
		for (String[] pair : pairs) {
			DHX_SYMBOLS.put(pair[0], pair[1]);
		}
	}

	/** 系统短日期格式（配置date.sysDateFmt），如yyyy-MM-dd */
	public static String getSysShortDataFmt() {
		return StringUtils.defaultIfBlank(PropertiesUtil.getValue("date.sysDateFmt"), "yyyy-MM-dd");
	}

	/** 系统时间格式（配置date.sysTimeFmt），如HH:mm:ss */
	private static String getSysTimeFmt() {
		return StringUtils.defaultIfBlank(PropertiesUtil.getValue("date.sysTimeFmt"), "HH:mm:ss");
	}

	/** 系统长日期格式：短日期格式 + 空格 + 时间格式 */
	public static String getSysLongDataFmt() {
		return getSysShortDataFmt() + " " + getSysTimeFmt();
	}

	/**
	 * 按类型取系统日期格式：short/date为短日期，time为时间，其它（long/datetime/空）为长日期
	 */
	public static String getSysDataFormatByType(String type) {
		// A null or blank type becomes "" and falls through to the long format; matching ignores
		// case and surrounding spaces.
		String t = StringUtils.trimToEmpty(type).toLowerCase();
		if ("short".equals(t) || "date".equals(t)) {
			return getSysShortDataFmt();
		} else if ("time".equals(t)) {
			return getSysTimeFmt();
		}
		return getSysLongDataFmt();
	}

	public static String getDHXShortDataFmt() {
		return toDhxFormat(getSysShortDataFmt());
	}

	public static String getDHXLongDataFmt() {
		return toDhxFormat(getSysLongDataFmt());
	}

	/** java日期格式转为dhtmlx格式，如yyyy-MM-dd HH:mm:ss -> %Y-%m-%d %H:%i:%s */
	private static String toDhxFormat(String javaFmt) {
		// Each maximal run of one repeated letter is looked up in DHX_SYMBOLS, and separators
		// between runs are copied unchanged; "dd/MM/yyyy HH:mm" becomes "%d/%m/%Y %H:%i".
		Matcher m = Pattern.compile("([a-zA-Z])\\1*").matcher(javaFmt);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String dhx = DHX_SYMBOLS.get(m.group());
			// quoteReplacement stops a '$' or '\' in the replacement from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(dhx != null ? dhx : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** 按安装语言设置JVM默认Locale */
	public static void setDefaultLocale() {
		// LocaleUtils throws IllegalArgumentException when the configured language is not in a
		// locale format it accepts.
		Locale locale = LocaleUtils.toLocale(getInstallLanguage());
		Locale.setDefault(locale);
		logger.info("default locale: " + locale);
	}

	/** 安装语言（配置system.language），如zh_CN、en */
	public static String getInstallLanguage() {
		return StringUtils.defaultIfBlank(PropertiesUtil.getValue("system.language"), DEFAULT_LANGUAGE).trim();
	}

	/** 是否开发模式（配置system.devMode） */
	public static boolean isDevMode() {
		// Only "true" in any case, after trimming, enables it; a missing value gives false.
		return Boolean.parseBoolean(StringUtils.trim(PropertiesUtil.getValue("system.devMode")));
	}

	/** 本机各网卡的MAC地址，格式如 00-1A-2B-3C-4D-5E */
	public static List<String> getMac() {
		List<String> macs = new ArrayList<String>();
		try {
			// Interfaces reporting no hardware address are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] hw = ni.getHardwareAddress();
				if (hw == null || hw.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < hw.length; i++) {
					sb.append(i > 0 ? "-" : "").append(String.format("%02X", hw[i]));
				}
				// An address shared by several interfaces is listed once, in enumeration order.
				if (!macs.contains(sb.toString())) {
					macs.add(sb.toString());
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the addresses gathered so far are returned, so callers may
			// receive an empty list.
			logger.error("get mac error", e);
		}
		return macs;
	}
}
