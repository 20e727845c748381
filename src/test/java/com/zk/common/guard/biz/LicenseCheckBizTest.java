/*
 * Drives LicenseCheckBiz.check against a local stub licence-number server after writing company
 * and module entries into the licence file. A file whose modules carry no licence number is left
 * alone, and an unreachable server leaves the file unchanged. A reachable server that refuses the
 * number clears both company and modules. The licence URL setting is switched between the stub and
 * an unreachable address before each call, then restored, and the file is deleted.
 */
package com.zk.common.guard.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import com.zk.common.guard.license.bean.LicCompany;
import com.zk.common.guard.license.bean.LicModule;
import com.zk.common.guard.license.util.LicFileHelper;
import com.zk.common.guard.stub.LicenseNumberServer;
import com.zk.common.util.PropertiesUtil;
import com.zk.test.WebApp;

/** the online licence-number check revokes the licence file when the server refuses the number */
public class LicenseCheckBizTest {

	@Test
	public void refusedNumberRevokesTheLicenceFile() throws Exception {
		LicenseCheckBiz biz = (LicenseCheckBiz) WebApp.context().getBean("licenseCheckBiz");
		Properties settings = PropertiesUtil.getProperties();
		String url = settings.getProperty("licenseCheckLicenseUrl");
		String path = LicFileHelper.getLicPath();
		// Port 0 lets the stub take a free port; getUrl then gives the address to put into the
		// setting.
		LicenseNumberServer server = new LicenseNumberServer(0).start();
		try {
			LicCompany company = new LicCompany();
			company.setName("Acme Licensee");
			LicFileHelper.writeLicCompany(path, company);
			LicModule serialOnly = new LicModule();
			serialOnly.setId("11");
			serialOnly.setSerialNumber("SN-1");
			LicModule numbered = new LicModule();
			numbered.setId("12");
			numbered.setLicenseNumber("ELE-1");

			settings.setProperty("licenseCheckLicenseUrl", server.getUrl());
			LicFileHelper.writeLicModules(path, Arrays.asList(serialOnly));
			biz.check(); // no licence number: nothing to ask
			assertEquals("Acme Licensee", LicFileHelper.readLicCompany(path).getName());

			LicFileHelper.writeLicModules(path, Arrays.asList(serialOnly, numbered));
			// Port 1 on loopback normally has no listener, so the request fails to connect.
			settings.setProperty("licenseCheckLicenseUrl", "http://127.0.0.1:1/license/check");
			biz.check(); // server not reached: the licence stays
			assertEquals(2, LicFileHelper.readLicModules(path).size());

			settings.setProperty("licenseCheckLicenseUrl", server.getUrl());
			// The stub refuses ELE-1, so check revokes the licence: company becomes null and the
			// module list empty.
			biz.check();
			assertNull(LicFileHelper.readLicCompany(path));
			assertTrue(LicFileHelper.readLicModules(path).isEmpty());
		} finally {
			server.stop();
			settings.setProperty("licenseCheckLicenseUrl", url);
			new File(path).delete();
		}
	}
}
