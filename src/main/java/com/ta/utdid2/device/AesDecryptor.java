/*
 * Decrypts text with AESUtils under a Base64-encoded fixed key. decryptToString also treats the
 * decrypted text as Base64 and returns the bytes it decodes to, as a string.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.android.utils.AESUtils;
import com.ta.utdid2.android.utils.Base64;
import com.ta.utdid2.android.utils.StringUtils;

public class AesDecryptor {

	private String key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";
	
	public AesDecryptor() {
		// Flag 2 produces Base64 with no line breaks, the same key as AesEncryptor's.
		key = Base64.encodeToString(key.getBytes(), 2);
	}

	public String decrypt(String encryptText){
		return AESUtils.decrypt(key, encryptText);
	}

	/**
	 * Returns null when decryption yields an empty result, or when Base64.decode throws
	 * IllegalArgumentException on it, because content is still null then.
	 */
	public String decryptToString(String encryptText){
		String clearText = AESUtils.decrypt(key, encryptText) ;
		if (!StringUtils.isEmpty(clearText)) { // 不为空
			byte[] bytes = null;
			String content = null;
			try {
				bytes = Base64.decode(clearText, 0);
				content = new String(bytes);
			} catch (IllegalArgumentException ex) {
				// 非法的Base64内容，返回null
			}
			return content;
		}
		return null;
	}
}
