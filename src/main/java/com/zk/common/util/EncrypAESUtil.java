/*
 * Encrypts and decrypts text with AES under a key derived from a fixed passphrase, carrying the
 * ciphertext as Base64. The package-private aes helper is also used by DecryptHelper, which
 * supplies its own key.
 */
package com.zk.common.util;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.util.DigestUtils;

/**
 * AES加解密（AES/ECB/PKCS5Padding，固定密钥）：同一明文得到同一密文，每次调用新建Cipher，线程安全
 */
public class EncrypAESUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** 密钥：固定口令的MD5（128位） */
	private static final byte[] KEY = DigestUtils.md5Digest("zksecurity-core.EncrypAESUtil".getBytes(UTF8));

	/** 加密为Base64文本 */
	public static String encrytToString(String s) {
		return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, KEY, s.getBytes(UTF8)));
	}

	/** 解密encrytToString得到的Base64文本 */
	public static String decryptToString(String s) {
		// Invalid Base64 fails here with IllegalArgumentException before aes is reached.
		return new String(aes(Cipher.DECRYPT_MODE, KEY, Base64.getDecoder().decode(s)), UTF8);
	}

	static byte[] aes(int mode, byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Any cipher failure, such as bad padding from a wrong key or altered text, is
			// rethrown unchecked.
			throw new IllegalStateException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " error", e);
		}
	}
}
