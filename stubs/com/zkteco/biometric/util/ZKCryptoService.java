/*
 * Plain stand-in for ZKTeco's proprietary ZKCryptoService (the maker's cipher, encrypted code
 * served by no registry). It only reverses what this project itself encodes: Base64 of UTF-8 text.
 */
package com.zkteco.biometric.util;

import java.nio.charset.Charset;
import java.util.Base64;

public class ZKCryptoService {

	/** Base64（UTF-8）解码 */
	public static String decrypt(String s) {
		return new String(Base64.getDecoder().decode(s), Charset.forName("UTF-8"));
	}
}
