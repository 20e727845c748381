/*
 * Reads and writes INI configuration files through IniEditor. Load and save failures are logged,
 * not thrown, so callers receive an editor in any case. getErrorValue resolves integrateError.ini
 * in the classpath root and reads one value from it by section and key through getValue.
 */
package com.zk.common.util;

import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

/**
 * 解析配置文件Utils类
 */
public class ConfigFile {
	
	private static Logger logger = Logger.getLogger(ConfigFile.class);
	/**
	 * 获得配置文件中的参数信息
	 */
	public static IniEditor getValue(String path) {
		IniEditor ini = new IniEditor();
		try {
			ini.load(new File(path));
		} catch (IOException e) {
			logger.error("exception：", e);
		}
		
		// The editor is returned even when loading failed, in which case it holds only what was
		// read before the error.
		return ini;
	}
	/**
	 * 设置配置文件中的参数信息
	 */
	public static void setValue(String path, String section, String key, String value) {
		IniEditor ini = new IniEditor();
		try {
			ini.load(new File(path));
			// The section is added first so that the key has a section to be written into.
			if (!ini.hasSection(section)) {
				ini.addSection(section);
			}
			ini.set(section, key, value);
			// The whole file is written back, so each call reads and rewrites the complete file
			// for a single key.
			ini.save(new File(path));
		} catch (IOException e) {
			logger.error("exception：", e);
		}
	}
	
	/**
	 * 获取integrateError.ini通过section、key取具体值
	 * @param section
	 * @param key
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws URISyntaxException
	 */
	public static String getErrorValue(String section, String key) throws UnsupportedEncodingException, URISyntaxException{
		//获取文件所在目录
    	String path = new File(Thread.currentThread().getContextClassLoader().getResource("").toURI()).getPath()
    			+ File.separator + "integrateError.ini";
    	// Going through toURI before building the File decodes escapes such as %20 in the
    	// classpath root path.
    	IniEditor ini = getValue(path);
    	return ini.get(section, key);
	}

}
