/*
 * Converts date text between the Gregorian calendar and a locally configured calendar, using an
 * IDateConvertor chosen by the date.convertor setting. Convertors are found once by scanning for
 * @DateConvertor classes. That scan happens only when a name is configured, because convertor()
 * returns early otherwise. An unknown name is logged and, like a missing setting, leaves the text
 * unchanged.
 */
package com.zk.common.util;

import com.zk.date.annotation.DateConvertor;
import com.zk.date.convert.IDateConvertor;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 公历与本地历法（如波斯历）的日期文本互转。
 * 使用的转换器由配置date.convertor指定，值为@DateConvertor的name；未配置时日期文本原样返回
 */
public class DateTransUtils {

	private static Logger logger = Logger.getLogger(DateTransUtils.class);

	/** 所有@DateConvertor转换器, 按name（只扫描一次） */
	private static class Holder {
		static final Map<String, IDateConvertor> convertors = findConvertors();
	}

	private static Map<String, IDateConvertor> findConvertors() {
		Map<String, IDateConvertor> convertors = new HashMap<String, IDateConvertor>();
		for (Class<?> c : ClassUtil.getTypesAnnotatedWith(DateConvertor.class)) {
			if (IDateConvertor.class.isAssignableFrom(c)) {
				try {
					// Annotated classes that do not implement IDateConvertor are skipped. Each
					// remaining class needs an accessible no-arg constructor, and when two share a
					// name, only the one instantiated last is kept.
					convertors.put(c.getAnnotation(DateConvertor.class).name(), (IDateConvertor) c.newInstance());
				} catch (Exception e) {
					// Thrown during Holder initialization, this fails the first conversion call,
					// and later calls then fail because the class cannot be initialized.
					throw new IllegalStateException("create date convertor error: " + c.getName(), e);
				}
			}
		}
		return convertors;
	}

	/** 配置date.convertor指定的转换器, 未配置时为null */
	private static IDateConvertor convertor() {
		// Read on every call, but PropertiesUtil loads its values only once at startup, so the
		// choice stays fixed.
		String name = StringUtils.trimToEmpty(PropertiesUtil.getValue("date.convertor"));
		if (name.isEmpty()) {
			return null;
		}
		IDateConvertor c = Holder.convertors.get(name);
		if (c == null) {
			logger.warn("no @DateConvertor named " + name);
		}
		return c;
	}

	/** 本地历法日期转为公历（系统日期格式） */
	public static String any2Gregorian(String date) {
		IDateConvertor c = convertor();
		return c == null ? date : c.convertToGregorian(date);
	}

	/** 公历日期（系统日期格式）转为本地历法 */
	public static String gregorian2Any(String date) {
		IDateConvertor c = convertor();
		return c == null ? date : c.convertFromGregorian(date);
	}

	/**
	 * 按日期格式取日期文本中某一符号所在位置的值，如 ("1399-01-05", "yyyy-MM-dd", "MM") 得 "01"；
	 * 格式中没有该符号时返回空串
	 */
	public static String getDateSymbol(String str, String pattern, String symbol) {
		int i = pattern.indexOf(symbol);
		// Takes the characters at the symbol's first position in the pattern, so the text must
		// follow the pattern exactly; "dd" in "yyyy-MM-dd" is at index 8 and picks "05" from
		// "1399-01-05".
		return i < 0 ? "" : str.substring(i, i + symbol.length());
	}
}
