package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.ta.utdid2.android.utils.Base64;
import com.ta.utdid2.android.utils.StringUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * The device's utdid: made once, on the first request, and kept in the app's preferences. It is
 * the Base64 (no wrap, 24 characters) of the time of making in seconds and 14 random bytes.
 */
public class UtdidStore {
	private static final String PREFS_NAME = "com.ta.utdid2";
	private static final String KEY_UTDID = "utdid";

	private final SharedPreferences preferences;

	private UtdidStore(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static UtdidStore get(Context context) {
		return new UtdidStore(context);
	}

	public String getValue() {
		// The lock is on the class, not the instance, because get() makes a new store on every
		// call. Two stores over the same preferences could otherwise each make and save a
		// different utdid.
		synchronized (UtdidStore.class) {
			String utdid = preferences.getString(KEY_UTDID, "");
			if (StringUtils.isEmpty(utdid)) {
				utdid = makeUtdid();
				// commit writes before the lock is released, so a second caller reads the saved
				// value.
				preferences.edit().putString(KEY_UTDID, utdid).commit();
			}
			return utdid;
		}
	}

	private static String makeUtdid() {
		byte[] random = new byte[14];
		new SecureRandom().nextBytes(random);
		// 4 bytes of seconds plus 14 random bytes make 18. Since 18 is a multiple of 3, Base64
		// gives exactly 24 characters with no padding.
		ByteBuffer buffer = ByteBuffer.allocate(18);
		buffer.putInt((int) (System.currentTimeMillis() / 1000));
		buffer.put(random);
		return Base64.encodeToString(buffer.array(), 2);
	}
}
