/*
 * Reads a whole file into a string with Commons IO, turning the checked IOException into an
 * UncheckedIOException that names the file.
 */
package com.zk.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.io.FileUtils;

/**
 * 文件读取
 */
public class FileReadUtil {

	/** 按编码读取文件全部内容，读取失败抛出UncheckedIOException */
	public static String readToString(File file, String encoding) {
		try {
			return FileUtils.readFileToString(file, encoding);
		} catch (IOException e) {
			throw new UncheckedIOException("read file error: " + file, e);
		}
	}
}
