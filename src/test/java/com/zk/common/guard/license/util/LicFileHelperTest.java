/*
 * Round-trips licence data through LicFileHelper on one temporary file. The company, the modules
 * and the licence id are written in turn and read back, and the raw bytes must not contain the
 * company name, so the helper encodes what it stores. updateModules then merges a new module list
 * into the stored one and must leave the company as it was.
 */
package com.zk.common.guard.license.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.zk.common.guard.license.bean.LicCompany;
import com.zk.common.guard.license.bean.LicModule;

public class LicFileHelperTest {

	/**
	 * Builds a module with only the id and licence number set, the two fields the merge in
	 * updateModules is checked on.
	 */
	static LicModule module(String id, String licenseNumber) {
		LicModule m = new LicModule();
		m.setId(id);
		m.setLicenseNumber(licenseNumber);
		return m;
	}

	@Test
	public void writeThenReadEncoded() throws Exception {
		File file = File.createTempFile("biosecurity", ".lic");
		String path = file.getPath();
		try {
			// On a new empty file the company reads as null but the licence id reads as an empty
			// string.
			assertNull(LicFileHelper.readLicCompany(path));
			assertEquals("", LicFileHelper.readLicId(path));
			LicCompany company = new LicCompany();
			company.setName("Acme Licensee");
			LicFileHelper.writeLicCompany(path, company);
			LicFileHelper.writeLicModules(path, Arrays.asList(module("11", "VID-1"), module("10", "PULL-1")));
			LicFileHelper.writeLicId(path, "lic-42");
			assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Acme"));
			assertEquals("Acme Licensee", LicFileHelper.readLicCompany(path).getName());
			assertEquals("lic-42", LicFileHelper.readLicId(path));

			// same id replaces, c3 replaces pull, no licence number is skipped
			LicFileHelper.updateModules(path, Arrays.asList(module("11", "VID-2"), module("18", "C3-1"), module("12", "")));
			// Trace of the merge: id 11 keeps its place with VID-2, id 18 takes the place of id
			// 10, and id 12 with an empty number is dropped, so two modules remain, in the order
			// 11 then 18.
			List<LicModule> modules = LicFileHelper.readLicModules(path);
			assertEquals(2, modules.size());
			assertEquals("VID-2", modules.get(0).getLicenseNumber());
			assertEquals("18", modules.get(1).getId());
			assertEquals("Acme Licensee", LicFileHelper.readLicCompany(path).getName());
		} finally {
			file.delete();
		}
	}
}
