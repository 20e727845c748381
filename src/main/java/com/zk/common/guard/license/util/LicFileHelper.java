/*
 * Keeps license data in a properties file whose three entries (company, module list and license
 * id) are each stored as an AES-encrypted string, with company and modules turned into JSON by
 * Gson first. Every write loads the whole file into Properties, replaces one key and stores the
 * full set back, so the other keys survive. updateModules merges an incoming module list into the
 * stored one before writing it.
 */
package com.zk.common.guard.license.util;

import com.google.gson.reflect.TypeToken;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.license.bean.LicCompany;
import com.zk.common.guard.license.bean.LicModule;
import com.zk.common.guard.license.bean.Module;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.BeanMapper;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.EncrypAESUtil;
import com.zk.common.util.GsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

@InmutableClassSign
public class LicFileHelper {
	/**
	 * Appended to the class path by getLicPath to form the default file location.
	 */
	public final static String LIC_PATH = "/biosecurity.lic";
	public final static String LIC_COMPANY = "lic_c";
	public final static String LIC_LICENSE = "lic_l";
	public final static String LIC_ID = "lic_id";

	/**
	 * Entries with a blank id or license number are skipped. MODULE_ACC_PULL and MODULE_ACC_C3
	 * replace each other: for example, with PULL stored, an incoming C3 removes PULL and is
	 * appended. Any other id is matched against a stored entry and copied onto it, or appended if
	 * none matches.
	 */
	public static void updateModules(String licPath, List<LicModule> modules) {
		Assert.notNull(modules);
		// A mutable copy, so entries can be removed and appended before the whole list is written
		// back.
		List<LicModule> modulesOld = new CopyOnWriteArrayList<LicModule>(
				readLicModules(licPath));
		for (LicModule module : modules) {
			if (StringUtils.isBlank(module.getId()) || StringUtils.isBlank(module.getLicenseNumber())) {
				continue;
			}
			LicModule moduleOld = null;
			for (int i = 0; i < modulesOld.size(); i++) {
				if ((module.getId().equals(
						Module.MODULE_ACC_PULL.getId() + ""))
						|| (module.getId().equals(
								Module.MODULE_ACC_C3.getId() + ""))) {
					if ((modulesOld.get(i).getId()
							.equals(Module.MODULE_ACC_PULL.getId() + ""))
							|| (modulesOld.get(i).getId()
									.equals(Module.MODULE_ACC_C3.getId() + ""))) {
						// Only the first PULL or C3 entry is removed; moduleOld stays null, so the
						// incoming entry is appended below.
						modulesOld.remove(i);
						break;
					}
				} else {
					if (modulesOld.get(i).getId()
							.equals(module.getId())) {
						moduleOld = modulesOld.get(i);
						break;
					}
				}
			}
			if (moduleOld == null) {
				modulesOld.add(module);
			} else {
				// Overwrites the stored entry in place, keeping its position in the list.
				BeanMapper.copy(module, moduleOld);
			}
		}
		writeLicModules(licPath, modulesOld);
	}

