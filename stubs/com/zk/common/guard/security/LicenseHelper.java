/*
 * Plain stand-in for the maker's encrypted licence verifier (com.zk.common.guard.security.LicenseHelper),
 * which no registry serves. It always refuses: it holds no licence, no module is licensed and the trial
 * is over. Nothing can set a licence on it; init, reloadLicense and expiredLicense leave it so.
 */
package com.zk.common.guard.security;

import java.util.Collections;
import java.util.Date;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.auth.IModuleAuth;
import com.zk.common.guard.license.bean.LicenseContext;
import com.zk.common.guard.license.bean.ModuleBean;

public final class LicenseHelper {

	private static final LicenseContext CONTEXT = new LicenseContext(new Date(0),
			Collections.<Integer, ModuleBean>emptyMap(), Collections.<String, String>emptyMap());

	/** LicenseUtil.getLeftTrialDay calls countLeftDay on an instance */
	public LicenseHelper() {
	}

	/** days left in the trial: none, the trial is over */
	public int countLeftDay() {
		return Math.max(0, CONTEXT.getTrialLeft());
	}

	public static LicenseContext getContext() {
		return CONTEXT;
	}

	public static void init(IModuleAuth[] moduleAuths) {
	}

	public static void reloadLicense(IModuleAuth[] moduleAuths) {
	}

	public static void expiredLicense() {
	}

	public static void promptLicenseOverLimit() {
	}

	public static void checkLicenseHack() {
	}

	/** every enabled module is over the limit: nothing is licensed */
	public static void checkLicenseOverLimit(IModuleAuth[] moduleAuths) {
		if (moduleAuths != null) {
			for (IModuleAuth moduleAuth : moduleAuths) {
				if (moduleAuth.enable()) {
					throw new ZKBusinessException(LicenseUtil.LICENSE_OVER_LIMIT);
				}
			}
		}
	}

	public static String getModuleSign(String module) {
		return "";
	}

	public static String getDefaultModuleSign(String module) {
		return "";
	}
}
