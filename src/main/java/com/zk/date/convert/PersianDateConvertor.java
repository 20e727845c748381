/*
 * Converts date strings between the Persian and Gregorian calendars, taking Persian patterns from
 * its own DateConvertor annotation and Gregorian patterns from the date.sysDateFmt and
 * date.sysTimeFmt properties. Each public method picks the date-only or date-time case by
 * comparing the input length with a pattern length. It returns the input unchanged when it is
 * null, empty or matches neither length. Persian to Gregorian splits the text into numeric fields
 * with getFieldValues and rebuilds the date through SimplePersianCalendar. Gregorian to Persian
 * parses with SimpleDateFormat and reformats with PersianDateFormat.
 */
package com.zk.date.convert;

import com.ghasemkiani.util.SimplePersianCalendar;
import com.ghasemkiani.util.icu.PersianDateFormat;
import com.zk.common.util.DateTransUtils;
import com.zk.common.util.PropertiesUtil;
import com.zk.date.annotation.DateConvertor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 波斯历实现
 * 
 * 
 */
@DateConvertor(name = "1", longFormat = "yyyy-MM-dd HH:mm:ss", shortFormat = "yyyy-MM-dd", timeFormat = "HH:mm:ss")
public class PersianDateConvertor implements IDateConvertor {

	/**
	 * Fields are read in this order by getFieldValues: the first three give the Persian year,
	 * month and day, the last three the clock time.
	 */
	private static String[] symbols = new String[] { "yyyy", "MM", "dd", "HH", "mm", "ss" };

