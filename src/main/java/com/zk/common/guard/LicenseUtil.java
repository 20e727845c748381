/*
 * Static entry point for license work in the product. A helper class is loaded by name at class
 * initialisation, and most methods forward to its static methods by reflection. Forwarding methods
 * either log and return a fallback (null, -1, "") or throw a RuntimeException. The other methods
 * compute locally: the install language picks the China or overseas language pack, the product
 * code is decrypted from properties, trial control counts are looked up per module, and dates are
 * compared at whole-day precision.
 */
package com.zk.common.guard;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuth;
import com.zk.common.guard.license.bean.LangPack;
import com.zk.common.guard.license.bean.LicInfo;
import com.zk.common.guard.license.bean.LicModule;
import com.zk.common.guard.license.bean.LicenseContext;
import com.zk.common.guard.license.bean.Module;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.guard.license.util.LicCheckUtil2;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zkteco.biometric.util.ZKCryptoService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.log4j.Logger;

/**
 * @category License命令辅助对外提供的类
 */
@InmutableClassSign
public class LicenseUtil {
	private static final Logger logger = Logger.getLogger(LicenseUtil.class);
	/**
	 * Set once by the static block below; if loading fails it stays null, and every reflective
	 * call then ends in its own catch branch.
	 */
	private static Class<?> licenseHelperClass = null;
	public static final String LICENSE_HACK = "LICENSE_HACK";
	public static final String LICENSE_OVER_LIMIT = "LICENSE_OVER_LIMIT";

	static {
		// The helper is loaded through FileUtil.getEncryptClassLoader rather than imported, so it
		// can only be reached by reflection.
		String licHelperClassName = "com.zk.common.guard.security.LicenseHelper";
		try {
			licenseHelperClass = FileUtil
					.getEncryptClassLoader(licHelperClassName);
		} catch (Exception e) {
			logger.error("load LicenseHelper class error",e);
		}
	}

	/**
	 * Calls the helper's static getContext; any failure is logged and turned into null.
	 */
	public static LicenseContext getLicenseContext() {
		try {
			Object result = MethodUtils.invokeStaticMethod(licenseHelperClass,
					"getContext");
			return (LicenseContext) result;
		} catch (Exception e) {
			logger.error("get LicenseContext exception", e);
			return null;
		}
	}

