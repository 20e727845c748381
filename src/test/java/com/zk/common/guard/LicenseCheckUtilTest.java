/*
 * Checks that with the licence refused, the LicenseCheckUtil queries shown deny everything: no
 * login, functions unauthorised or unsupported, a zero device count, counts out of range, no
 * module info and no ONVIF support. A separate test expects the single-count check to reject the
 * pull module with IllegalArgumentException.
 */
package com.zk.common.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.zk.common.guard.LicenseCheckUtil.LicenseModule;
import com.zk.common.guard.LicenseCheckUtil.ResultCode;
import com.zk.common.guard.license.bean.SystemFunction;

/** behind the refused licence nothing is licensed */
public class LicenseCheckUtilTest {

	@Test
	public void refusedLicenceLicensesNothing() {
		assertFalse(LicenseUtil.getLicenseContext().getCanLogin());
		assertEquals(ResultCode.UNAUTH, LicenseCheckUtil.isSupportFunction(SystemFunction.PRINTCARD));
		// C3 gives UNSUPPORT rather than UNAUTH, so an unsupported function is told apart from an
		// unlicensed one.
		assertEquals(ResultCode.UNSUPPORT, LicenseCheckUtil.isSupportFunction(SystemFunction.C3));
		assertEquals(0, LicenseCheckUtil.getDeviceCount(LicenseModule.VID));
		assertEquals(ResultCode.UNAUTH, LicenseCheckUtil.isCountOutRangeVid(1));
		assertEquals(ResultCode.UNAUTH, LicenseCheckUtil.isCountOutRangeHotelIdReader(1));
		Map<String, Integer> counts = new HashMap<String, Integer>();
		// All four access counts are zero, yet the result is still UNAUTH, so the count values do
		// not decide it here.
		for (String k : new String[] { "pullGateCount", "pullDevCount", "pushGateCount", "pushDevCount" }) {
			counts.put(k, 0);
		}
		assertEquals(ResultCode.UNAUTH, LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PUSH, counts));
		assertNull(LicenseCheckUtil.getModuleInfo(LicenseModule.VID));
		assertFalse(LicenseCheckUtil.isSupportOnvif());
	}

	@Test(expected = IllegalArgumentException.class)
	public void accModulesNeedTheirOwnCheck() {
		// pull is checked through isCountOutRangeAcc with its gate and device counts, so the
		// single-count form refuses it.
		LicenseCheckUtil.isCountOutRange(LicenseModule.PULL, 1);
	}
}
