/*
 * Walks the two-step registration. RegActivity checks the phone, asks the server for an SMS code
 * and checks the code's form. RegNextActivity takes the name and password and submits everything.
 * In the happy test each screen's result is passed back by hand through Robolectric shadows, from
 * RegNextActivity to RegActivity to WelcomeActivity, which then opens a prefilled LoginActivity.
 * The other tests cover local form checks and the server refusing a wrong code.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AppTestBase {
	private static final String PHONE = "13900000009";

	/** RegActivity with the phone typed and an SMS code asked for. */
	private RegActivity askCode(Intent intent) throws Exception {
		RegActivity reg = open(RegActivity.class, intent);
		type(reg, R.id.reg_phone, PHONE);
		click(reg, R.id.btn_yzm);
		waitFor(() -> withText(reg, "验证码已发送，请注意查收短信") != null);
		// Every later step types this code, so the test fails here if the server stored none.
		assertNotNull(server.smsCode(PHONE));
		press(reg, "确定");
		return reg;
	}

	private RegNextActivity next(RegActivity reg, String code) throws Exception {
		type(reg, R.id.reg_yzm, code);
		click(reg, R.id.reg_btn_next);
		// RegNextActivity is opened with the Intent RegActivity started, so it gets the phone and
		// code extras that screen put in.
		RegNextActivity next = open(RegNextActivity.class, nextStarted(reg));
		type(next, R.id.reg_username, "小刚");
		type(next, R.id.reg_pwd, "secret9");
		click(next, R.id.reg_btn);
		return next;
	}

	@Test
	public void signUpReturnsToLoginFilledInAndTheAccountLogsIn() throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		click(welcome, R.id.welcome_reg);
		Intent regIntent = nextStarted(welcome);
		RegActivity reg = askCode(regIntent);
		// The request Intent for receiveResult below; it names the screen RegActivity started.
		Intent nextIntent = new Intent(reg, RegNextActivity.class);
		RegNextActivity next = next(reg, server.smsCode(PHONE));
		waitFor(() -> withText(next, "注册成功，请登录") != null);
		press(next, "确定");
		assertTrue(next.isFinishing());

		// Each finished screen's result code and data are fed by hand to the screen below it.
		// RegActivity must finish on this result, and the welcome screen then starts login with
		// the data it got.
		shadowOf(reg).receiveResult(nextIntent, shadowOf(next).getResultCode(),
				shadowOf(next).getResultIntent());
		assertTrue(reg.isFinishing());
		shadowOf(welcome).receiveResult(regIntent, shadowOf(reg).getResultCode(),
				shadowOf(reg).getResultIntent());
		LoginActivity login = open(LoginActivity.class, nextStarted(welcome));
		// The prefilled phone and password show that the result Intents carried both values all
		// the way back to the login screen.
		assertEquals(PHONE, ((EditText) login.findViewById(R.id.login_phone)).getText().toString());
		assertEquals("secret9", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
		click(login, R.id.login_btn);
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void formsRefuseBadPhoneCodeNameAndPassword() throws Exception {
		RegActivity reg = open(RegActivity.class);
		// Seven digits fail the phone check on the device, so no code is requested for this
		// number.
		type(reg, R.id.reg_phone, "1234567");
		click(reg, R.id.btn_yzm);
		assertNotNull(withText(reg, "请输入正确的手机号"));
		assertNull(server.smsCode("1234567"));
		type(reg, R.id.reg_phone, PHONE);
		type(reg, R.id.reg_yzm, "123");
		click(reg, R.id.reg_btn_next);
		assertNotNull(withText(reg, "请输入6位数字的验证码"));
		// A three-digit code must stop the step before any screen starts.
		assertNull(shadowOf(reg).getNextStartedActivity());

		// RegNextActivity is built directly with the extras it reads, skipping the SMS step.
		Intent intent = new Intent().putExtra("phone", PHONE).putExtra("yzm", "123456");
		RegNextActivity next = Robolectric.buildActivity(RegNextActivity.class, intent).setup().get();
		// Digits in the nickname break the rule the message names.
		type(next, R.id.reg_username, "xiao123");
		type(next, R.id.reg_pwd, "secret9");
		click(next, R.id.reg_btn);
		assertNotNull(withText(next, "昵称只能用汉字或英文字母，汉字不能超过8个或英文字母不能超过16个"));
		press(next, "确定");
		type(next, R.id.reg_username, "小刚");
		// Five characters is below the six-character minimum.
		type(next, R.id.reg_pwd, "12345");
		click(next, R.id.reg_btn);
		assertNotNull(withText(next, "请输入6到16位密码"));
		assertFalse(next.isFinishing());
	}

	@Test
	public void serverRefusesWrongSmsCode() throws Exception {
		RegActivity reg = askCode(new Intent());
		// Same choice as in the reset test: the wrong code is guaranteed to differ from the real
		// one.
		String wrong = "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000";
		RegNextActivity next = next(reg, wrong);
		waitFor(() -> withText(next, "验证码错误") != null);
		assertNotNull(withText(next, "验证码错误"));
		assertFalse(next.isFinishing());
		// After the refused submit no result was set, so RegActivity would see RESULT_CANCELED and
		// stay.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(next).getResultCode());
	}
}
