/*
 * Checks two MainActivity behaviours. With no active network, a notice passed in the intent leads
 * through a dialog to the system settings screen. Pressing back twice within two seconds exits the
 * app. The second test catches System.exit with a temporary SecurityManager and puts the previous
 * one back in a finally block.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class NetworkCheckTest extends AppTestBase {
	@Test
	public void withoutNetworkDialogLeadsToSystemSettings() throws Exception {
		server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		login("13800000001", "secret1");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the shadowed ConnectivityManager report being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// as StartActivity opens it when the login reply carries a notice
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("code", 1002).putExtra("mes", "请检查网络设置");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// the alert is the last view in the content; the "我的" page has a "设置" row too
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		find(content.getChildAt(content.getChildCount() - 1), "设置").performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		// Started intents come out oldest first, so earlier ones are skipped until the settings
		// action appears. A null result means the list ran out without finding it.
		do {
			next = shadowOf(main).getNextStartedActivity();
		} while (next != null && !Settings.ACTION_SETTINGS.equals(next.getAction()));
		assertNotNull("settings not opened", next);
	}

	/**
	 * Depth-first search for the first TextView whose text equals the string exactly. It returns
	 * null when neither the view nor any descendant matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void secondBackWithinTwoSecondsFinishesMain() throws Exception {
		server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		MainActivity main = login("13800000001", "secret1");
		// The flag is static, so it is reset here. Otherwise a value left by an earlier test could
		// turn the first press into the exiting one.
		MainActivity.backPressedOnce = false;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() { // the app leaves with System.exit
			// Allowing every other permission lets the test keep running and later put the old
			// manager back.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertFalse(main.isFinishing());
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			// Waits at most 200 × 20 ms, four seconds, for the flag to drop, so the next press
			// counts as a first press again.
			for (int i = 0; i < 200 && MainActivity.backPressedOnce; i++) {
				Thread.sleep(20); // ExitTimerTask ends the two seconds
			}
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertFalse(main.isFinishing());
			// Two toasts means the second press showed the hint again instead of exiting.
			assertEquals(2, ShadowToast.shownToastCount());
			try {
				// This press comes right after the second, inside two seconds, so it exits with
				// status 0, which the manager turns into this exception.
				main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			} catch (SecurityException exit) {
				assertEquals("exit 0", exit.getMessage());
			}
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}
}
