/*
 * Drives the password-reset screen against the test server. The helper seeds an account with
 * "oldpwd1", asks for an SMS code and reads the code the server stored for that phone. It then
 * submits that code, or a different six-digit one, with "newpwd2". The two tests check whether
 * afterwards the new password or the old one logs in.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

public class PwdResetTest extends AppTestBase {
	private static final String PHONE = "13700000007";

	/** Asks for a reset code and submits it with the new password "newpwd2". */
	private PwdResetActivity reset(boolean rightCode) throws Exception {
		server.addAccount(PHONE, "oldpwd1", "小芳", 0, "复旦");
		PwdResetActivity reset = open(PwdResetActivity.class);
		type(reset, R.id.reset_phone, PHONE);
		click(reset, R.id.btn_yzmreset);
		// The code exists only once the server has handled the request, and the confirm dialog
		// must be showing before it can be pressed, so both are awaited.
		waitFor(() -> server.smsCode(PHONE) != null && withText(reset, "确定") != null);
		press(reset, "确定");
		String code = server.smsCode(PHONE);
		// A wrong code must differ from the real one: "000000" is used unless it happens to be the
		// real code, and then "111111" is used.
		type(reset, R.id.reset_yzm, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
		type(reset, R.id.reset_pwd, "newpwd2");
		click(reset, R.id.reset_btn);
		return reset;
	}

	@Test
	public void newPasswordWorksAtLogin() throws Exception {
		PwdResetActivity reset = reset(true);
		waitFor(() -> withText(reset, "密码重置成功，请用新密码登录") != null);
		press(reset, "确定");
		assertTrue(reset.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		assertNotNull(login(PHONE, "newpwd2"));
	}

	@Test
	public void wrongCodeIsRefusedAndOldPasswordStays() throws Exception {
		PwdResetActivity reset = reset(false);
		waitFor(() -> withText(reset, "验证码错误") != null);
		assertNotNull(withText(reset, "验证码错误"));
		assertFalse(reset.isFinishing());
		assertNotNull(login(PHONE, "oldpwd1"));
	}
}