	/** 写入license id */
	public static void writeLicId(String licPath, String id) {
		try {
			Assert.hasText(licPath);
			Assert.notNull(id);

			Properties p = getLicFileProperties(licPath);

			p.setProperty(LIC_ID, encode(id));

			saveLicFile(p, licPath);

		} catch (Exception e) {
			// Assertion, file and encryption failures all reach the caller as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}

	/** 读取license id */
	public static String readLicId(String licPath) {
		try {
			Properties p = getLicFileProperties(licPath);

			// A missing key gives an empty string, never null.
			if (!p.containsKey(LIC_ID)) {
				return "";
			}
			String id = decode(p.getProperty(LIC_ID));

			return StringUtils.trimToEmpty(id);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 写入公司信息 */
	public static void writeLicCompany(String licPath, LicCompany company) {
		try {
			Assert.hasText(licPath);
			Assert.notNull(company);

			String jsonComapny = GsonUtil.toJson(company);

			Properties p = getLicFileProperties(licPath);

			p.setProperty(LIC_COMPANY, encode(jsonComapny));

			saveLicFile(p, licPath);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 读取公司信息 */
	public static LicCompany readLicCompany(String licPath) {
		try {
			Properties p = getLicFileProperties(licPath);

			String companyStr = p.getProperty(LIC_COMPANY);

			// A missing or blank entry gives null instead of an empty company.
			if (StringUtils.isBlank(companyStr)) {
				return null;
			}

			return GsonUtil.fromJson(decode(companyStr),LicCompany.class);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 写入模块信息 */
	public static void writeLicModules(String licPath, List<LicModule> modules) {
		Assert.hasText(licPath);
		Assert.notNull(modules);

		// The whole list is serialized to one JSON array and then encrypted as a single value.
		String jsonModules = encode(GsonUtil.toJson(modules));

		Properties p = getLicFileProperties(licPath);
		p.setProperty(LIC_LICENSE, jsonModules);

		saveLicFile(p, licPath);
	}

	/** 读取模块信息 */
	public static List<LicModule> readLicModules(String licPath) {
		Properties p = getLicFileProperties(licPath);
		
		String modulesStr = p.getProperty(LIC_LICENSE);
		// With no stored list a new empty ArrayList is returned, so updateModules starts from an
		// empty list.
		if (!StringUtils.isBlank(modulesStr)) {
			modulesStr = decode(modulesStr);

			return GsonUtil.fromJson(modulesStr, new TypeToken<List<LicModule>>() {
			});
		}
		return new ArrayList<LicModule>();		
	}

	// 删除license文件
	public static synchronized void deleteLicFile() {
		// Always uses the default path, not a path given by the caller.
		String path = getLicPath();
		File licFile = new File(path);
		if (licFile.exists())
			licFile.delete();
	}

	/**
	 * 清理license信息(包括公司信息、许可证及id)
	 */
	public static synchronized void cleanLicCompanyAndLicense() {
		String path = getLicPath();
		Properties ps = getLicFileProperties(path);

		if (ps != null && ps.containsKey(LIC_COMPANY)) {
			ps.remove(LIC_COMPANY);
			// Removing the company also clears the cached companyName attribute of the
			// application.
			ApplicationContextUtil.getApplication().removeAttribute("companyName");
		}
		if (ps != null && ps.containsKey(LIC_LICENSE)) {
			ps.remove(LIC_LICENSE);
		}
		if (ps != null && ps.containsKey(LIC_ID)) {
			ps.remove(LIC_ID);
		}

		// The file is saved even if no key was removed, which creates it when absent.
		saveLicFile(ps, path);
	}

	/**
	 * A missing file yields empty Properties, so readers fall back to their defaults and the next
	 * save creates the file.
	 */
	private synchronized static Properties getLicFileProperties(String licPath) {
		Properties prop = new Properties();
		File licFile = new File(licPath);
		if (licFile.exists()) {
			try {
				InputStream ins = new FileInputStream(new File(licPath));
				prop.load(ins);
				ins.close();
			} catch (Exception e) {
				throw new ZKBusinessException("load lic file error", e);
			}
		}
		return prop;
	}

	/**
	 * The stream truncates the file, so prop must hold every key that should remain.
	 */
	private static synchronized void saveLicFile(Properties prop, String licPath) {
		try {
			File licFile = new File(licPath);
			if (!licFile.exists()) {
				licFile.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(licFile);
			prop.store(out, "lic file");
			out.close();
		} catch (Exception e) {
			throw new ZKBusinessException("save lic file error", e);
		}
	}

	public static String getLicPath() {
		return ClassUtil.getClassPath() + LIC_PATH;
	}

	private static String encode(String s) {
		String encodeStr = EncrypAESUtil.encrytToString(s);
		return encodeStr;
	}
	
	private static String decode(String s){
		String decodeStr = EncrypAESUtil.decryptToString(s);
		return decodeStr;
	}
}
