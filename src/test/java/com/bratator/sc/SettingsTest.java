/*
 * Covers the settings screens. Message toggles are stored as "0"/"1" preferences, password change
 * and phone rebinding are reached from ConfigSetActivity, the about screen shows its version text,
 * and logout is checked last. The account tests seed a server account and log in. They follow the
 * Intent the settings item starts, fill in the target screen, and prove the change by logging in
 * again with the new data.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bratator.sc.util.ResUtil;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {
	private static final String PHONE = "13800000001";

	/**
	 * Opens settings, taps the given item and returns the Intent that tap started, so the caller
	 * can open the target screen with its extras; pump() runs before it returns.
	 */
	private Intent fromSettings(int item) throws Exception {
		ConfigSetActivity settings = open(ConfigSetActivity.class);
		click(settings, item);
		Intent next = nextStarted(settings);
		pump();
		return next;
	}

	@Test
	public void togglesStoreMessageSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MessageSetActivity set = open(MessageSetActivity.class);
		click(set, R.id.tog_mes);
		click(set, R.id.tog_voice);
		click(set, R.id.tog_shock);
		click(set, R.id.tog_shock);
		// Each default is the opposite of the expected value, so an assert passes only if the
		// toggle wrote the preference. mes and voice end at "0" after one tap each, and shock ends
		// at "1" after two taps.
		assertEquals("0", ResUtil.getStringFromPreferences(app, "com.bratator.sc", "mes_on", "1"));
		assertEquals("0", ResUtil.getStringFromPreferences(app, "com.bratator.sc", "voice_on", "1"));
		assertEquals("1", ResUtil.getStringFromPreferences(app, "com.bratator.sc", "shock_on", "0"));
	}

	@Test
	public void updatedPasswordLogsIn() throws Exception {
		server.addAccount(PHONE, "secret1", "小明", 1, "北大");
		login(PHONE, "secret1");
		PwdUpdateActivity pwd = open(PwdUpdateActivity.class, fromSettings(R.id.lay_pwd_set));
		type(pwd, R.id.pwd_old, "secret1");
		type(pwd, R.id.new_pwd, "secret2");
		type(pwd, R.id.new_pwd_repet, "secret2");
		click(pwd, R.id.update_pwd_btn);
		// The screen finishes only after the server's reply, so waiting here makes sure the
		// password change landed before the new login.
		waitFor(pwd::isFinishing);
		assertTrue(pwd.isFinishing());
		pump();
		assertNotNull(login(PHONE, "secret2"));
	}

	@Test
	public void phoneChangesWithSmsCode() throws Exception {
		server.addAccount(PHONE, "secret1", "小明", 1, "北大");
		login(PHONE, "secret1");
		PhoneResetActivity reset = open(PhoneResetActivity.class, fromSettings(R.id.lay_phone_set));
		type(reset, R.id.reset_phone, "13900000002");
		click(reset, R.id.btn_yzmreset);
		waitFor(() -> withText(reset, "验证码已发送，请注意查收短信") != null);
		press(reset, "确定");
		// The server keeps the code under the number it was sent to, the new one.
		type(reset, R.id.reset_yzm, server.smsCode("13900000002"));
		click(reset, R.id.reset_btn);
		waitFor(() -> withText(reset, "手机号绑定成功") != null);
		press(reset, "确定");
		assertTrue(reset.isFinishing());
		// The in-memory current user must already carry the new phone, before any fresh login.
		assertEquals("13900000002", UserManager.getInstance().getCurrentUser().getPhone());
		pump();
		// Logging in by the new number with the unchanged password shows the server moved the
		// account to that number.
		assertNotNull(login("13900000002", "secret1"));
	}

	@Test
	public void aboutShowsVersion() {
		AboutFddActivity about = open(AboutFddActivity.class);
		assertEquals("版本 1.0",
				((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void logoutGoesToLoginAndForgetsUser() throws Exception {
		server.addAccount(PHONE, "secret1", "小明", 1, "北大");
		MainActivity main = login(PHONE, "secret1");
		click(open(ConfigSetActivity.class), R.id.logout_btn);
		Intent next = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// After logout no current user can be read back, and main is finishing, so Back cannot
		// return to it.
		assertNull(UserInfoUtil.getCurrentUser(main));
	}
}
