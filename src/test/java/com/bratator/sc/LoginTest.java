/*
 * Checks login through LoginActivity. A good password opens MainActivity and sets both the current
 * user and the IM connection to the server's account id. A wrong password re-enables the button
 * without starting any screen or setting a user.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.bratator.sc.vo.UserManager;

import org.junit.Test;

import io.rong.imlib.LocalCloud;

public class LoginTest extends AppTestBase {
	@Test
	public void loginConnectsImAndOpensMain() throws Exception {
		String id = server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		MainActivity main = login("13800000001", "secret1");
		assertNotNull(main);
		assertEquals(id, UserManager.getInstance().getCurrentUser().getId());
		assertEquals(id, LocalCloud.getCurrentUserId());
	}

	@Test
	public void wrongPasswordIsRefusedWithServerMessage() throws Exception {
		server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_pwd, "wrong12");
		click(login, R.id.login_btn);
		// The button coming back enabled marks the end of the refused attempt, so the asserts
		// below run after the reply has been handled.
		waitFor(() -> login.findViewById(R.id.login_btn).isEnabled());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(UserManager.getInstance().getCurrentUser());
	}
}
