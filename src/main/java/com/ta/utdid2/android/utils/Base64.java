package com.ta.utdid2.android.utils;

/**
 * Base64 with the flags of android.util.Base64 (0 default, wrapped lines; 2 no wrap), to which it
 * hands on.
 */
public class Base64 {

	/**
	 * The flags are handed on unchanged. With 2 the result is one line with no line breaks.
	 */
	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static byte[] decode(String str, int flags) {
		// Decode with the same flags the text was encoded with.
		return android.util.Base64.decode(str, flags);
	}
}
