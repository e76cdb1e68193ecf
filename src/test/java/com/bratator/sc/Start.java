package com.bratator.sc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bratator.sc.util.ResUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * The app's start here, where Robolectric is its host: starts the server stand-in on loopback,
 * points the app's server setting at it, lets Robolectric create the application and
 * StartActivity as Android would, runs the main looper until StartActivity moves on, and prints
 * the screen it moved to.
 */
public class Start {
	public static void main(String[] args) {
		// Runs Run under JUnit so that RobolectricTestRunner sets up the Android environment the
		// activities need.
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit code is 0 only when the run had no failures.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			AppServer server = AppServer.start();
			// Stored before StartActivity is built, so the app's first request reaches this
			// server.
			ResUtil.setStringToPreferences(RuntimeEnvironment.getApplication(), "com.bratator.sc",
					"server_url", server.url());
			StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
			Intent next = null;
			// At most 100 rounds of 50 ms, about 5 seconds. The sleep lets background replies
			// arrive, and idle runs what they posted to the main looper.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			// Reaching nothing is only printed, never treated as a failure.
			server.stop();
			System.out.println("StartActivity moved on to "
					+ (next == null ? "nothing" : next.getComponent().getShortClassName()));
		}
	}
}
