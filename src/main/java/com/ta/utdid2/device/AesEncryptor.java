/*
 * Encrypts and decrypts strings with AESUtils under a fixed key that the constructor
 * Base64-encodes, so each instance uses the same derived key as AesDecryptor.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.android.utils.AESUtils;
import com.ta.utdid2.android.utils.Base64;

import java.util.Random;

public class AesEncryptor {

	private static Random random = new Random();

	private String key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";

	public AesEncryptor() {
		this.key = Base64.encodeToString(this.key.getBytes(), 2);
	}

	public String encrypt(String clearText) {
		return AESUtils.encrypt(this.key, clearText);
	}

	public String decrypt(String encryptText) {
		return AESUtils.decrypt(this.key, encryptText);
	}

	/**
	 * Base64-encodes the bytes without line breaks first, so the encrypted plaintext is text that
	 * AesDecryptor.decryptToString can decode back.
	 */
	public String encryptBytes(byte[] clearBytes) {
		String clearText = Base64.encodeToString(clearBytes, 2);

		return AESUtils.encrypt(this.key, clearText);
	}

}
