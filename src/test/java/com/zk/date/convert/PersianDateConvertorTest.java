package com.zk.date.convert;

import static org.junit.Assert.*;

import com.zk.common.util.DateTransUtils;
import com.zk.common.util.PropertiesUtil;

import org.junit.Test;

public class PersianDateConvertorTest {

	/** Nowruz 1403 fell on 2024-03-20: the day before is still 1402 (the week year YYYY gave 1403) */
	@Test
	public void persianBothWaysAroundNewYear() {
		PersianDateConvertor p = new PersianDateConvertor();
		assertEquals("1402-12-29", p.convertFromGregorian("2024-03-19"));
		assertEquals("2024-03-19", p.convertToGregorian("1402-12-29"));
		assertEquals("1403-01-01 08:30:05", p.convertFromGregorian("2024-03-20 08:30:05"));
		assertEquals("2024-03-20 08:30:05", p.convertToGregorian("1403-01-01 08:30:05"));
		// A month without zero padding is returned unchanged, not converted.
		assertEquals("2024-3-19", p.convertFromGregorian("2024-3-19"));
		// no format given: a date-time keeps its time
		assertEquals("1403-01-01 08:30:05", p.convertFromGregorian("2024-03-20 08:30:05", null));
	}

	/** date.convertor names the convertor by its @DateConvertor name; empty (as shipped): text passes unchanged */
	@Test
	public void dateTransUtilsConvertorBySetting() {
		assertEquals("1402-12-29", DateTransUtils.any2Gregorian("1402-12-29"));
		assertEquals("2024-03-19", DateTransUtils.gregorian2Any("2024-03-19"));
		// Reset in finally, so later tests see the shipped empty setting even if an assertion
		// fails.
		PropertiesUtil.getProperties().setProperty("date.convertor", "1");
		try {
			assertEquals("2024-03-19", DateTransUtils.any2Gregorian("1402-12-29"));
			assertEquals("1402-12-29", DateTransUtils.gregorian2Any("2024-03-19"));
		} finally {
			PropertiesUtil.getProperties().setProperty("date.convertor", "");
		}
	}
}
