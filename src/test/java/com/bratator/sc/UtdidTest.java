/*
 * Checks that UtdidHelper makes a 24-character device id and returns the same id when asked again,
 * and that AesEncryptor output decrypts back through both AesEncryptor and AesDecryptor.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ta.utdid2.device.AesDecryptor;
import com.ta.utdid2.device.AesEncryptor;
import com.ta.utdid2.device.UtdidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtdidTest {
	@Test
	public void utdidIsMadeOnceAndKept() {
		String utdid = UtdidHelper.getUtdid(RuntimeEnvironment.getApplication());
		assertNotEquals("ffffffffffffffffffffffff", utdid);
		assertEquals(24, utdid.length());
		assertEquals(utdid, UtdidHelper.getUtdid(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void aesDecryptorsDecryptWhatTheEncryptorEncrypted() {
		AesEncryptor aes = new AesEncryptor();
		// Non-ASCII characters make the round trip check character encoding as well as the cipher.
		String secret = "设备 utdid=abc123";
		String encrypted = aes.encrypt(secret);
		assertNotEquals(secret, encrypted);
		assertEquals(secret, aes.decrypt(encrypted));
		assertEquals(secret, new AesDecryptor().decrypt(encrypted));
	}
}
