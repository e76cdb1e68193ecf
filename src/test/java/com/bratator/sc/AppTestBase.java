package com.bratator.sc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratator.sc.util.Md5Util;
import com.bratator.sc.util.ResUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.UserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import de.greenrobot.event.EventBus;
import io.rong.imlib.LocalCloud;

/** Starts the server stand-in for each test and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		// The user and cloud state are cleared so nothing from an earlier test's login or messages
		// carries over.
		UserManager.getInstance().setCurrentUser(null);
		LocalCloud.reset();
		server = AppServer.start();
		// This can only be set after start, since the server's url is known only then.
		ResUtil.setStringToPreferences(RuntimeEnvironment.getApplication(), "com.bratator.sc",
				"server_url", server.url());
	}

	@After
	public void stopServer() throws Exception {
		// The dialog is dismissed before the server stops, so a dialog from this test cannot
		// outlive it.
		LoadingDialog.dismissInstance();
		server.stop();
		// The default EventBus is cleared so the next test gets a new bus with no subscribers from
		// finished activities.
		java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Runs the tasks due on the main looper (MovingScrollerShadow lets scroll animations end). */
	protected static void pump() {
		// idle runs only tasks already due. Delayed tasks need the clock moved, as waitFor does.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, its clock with it, until the condition holds (server replies arrive on it). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// This waits at most 250 × 20 ms = 5 s, in real time and in looper time. It returns
		// quietly on timeout, so callers assert afterwards.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			// The sleep gives the server thread real time to reply, and advanceBy lets delayed
			// looper tasks come due.
			Thread.sleep(20);
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			pump();
		}
	}

	/** Idles the main looper until the activity starts another one, and returns its intent. */
	protected static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first one found is kept in
		// the array.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertNotNull("no activity started", next[0]);
		return next[0];
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The first visible TextView (or button) in the activity's window showing exactly this text. */
	protected static TextView withText(Activity activity, String text) {
		return withText(activity.getWindow().getDecorView(), text);
	}

	private static TextView withText(View view, String text) {
		// isShown is false when the view or any parent is hidden, so hidden matches are skipped.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
				&& view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// The search is depth first in child order, and the first match wins.
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the alert or screen button that shows this text. */
	protected static void press(Activity activity, String text) {
		TextView view = withText(activity, text);
		assertNotNull("nothing shows " + text, view);
		view.performClick();
		pump();
	}

	/**
	 * The text is set directly, and no key events are sent.
	 */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		pump();
	}

	/** Calls the server as this account, from outside the app; kv are name, value pairs. */
	protected JSONObject call(String phone, String password, String name, String... kv) throws Exception {
		// The password goes as its md5Short, the form HttpUtilsTest finds stored for the user.
		// Only kv values are URL-encoded.
		StringBuilder form = new StringBuilder("phone=" + phone + "&password=" + Md5Util.md5Short(password));
		// kv must have even length, or kv[i + 1] goes out of bounds.
		for (int i = 0; i < kv.length; i += 2) {
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + name).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// An error status makes getInputStream throw, so the test fails rather than getting an
		// error body.
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** Adds an account on the server and logs in with it through LoginActivity. */
	protected MainActivity login(String phone, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pwd, password);
		click(login, R.id.login_btn);
		Intent main = nextStarted(login);
		// Robolectric does not launch the started activity, so MainActivity is built from its
		// intent.
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}
}
