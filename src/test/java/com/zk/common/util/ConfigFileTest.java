/*
 * Checks ConfigFile's INI access. setValue changes an existing key and adds a new section while
 * keeping comments. getValue on a missing file gives an editor with no sections, and getErrorValue
 * reads integrateError.ini from the class path.
 */
package com.zk.common.util;

import static org.junit.Assert.*;

import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ConfigFileTest {

	@Test
	public void iniSetThenGet() throws Exception {
		File f = File.createTempFile("config", ".ini");
		f.deleteOnExit();
		FileUtils.writeStringToFile(f, "[db]\n# keep\nhost = a\n", "UTF-8");
		ConfigFile.setValue(f.getPath(), "db", "host", "b");
		// Setting a key in a section that does not exist creates the section.
		ConfigFile.setValue(f.getPath(), "new", "k", "v");
		IniEditor ini = ConfigFile.getValue(f.getPath());
		assertEquals("b", ini.get("db", "host"));
		assertEquals("v", ini.get("new", "k"));
		assertTrue(FileUtils.readFileToString(f, "UTF-8").contains("# keep"));
		// A missing file does not throw; it reads as an INI with no sections.
		assertFalse(ConfigFile.getValue(f.getPath() + ".missing").hasSection("db"));
	}

	/** integrateError.ini at the class path root (test fixture) */
	@Test
	public void errorValueFromClassPathIni() throws Exception {
		assertEquals("Device offline", ConfigFile.getErrorValue("device", "offline"));
	}
}