	@Override
	public String convertToGregorian(String str) {
		// The case is chosen by length alone: with the annotation patterns, a 10-character value
		// such as 1402-01-15 is a date and a 19-character one a date-time, and any other length
		// falls through to return the input.
		if (str != null && !"".equals(str)) {
			DateConvertor ano = this.getClass().getAnnotation(DateConvertor.class);
			String shortF = ano.shortFormat();
			String longF = ano.longFormat();
			if (str.length() == shortF.length()) {
				String[] vals = this.getFieldValues(str, shortF);
				SimplePersianCalendar c = new SimplePersianCalendar();
				// The month is lowered by one because Calendar months count from zero, so Persian
				// month 1 becomes 0.
				c.setDateFields(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]) - 1, Integer.parseInt(vals[2]));
				// A year before the common era becomes a signed number, so BC year 1 gives 0 and
				// BC year 2 gives -1.
				int newYear = c.get(Calendar.ERA) == GregorianCalendar.AD ? c.get(Calendar.YEAR) : -(c.get(Calendar.YEAR) - 1);
				int newMonth = c.get(Calendar.MONTH);
				int newDate = c.get(Calendar.DATE);
				Calendar cal = Calendar.getInstance();
				// Only date fields are set, so the time of day keeps the current value from
				// getInstance and shows only if the configured pattern has time fields.
				cal.set(newYear, newMonth, newDate);
				String sf = PropertiesUtil.getValue("date.sysDateFmt");
				if (sf == null || "".equals(sf)) {
					sf = "yyyy-MM-dd";
				}
				SimpleDateFormat f = new SimpleDateFormat(sf);
				return f.format(cal.getTime());
			} else if (str.length() == longF.length()) {
				String[] vals = this.getFieldValues(str, longF);
				SimplePersianCalendar c = new SimplePersianCalendar();
				c.setDateFields(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]) - 1, Integer.parseInt(vals[2]));
				int newYear = c.get(Calendar.ERA) == GregorianCalendar.AD ? c.get(Calendar.YEAR) : -(c.get(Calendar.YEAR) - 1);
				int newMonth = c.get(Calendar.MONTH);
				int newDate = c.get(Calendar.DATE);
				// Hour, minute and second are copied from the input without calendar conversion.
				int newHour = Integer.parseInt(vals[3]);
				int newMin = Integer.parseInt(vals[4]);
				int newSec = Integer.parseInt(vals[5]);
				Calendar cal = Calendar.getInstance();
				cal.set(newYear, newMonth, newDate, newHour, newMin, newSec);
				// This is null when either property is missing, which triggers the fallback below.
				String sf = this.getSysLongFormat();
				if (sf == null || "".equals(sf)) {
					sf = "yyyy-MM-dd HH:mm:ss";
				}
				SimpleDateFormat f = new SimpleDateFormat(sf);
				return f.format(cal.getTime());
			}
		}
		return str;
	}

	/*系统日期时间格式，日期或时间格式未配置时为null*/
	private String getSysLongFormat() {
		String df = PropertiesUtil.getValue("date.sysDateFmt");
		String tf = PropertiesUtil.getValue("date.sysTimeFmt");
		return df == null || "".equals(df) || tf == null || "".equals(tf) ? null : df + " " + tf;
	}

	/**
	 * Pulls each symbol's text out of str by its position in pat through DateTransUtils and stops
	 * at the first symbol that yields nothing, so the date pattern gives three values and the
	 * date-time pattern six.
	 */
	private String[] getFieldValues(String str, String pat) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < symbols.length; i++) {
			String s = DateTransUtils.getDateSymbol(str, pat, symbols[i]);
			if (s != null && !"".equals(s)) {
				values.add(s);
			} else {
				break;
			}
		}
		return values.toArray(new String[] {});
	}

	public static void main(String[] args) throws ParseException {
	}

	@Override
	public String convertFromGregorian(String str) {
		if (str != null && !"".equals(str)) {
			try {
				String shortF = PropertiesUtil.getValue("date.sysDateFmt");
				// The Gregorian side uses the configured properties, and its date-time pattern is
				// the date and time patterns joined by one space.
				String longF = PropertiesUtil.getValue("date.sysDateFmt") + " " + PropertiesUtil.getValue("date.sysTimeFmt");
				DateConvertor ano = this.getClass().getAnnotation(DateConvertor.class);
				String shortpF = ano.shortFormat();
				String longpF = ano.longFormat();
				// A missing date.sysDateFmt makes this call throw; like a ParseException, that
				// error is rethrown wrapped in a RuntimeException.
				if (shortF.length() == str.length()) {
					SimpleDateFormat f = new SimpleDateFormat(shortF);
					PersianDateFormat persianFormat = new PersianDateFormat(shortpF);
					return persianFormat.format(f.parse(str));
				} else if (longF.length() == str.length()) {
					SimpleDateFormat f = new SimpleDateFormat(longF);
					PersianDateFormat persianFormat = new PersianDateFormat(longpF);
					return persianFormat.format(f.parse(str));
				} else {
					return str;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return str;
	}

	@Override
	public String convertToGregorian(String str, String format) {
		if (str != null && !"".equals(str)) {
			DateConvertor ano = this.getClass().getAnnotation(DateConvertor.class);
			String shortF = ano.shortFormat();
			String longF = ano.longFormat();
			if (str.length() == shortF.length()) {
				String[] vals = this.getFieldValues(str, shortF);
				SimplePersianCalendar c = new SimplePersianCalendar();
				c.setDateFields(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]) - 1, Integer.parseInt(vals[2]));
				int newYear = c.get(Calendar.ERA) == GregorianCalendar.AD ? c.get(Calendar.YEAR) : -(c.get(Calendar.YEAR) - 1);
				int newMonth = c.get(Calendar.MONTH);
				int newDate = c.get(Calendar.DATE);
				Calendar cal = Calendar.getInstance();
				cal.set(newYear, newMonth, newDate);
				// A non-null format replaces the output pattern, null falls back to the configured
				// one, and an empty result falls back to the built-in default.
				String sf = format == null ? PropertiesUtil.getValue("date.sysDateFmt") : format;
				if (sf == null || "".equals(sf)) {
					sf = "yyyy-MM-dd";
				}
				SimpleDateFormat f = new SimpleDateFormat(sf);
				return f.format(cal.getTime());
			} else if (str.length() == longF.length()) {
				String[] vals = this.getFieldValues(str, longF);
				SimplePersianCalendar c = new SimplePersianCalendar();
				c.setDateFields(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]) - 1, Integer.parseInt(vals[2]));
				int newYear = c.get(Calendar.ERA) == GregorianCalendar.AD ? c.get(Calendar.YEAR) : -(c.get(Calendar.YEAR) - 1);
				int newMonth = c.get(Calendar.MONTH);
				int newDate = c.get(Calendar.DATE);
				int newHour = Integer.parseInt(vals[3]);
				int newMin = Integer.parseInt(vals[4]);
				int newSec = Integer.parseInt(vals[5]);
				Calendar cal = Calendar.getInstance();
				cal.set(newYear, newMonth, newDate, newHour, newMin, newSec);
				// The date-time case uses the same order: format first, then the joined system
				// patterns, then the built-in default.
				String sf = format == null ? this.getSysLongFormat() : format;
				if (sf == null || "".equals(sf)) {
					sf = "yyyy-MM-dd HH:mm:ss";
				}
				SimpleDateFormat f = new SimpleDateFormat(sf);
				return f.format(cal.getTime());
			}
		}
		return str;
	}

	@Override
	public String convertFromGregorian(String str, String format) {
		if (str != null && !"".equals(str)) {
			try {
				String shortF = PropertiesUtil.getValue("date.sysDateFmt");
				String longF = PropertiesUtil.getValue("date.sysDateFmt") + " " + PropertiesUtil.getValue("date.sysTimeFmt");
				DateConvertor ano = this.getClass().getAnnotation(DateConvertor.class);
				// Here format sets the Persian output pattern in both branches, while the
				// Gregorian input is still read with the configured patterns.
				String shortpF = format == null ? ano.shortFormat() : format;
				if (shortF.length() == str.length()) {
					SimpleDateFormat f = new SimpleDateFormat(shortF);
					PersianDateFormat persianFormat = new PersianDateFormat(shortpF);
					return persianFormat.format(f.parse(str));
				} else if (longF.length() == str.length()) {
					SimpleDateFormat f = new SimpleDateFormat(longF);
					PersianDateFormat persianFormat = new PersianDateFormat(format == null ? ano.longFormat() : format);
					return persianFormat.format(f.parse(str));
				} else {
					return str;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return str;
	}
}
