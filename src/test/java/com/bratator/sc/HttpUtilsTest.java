/*
 * Checks how a password change ends. A refusal from the server shows its message, keeps the screen
 * open and leaves the stored hash as md5Short of the old password. A request abandoned with back
 * delivers nothing: no success toast, no finish and no change to the password.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import com.bratator.sc.util.Md5Util;
import com.bratator.sc.vo.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HttpUtilsTest extends AppTestBase {
	private static final String PHONE = "13800000001";

	private PwdUpdateActivity updatePassword(String old) throws Exception {
		server.addAccount(PHONE, "secret1", "小明", 1, "北大");
		login(PHONE, "secret1");
		PwdUpdateActivity pwd = open(PwdUpdateActivity.class);
		type(pwd, R.id.pwd_old, old);
		type(pwd, R.id.new_pwd, "secret2");
		type(pwd, R.id.new_pwd_repet, "secret2");
		// performClick without pump leaves the request in flight, so the back-press test can stop
		// it before any reply is handled.
		pwd.findViewById(R.id.update_pwd_btn).performClick();
		return pwd;
	}

	@Test
	public void refusedReplyShowsItsMessageAndStops() throws Exception {
		PwdUpdateActivity pwd = updatePassword("wrong12");
		waitFor(() -> withText(pwd, "旧密码不正确") != null);
		assertNotNull(withText(pwd, "旧密码不正确"));
		assertFalse(pwd.isFinishing());
		assertEquals(Md5Util.md5Short("secret1"),
				UserManager.getInstance().getCurrentUser().getPassword());
	}

	@Test
	public void stoppedRequestDeliversNothing() throws Exception {
		PwdUpdateActivity pwd = updatePassword("secret1");
		pwd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The toast is expected never to appear, so this waitFor simply runs the looper and clock
		// through its full 250 rounds of 20 ms.
		waitFor(() -> ShadowToast.showedToast("密码修改成功"));
		assertFalse(ShadowToast.showedToast("密码修改成功"));
		assertFalse(pwd.isFinishing());
		assertEquals(Md5Util.md5Short("secret1"),
				UserManager.getInstance().getCurrentUser().getPassword());
	}
}
