/*
 * Computes the hex MD5 of the first classpath resource matching a name.
 */
package com.zk.common.util;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * 文件签名
 */
public class FileUtil {

	private static Logger logger = Logger.getLogger(FileUtil.class);

	/**
	 * 类路径下文件的签名，即文件内容的MD5值；文件不存在时为空串
	 */
	public static String getFileSign(String fileName) {
		InputStream ins = ResourceUtil.loadResourcesOneAsInputStream(fileName);
		if (ins == null) {
			return "";
		}
		// A read error and a missing file both yield "", so callers cannot tell them apart; the
		// opened stream is closed in every case.
		try {
			return MD5.getMD5String(IOUtils.toByteArray(ins));
		} catch (Exception e) {
			logger.error("getFileSign error:", e);
			return "";
		} finally {
			IOUtils.closeQuietly(ins);
		}
	}
}
