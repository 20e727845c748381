/*
 * Builds LicenseContext objects directly from module beans with chosen expiry dates and trial
 * lengths. It checks per-module control counts, support results, trial and licence availability
 * and login, plus the ModuleCode and SystemModule lookups. licensed makes a bought module bean
 * expiring a number of days from today, and context puts beans into the module map through
 * LicenseContext.putModule and sets the trial end relative to now.
 */
package com.zk.common.guard.license.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;

import com.zk.common.guard.LicenseCheckUtil.ResultCode;
import com.zk.common.util.PropertiesUtil;
import com.zk.test.WebApp;

/** counts and dates of a licence context built from module beans (the licence itself stays refused) */
public class LicenseContextTest {

	/** a bought licence until days from now */
	private static ModuleBean licensed(Module m, int count, int days) {
		// The expiry is passed as an int in yyyyMMdd form, computed from today plus days, so
		// negative days give a licence that has already expired.
		int until = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(DateUtils.addDays(new Date(), days)));
		ModuleBean bean = new ModuleBean(1, count, until, 1, 0, 0, 0, 0, m.getId(), 5, false, null, null);
		bean.setCode(m.getCode());
		return bean;
	}

	private static LicenseContext context(int trialDays, ModuleBean... beans) {
		Map<Integer, ModuleBean> map = new HashMap<Integer, ModuleBean>();
		for (ModuleBean bean : beans) {
			LicenseContext.putModule(bean, map);
		}
		// The trial ends trialDays from now, so a negative value means it is over; no extra
		// settings are passed.
		return new LicenseContext(DateUtils.addDays(new Date(), trialDays), map, Collections.<String, String>emptyMap());
	}

	@Test
	public void countsAndSupport() {
		// The two short-form beans differ in the boolean: false gives EXPIRED for ele and true
		// gives TRIALEXPIRED for patrol, as asserted below.
		ModuleBean expired = new ModuleBean("ele", 4, Module.MODULE_ELE.getId(), false, null);
		ModuleBean trialOver = new ModuleBean("patrol", 8, Module.MODULE_PAT.getId(), true, null);
		LicenseContext ctx = context(10, licensed(Module.MODULE_VID, 16, 30), licensed(Module.MODULE_SYSTEM_PERS, 3, 30),
				licensed(Module.MODULE_ACC_C3, 5, 30), licensed(Module.MODULE_VIS, 2, 30), expired, trialOver);
		assertTrue(ctx.containModule("VID"));
		assertTrue(ctx.containModule("pull")); // c3 stands for pull
		assertFalse(ctx.containModule("att"));
		assertEquals(16, ctx.getControlCount("vid"));
		// System persons and visitors are scaled by a thousand, so 3 bought gives 3000 and 2 gives
		// 2000, while vid and pull report the count as bought.
		assertEquals(3000, ctx.getControlCount("systempers"));
		assertEquals(2000, ctx.getControlCount(Module.MODULE_VIS));
		assertEquals(5, ctx.getControlCount("pull"));
		assertEquals(0, ctx.getControlCount("ele"));
		assertEquals(1, ctx.getControlCount("att")); // trial count while the trial runs
		// With the trial already over, the unlicensed att reports 0.
		assertEquals(0, context(-1).getControlCount("att"));
		assertEquals(ResultCode.SUCCESS, ctx.isSupportFunction(Module.MODULE_VID));
		assertEquals(ResultCode.EXPIRED, ctx.isSupportFunction(Module.MODULE_ELE));
		assertEquals(ResultCode.TRIALEXPIRED, ctx.supportModule(Module.MODULE_PAT));
		assertEquals(ResultCode.UNAUTH, ctx.isSupportFunction(Module.MODULE_ATT)); // the refused licence has no trial left
		// A context without the c3 module answers UNSUPPORT for it, not UNAUTH.
		assertEquals(ResultCode.UNSUPPORT, context(10).isSupportFunction(Module.MODULE_ACC_C3));
		assertEquals(ResultCode.UNAUTH, ctx.supportModule(Module.MODULE_ATT));
	}

	@Test
	public void trialAndLicenceDates() {
		assertEquals(10, context(10).getTrialLeft());
		assertTrue(context(10).trialAvailable());
		assertTrue(context(10).getCanLogin());
		LicenseContext over = context(-1, new ModuleBean("ele", 4, Module.MODULE_ELE.getId(), false, null));
		assertFalse(over.trialAvailable());
		assertFalse(over.maxLicenseAvailable());
		assertFalse(over.getCanLogin());
		// VID expires today and still counts, so one module valid through today makes the licence
		// available and allows login, though ELE expired three days ago.
		LicenseContext bought = context(-1, licensed(Module.MODULE_VID, 1, 0), licensed(Module.MODULE_ELE, 1, -3));
		assertTrue(bought.maxLicenseAvailable());
		assertTrue(bought.getCanLogin());
		// VID expired yesterday and no trial is left, so login is refused.
		assertFalse(context(-1, licensed(Module.MODULE_VID, 1, -1)).getCanLogin());
	}

	@Test
	public void moduleCodes() {
		WebApp.context(); // i18n
		assertSame(ModuleCode.HOTELIDREADER, ModuleCode.getByCode("hotelidreader"));
		// Lookup by code is case-sensitive: the upper-case form finds nothing.
		assertNull(ModuleCode.getByCode("HOTELIDREADER"));
		// the hotel id reader system module has its own code, not the print card's
		assertSame(SystemModule.HOTELIDREADER, SystemModule.getByCode("hotelidreader"));
		assertNotSame(SystemModule.HOTELIDREADER, SystemModule.getByCode("hotelprintcard"));
		assertSame(ModuleCode.HOTELIDREADER, SystemModule.HOTELIDREADER.getModuleCode());
		String modules = PropertiesUtil.getValue("system.module");
		try {
			// system.module is read when checked, so changing the shared setting applies at once;
			// acc is listed, vid is not.
			PropertiesUtil.getProperties().setProperty("system.module", "acc,docking");
			assertTrue(ModuleCode.isExistInSystemModule("acc"));
			assertFalse(ModuleCode.isExistInSystemModule("vid"));
		} finally {
			PropertiesUtil.getProperties().setProperty("system.module", modules);
		}
		List<String> lines = new ArrayList<String>();
		assertFalse(ModuleCode.VID.proccessLicenseStr(lines)); // refused licence: no module to show
		// A false result comes with no lines appended.
		assertTrue(lines.isEmpty());
	}
}
