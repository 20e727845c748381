package com.zk.common.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;

import org.springframework.util.DigestUtils;

/**
 * 按给定口令加密文本.
 * xansi_pwd is the refusing stand-in for the maker's licence key algorithm, which no registry serves.
 */
public class DecryptHelper {

	/**
	 * 用口令加密文本：AES/ECB/PKCS5Padding，密钥为口令的MD5，结果为十六进制（大写）
	 */
	public static String processEncrypt(String key, String text) {
		Charset utf8 = Charset.forName("UTF-8");
		byte[] enc = EncrypAESUtil.aes(Cipher.ENCRYPT_MODE, DigestUtils.md5Digest(key.getBytes(utf8)), text.getBytes(utf8));
		StringBuilder sb = new StringBuilder(enc.length * 2);
		for (byte b : enc) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/** 厂商私有的许可证密钥算法，无从获得：不接受任何密钥。 */
	public static byte[] xansi_pwd(byte[] key, byte[] data) {
		return null;
	}
}
