/*
 * Checks what LicenseUtil derives from the shared settings. The language decides whether the
 * installation counts as local, which language pack matches and the trial counts per module. The
 * product code and OEM flag decide the product number and name. Each test changes the live
 * settings and resets them in finally.
 */
package com.zk.common.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.license.bean.LangPack;
import com.zk.common.util.PropertiesUtil;

public class LicenseUtilTest {

	private static final Properties SETTINGS = PropertiesUtil.getProperties();

	@Test
	public void languageDecidesPackAndTrialCounts() {
		String lang = SETTINGS.getProperty("system.language");
		try {
			SETTINGS.setProperty("system.language", "en");
			assertFalse(LicenseUtil.isLocal());
			assertTrue(LicenseUtil.langMatch(LangPack.OVERSEA.getLang()));
			assertFalse(LicenseUtil.langMatch(LangPack.CHINA.getLang()));
			// With en, push gets 50 trial devices and pull none. With zh_CN below, push gets 2,
			// pull 50, system persons 30000, and an unknown module 0.
			assertEquals(50, LicenseUtil.getTrialControlCount("push"));
			assertEquals(0, LicenseUtil.getTrialControlCount("pull"));
			SETTINGS.setProperty("system.language", "zh_CN");
			assertTrue(LicenseUtil.isLocal());
			assertTrue(LicenseUtil.langMatch(LangPack.CHINA.getLang()));
			assertFalse(LicenseUtil.langMatch(LangPack.OVERSEA.getLang()));
			assertEquals(2, LicenseUtil.getTrialControlCount("push"));
			assertEquals(50, LicenseUtil.getTrialControlCount("pull"));
			assertEquals(30000, LicenseUtil.getTrialControlCount("systempers"));
			assertEquals(0, LicenseUtil.getTrialControlCount("nope"));
		} finally {
			SETTINGS.setProperty("system.language", lang);
		}
	}

	@Test
	public void productFromSettings() {
		String code = SETTINGS.getProperty("system.productCode");
		try {
			assertEquals(5, LicenseUtil.getSysProductCode());
			assertEquals("ZKBioSecurity", LicenseUtil.getProductName());
			// Setting system.oem to true drops the prefix from the product name.
			SETTINGS.setProperty("system.oem", "true");
			assertEquals("BioSecurity", LicenseUtil.getProductName());
			// A product code that is not a number makes getSysProductCode throw
			// ZKBusinessException.
			SETTINGS.setProperty("system.productCode", "bad");
			try {
				LicenseUtil.getSysProductCode();
				fail();
			} catch (ZKBusinessException expected) {
			}
		} finally {
			SETTINGS.setProperty("system.oem", "false");
			SETTINGS.setProperty("system.productCode", code);
		}
	}
}
