package com.ta.utdid2.android.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a key made from a string: the first 16 bytes of the key's
 * SHA-256. The text out is the Base64 (no wrap) of a random IV followed by the cipher text.
 */
public class AESUtils {

	private static final int IV_LENGTH = 16;

	/**
	 * The key is the first 16 of the 32 SHA-256 bytes, so any key string gives an AES-128 key. A
	 * null key throws, and the callers catch that and return null.
	 */
	private static SecretKeySpec makeKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		byte[] raw = new byte[16];
		System.arraycopy(digest, 0, raw, 0, raw.length);
		return new SecretKeySpec(raw, "AES");
	}

	/**
	 * Returns null when the key or the text is null.
	 */
	public static String encrypt(String key, String clearText) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// Each call draws a new IV, so the same text encrypts differently every time. decrypt
			// takes the IV back from the first 16 bytes.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			return Base64.encodeToString(out, 2);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when the key or the text is null, or the text is not what encrypt made with
	 * this key.
	 */
	public static String decrypt(String key, String encryptText) {
		try {
			byte[] in = Base64.decode(encryptText, 2);
			// PKCS5 output is at least one 16-byte block. For example, "" encrypts to 16 bytes,
			// giving 32 bytes and 44 Base64 characters. So 16 bytes or fewer cannot be valid.
			if (in.length <= IV_LENGTH) {
				return null;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, makeKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
			byte[] clear = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(clear, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
