/*
 * Spring component that checks a license online. It reads the modules from the license file and
 * posts each non-blank license number to a configured URL. On the first rejection it expires the
 * license through LicenseUtil, clears the company and license data from the file, and reloads with
 * the injected module auths.
 */
package com.zk.common.guard.biz;

import com.google.common.collect.Maps;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuth;
import com.zk.common.guard.innerinvoke.LicenseCheckInnerInvoke;
import com.zk.common.guard.license.bean.LicModule;
import com.zk.common.guard.license.util.LicFileHelper;
import com.zk.common.net.http.HttpUtil;
import com.zk.common.util.PropertiesUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @category 校验lic业务代码
 */
@Component
@InmutableClassSign
public class LicenseCheckBiz {

	private static final Logger logger = Logger.getLogger(LicenseCheckBiz.class);

	@Autowired
	private LicenseCheckInnerInvoke licenseCheckInnerInvoke;

	/**
	 * Optional injection: with no IModuleAuth beans the field stays null, and that null is passed
	 * to reloadLicense.
	 */
	@Autowired(required = false)
	private IModuleAuth[] moduleAuths;

	/**
	 * 在线校验lic文件中的licenseNumber，校验失败则使License过期并重新加载
	 */
	public void check() {
		logger.info("start license check-------------");
		List<LicModule> modules = LicFileHelper.readLicModules(LicFileHelper
				.getLicPath());
		// 校验lic
		if (modules == null || modules.isEmpty()) {
			// A missing or empty license file means there is nothing to check.
			return;
		}
		for (LicModule module : modules) {
			// Modules with a blank license number are skipped, so serial-only modules are never
			// checked online.
			if ((StringUtils.isNotBlank(module.getLicenseNumber()) && !checkLicenseNumber(module
					.getLicenseNumber()))) {
				logger.info(String.format("check licenseNumber:%s  failed",
						module.getLicenseNumber()));
				// check licenseNumber failed, expired license
				logger.info("expired license...");
				// The steps run in order: expire, clear the file data, then reload. The break
				// makes this happen only once, even if several numbers would fail.
				LicenseUtil.expiredLicense();
				// 清空证书信息
				logger.info("clean license info...");
				LicFileHelper.cleanLicCompanyAndLicense();
				// reload license
				logger.info("reload license");
				LicenseUtil.reloadLicense(moduleAuths);
				break;
			}
		}
	}

	private boolean checkLicenseNumber(String licenseNumber) {
		Map<String, String> params = Maps.newConcurrentMap();
		params.put("license", licenseNumber);
		String url = PropertiesUtil.getValue("licenseCheckLicenseUrl");
		try {
			String rsp = HttpUtil.post(url, params);
			// Only a reply of "false", in any case, counts as a rejection. A null reply, any other
			// text or an exception (for example no network) returns true, so a failed request
			// never expires the license.
			if (StringUtils.equalsIgnoreCase(rsp, "false")) {
				return false;
			}
			logger.debug(String.format("check licenseNumber:%s ol success",
					licenseNumber));
		} catch (Exception e) {
			logger.info("check licenseNumber Exception");
		}
		return true;
	}
}
