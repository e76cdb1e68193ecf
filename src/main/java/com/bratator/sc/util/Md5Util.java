/*
 * Produces lowercase hex MD5 digests of strings, plus an 18-character salted form made from the
 * first 18 hex digits of the digest of the input followed by a fixed suffix.
 */
package com.bratator.sc.util;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5Short(String str) {
		String s = encode(str + "!@#$%^&*()", "utf-8");
		return s.substring(0, 18);
	}

	public static String encode(String s, String charsetName) {
		String md5 = null;
		try {
			md5 = new String(s);
			MessageDigest md = MessageDigest.getInstance("MD5");
			md5 = toHex(md.digest(md5.getBytes(charsetName)));
		} catch (Exception e) {

		}
		return md5;
	}

	public static String toHex(byte[] bytes) {
		StringBuffer ret = new StringBuffer("");
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255, so byte -1 becomes 255 and
			// prints as "ff".
			int a = 0xFF & bytes[i];
			String b = Integer.toHexString(a);
			// Single-digit values get a leading zero so each byte is exactly two characters: 0x0A
			// gives "0a".
			if (b.length() == 1)
				ret.append("0").append(b);
			else {
				ret.append(b);
			}
		}
		return ret.toString().toLowerCase();
	}

}