	/**
	 * 判断语言包是否匹配
	 */
	public static boolean langMatch(int languagePack) {
		// 获取当前语言环境
		String installLan = StringUtils
				.defaultString(EnvironmentUtil.getInstallLanguage());
		// A zh_CN install accepts only the CHINA pack. Any other install language, including a
		// missing one (defaultString turns null into ""), accepts every pack except CHINA.
		if (installLan.equals("zh_CN")) { // 国内就要国内的包
			if (languagePack == LangPack.CHINA.getLang()) {
				return true;
			}
		} else { // 国际要除了国内包之外的所有包
			if (languagePack != LangPack.CHINA.getLang()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isLocal() {
		String installLan = StringUtils
				.defaultString(EnvironmentUtil.getInstallLanguage());
		// True only for exactly zh_CN; a null language becomes "" and so counts as overseas.
		if (installLan.equals("zh_CN")) {
			return true;
		} else {
			return false;
		}
	}

	public static int getSysProductCode() {
		try {
			String code = PropertiesUtil
					.getValue("system.productCode");
			// The property holds encrypted text; after decryption a fixed marker is removed and
			// the rest is parsed as an int. A missing property, a decryption error or a
			// non-numeric result all become a ZKBusinessException with the message key.
			code = ZKCryptoService.decrypt(code).replace("zkteco201607", "")
					.trim();
			return Integer.parseInt(code);
		} catch (Exception e) {
			throw new ZKBusinessException("${auth_license_productFailed}", e);
		}
	}

	public static String getProductName() {
		int productCode = getSysProductCode();
		String productName = "";
		// Only codes 5, 6 and 7 have names; any other code leaves the name empty, so a non-OEM
		// build then returns just "ZK".
		switch (productCode) {
		case 5:
			productName="BioSecurity";
			break;
		case 6:
			productName="BioPack";
			break;
		case 7:
			productName="BioLink";
			break;
		}
		// 对于非oem版本前缀为“ZK”
		if (!"true".equals(PropertiesUtil.getValue("system.oem"))) {
			productName = "ZK" + productName;
		}
		return productName;
	}

	public static LicInfo filterByProductCode(LicInfo licInfo) {
		List<LicModule> modules = licInfo.getModules();
		LicModule module = null;
		ModuleBean bean = null;
		int productCode = getSysProductCode();
		if (modules != null) {
			for (int i = 0; i < modules.size(); i++) {
				module = modules.get(i);
				// The license number is checked first and the serial number only when it is blank;
				// the boolean flag tells the lookup which kind of number it gets. A mismatching
				// product code throws, and the message names which number failed.
				if (module.getLicenseNumber() != null
						&& !module.getLicenseNumber().equals("")) {
					bean = LicCheckUtil2.getModuleBeanByNum(module
							.getLicenseNumber(), false);
					if (bean != null && bean.getProductCode() != productCode) {
						throw new ZKBusinessException("LicenseError:["+getProductName()+"|License]");
					}
				} else if (module.getSerialNumber() != null
						&& !module.getSerialNumber().equals("")) {
					bean = LicCheckUtil2.getModuleBeanByNum(module
							.getSerialNumber(), true);
					if (bean != null && bean.getProductCode() != productCode) {
						throw new ZKBusinessException("LicenseError:["+getProductName()+"|SN]");
					}
				}
				if (bean != null && bean.getProductCode() != productCode) {
					modules.remove(i);
					--i;
				}
			}
		}
		// The list is changed in place and the same LicInfo object is returned.
		return licInfo;
	}

	public static int getTrialControlCount(String moduleCode) {
		// Branch order matters. ACC_PUSH gives 2 locally and 50 overseas. ACC_PULL overseas
		// returns 0 here, before the C3/PULL test below would give it 50, so only a local ACC_PULL
		// reaches 50. PARK gives 2 only locally; overseas it falls through to 0, like any unknown
		// code.
		if (Module.MODULE_ACC_PUSH.getCode().equals(moduleCode) && isLocal()) {
			return 2;
		} else if (Module.MODULE_ACC_PUSH.getCode().equals(moduleCode)
				&& !isLocal()) {
			return 50;
		} else if (Module.MODULE_ACC_PULL.getCode().equals(moduleCode)
				&& !isLocal()) {
			return 0;
		} else if (Module.MODULE_ACC_C3.getCode().equals(moduleCode)
				|| Module.MODULE_ACC_PULL.getCode().equals(moduleCode)) {
			return 50;
		} else if (Module.MODULE_VID.getCode().equals(moduleCode)
				|| Module.MODULE_APP.getCode().equals(moduleCode)) {
			return 1;
		} else if (Module.MODULE_VIS.getCode().equals(moduleCode)
				|| Module.MODULE_ATT.getCode().equals(moduleCode)) {
			return 1;
		} else if (Module.MODULE_ELE.getCode().equals(moduleCode)) {
			return 1;
		} else if (Module.MODULE_PAT.getCode().equals(moduleCode)) {
			return 8;
		} else if (Module.MODULE_ACC_ATT.getCode().equals(moduleCode)
				|| Module.MODULE_POS.getCode().equals(moduleCode)) {
			return 2;
		} else if (Module.MODULE_PARK.getCode().equals(moduleCode)
				&& isLocal()) {
			return 2;
		} else if(Module.MODULE_SYSTEM_PERS.getCode().equals(moduleCode)){
			return 30000;
		} else if(Module.MODULE_SYSTEM_AREA.getCode().equals(moduleCode) || Module.MODULE_SYSTEM_DEPARTMENT.getCode().equals(moduleCode)){
			return 1000;
		}
		return 0;
	}

	/**
	 * 获取当前语言包
	 */
	public static int getLanguagePack() {
		// A non-negative pack from the license context wins; a negative value means unset, and the
		// install language decides instead.
		int pack = getLicenseContext().getLanguagePack();
		if (pack >= 0) {
			return pack;
		}
		if (!isLocal()) {
			return LangPack.OVERSEA.getLang();
		} else {
			return LangPack.CHINA.getLang();
		}
	}

	public static int getLeftTrialDay() {
		try {
			// Unlike the other forwarders, this creates a helper instance with its no-argument
			// constructor and calls countLeftDay on it; any failure yields -1.
			Method encryptMethod = licenseHelperClass
					.getDeclaredMethod("countLeftDay");
			return (Integer) encryptMethod.invoke(licenseHelperClass
					.newInstance());
		} catch (Exception e) {
			logger.error("exception", e);
			return -1;
		}
	}

	public static int getLeftTrialDay(String moduleCode) {
		// The module code is ignored, so every module shares one remaining-day count.
		return getLeftTrialDay();
	}

	/**
	 * 取两个日期间的天数
	 */
	public static int getDaysBetween(java.util.Date beginDate,
			java.util.Date endDate) {
		// Formatting and then parsing cuts both dates to midnight in the default time zone, so
		// 23:00 on one day to 01:00 the next gives 1, not 0. A parse failure leaves that side at
		// 0. The division truncates, and the result is negative when endDate is earlier.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String bs = sdf.format(beginDate);
		String es = sdf.format(endDate);
		long bt = 0;
		long et = 0;
		try {
			Date bd = sdf.parse(bs);
			bt = bd.getTime();
		} catch (ParseException e) {
		}
		try {
			Date ed = sdf.parse(es);
			et = ed.getTime();
		} catch (ParseException e) {
		}
		return (int) ((et - bt) / (24 * 3600 * 1000));
	}

	/**
	 * 获取当前时间,yyyyMMdd
	 */
	public static int getNow() {
		Date now = new Date();
		String nowStr = new SimpleDateFormat("yyyyMMdd").format(now);
		// The result is an eight-digit yyyyMMdd number, so a later day is always a larger int.
		return Integer.parseInt(nowStr);
	}

	public static void reloadLicense(IModuleAuth[] moduleAuths) {
		try {
			// moduleAuths is wrapped in an Object[] so the array reaches the helper as one
			// argument instead of being spread as varargs. Failures here are rethrown, unlike the
			// check and expire calls, which only log.
			MethodUtils.invokeStaticMethod(licenseHelperClass, "reloadLicense",
					new Object[]{moduleAuths});
		} catch (Exception e) {
			throw new RuntimeException("reload license error", e);
		}
	}

	public static void initLicense(IModuleAuth[] moduleAuths) {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass, "init",
					new Object[] { moduleAuths });
		} catch (Exception e) {
			throw new RuntimeException("init license error",e);
		}
	}

	public static void expiredLicense() {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass,
					"expiredLicense");
		} catch (Exception e) {
			logger.error("invoke expiredLicense method exception", e);
		}
	}

	public static void promptLicenseOverLimit() {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass,
					"promptLicenseOverLimit");
		} catch (Exception e) {
			logger.error("invoke promptLicenseOverLimit method exception", e);
		}
	}

	public static void checkLicenseHack() {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass,
					"checkLicenseHack");
		} catch (Exception e) {
			logger.error("invoke checkLicenseHack method exception", e);
		}
	}

	public static void checkLicenseOverLimit(IModuleAuth[] moduleAuths) {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass,
					"checkLicenseOverLimit", new Object[] { moduleAuths });
		} catch (Exception e) {
			logger.error("invoke checkLicenseOverLimit method exception", e);
		}
	}

	public static void checkLicense(IModuleAuth[] moduleAuths) {
		// The hack check runs first; each call catches its own failure, so the over-limit check
		// still runs if the first one fails.
		checkLicenseHack();
		checkLicenseOverLimit(moduleAuths);
	}

	public static String getModuleSign(String module) {
		try {
			// On any failure this logs and returns an empty string, which callers see the same as
			// an empty sign.
			return (String) MethodUtils.invokeStaticMethod(licenseHelperClass,
					"getModuleSign", module);
		} catch (Exception e) {
			logger.error("invoke getModuleSign method exception", e);
			return "";
		}
	}

	public static String getDefaultModuleSign(String module) {
		try {
			return (String) MethodUtils.invokeStaticMethod(licenseHelperClass,
					"getDefaultModuleSign", module);
		} catch (Exception e) {
			logger.error("invoke getDefaultModuleSign method exception", e);
			return "";
		}
	}

	public static void main(String[] args) throws UnsupportedEncodingException {
	}
}
