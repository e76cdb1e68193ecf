/*
 * Checks where StartActivity goes at launch. With no saved user it opens welcome. With a saved
 * user it logs in again and opens main, or opens welcome when the server refuses that login.
 * Without a network it still opens main, which then shows a network message. savedUser leaves the
 * login stored but clears the in-memory user, so StartActivity has only the saved data to go on.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bratator.sc.util.ResUtil;
import com.bratator.sc.vo.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

public class StartTest extends AppTestBase {
	/** Logs in through LoginActivity (which saves the user), then forgets the in-memory user. */
	private String savedUser() throws Exception {
		String id = server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		login("13800000001", "secret1");
		// Clearing the in-memory user makes StartActivity depend on the stored user, as after a
		// restart.
		UserManager.getInstance().setCurrentUser(null);
		return id;
	}

	@Test
	public void withoutSavedUserOpensWelcome() throws Exception {
		StartActivity start = open(StartActivity.class);
		Intent next = nextStarted(start);
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedUserLogsInAgainAndOpensMain() throws Exception {
		String id = savedUser();
		server.setMoney(id, 5); // only a fresh login reply carries it
		StartActivity start = open(StartActivity.class);
		Intent next = nextStarted(start);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1005, next.getIntExtra("code", 0));
		assertEquals(id, UserManager.getInstance().getCurrentUser().getId());
		// setMoney stores fen, so the 5 yuan set above reads back as 500.
		assertEquals(500, UserManager.getInstance().getCurrentUser().getMoney());
	}

	@Test
	public void savedUserWhoseLoginIsRefusedOpensWelcome() throws Exception {
		savedUser();
		server.stop(); // a fresh server without the saved account refuses the login
		server = AppServer.start();
		// The app reads its server address from this preference, so it has to point at the new
		// server's port.
		ResUtil.setStringToPreferences(RuntimeEnvironment.getApplication(),
				"com.bratator.sc", "server_url", server.url());
		StartActivity start = open(StartActivity.class);
		Intent next = nextStarted(start);
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutNetworkOpensMainWithNetworkMessage() throws Exception {
		savedUser();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		StartActivity start = open(StartActivity.class);
		Intent next = nextStarted(start);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(withText(main, "网络异常，请检查您的网络连接"));
	}
}
