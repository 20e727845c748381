package com.zk.common.util;

import org.springframework.util.DigestUtils;

/**
 * MD5摘要
 */
public class MD5 {

	/** 字节内容的MD5值（32位小写十六进制） */
	public static String getMD5String(byte[] bytes) {
		// The result is always 32 characters, because MD5 produces 16 bytes.
		return DigestUtils.md5DigestAsHex(bytes);
	}
}
