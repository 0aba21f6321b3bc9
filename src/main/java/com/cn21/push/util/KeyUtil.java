package com.cn21.push.util;

import java.security.MessageDigest;

/**
 * Turns a value into the key it is stored under: the MD5 of its UTF-8 bytes, in hex.
 */
public class KeyUtil {

	public static String encode(String value) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return Crypto.toHex(md5.digest(value.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return value;
		}
	}
}
