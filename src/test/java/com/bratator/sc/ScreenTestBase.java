package com.bratator.sc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bratator.sc.util.Md5Util;
import com.bratator.sc.vo.FanItem;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps shared by the list and student page tests: the clock, the server's own view, list names. */
public abstract class ScreenTestBase extends AppTestBase {
	static final String PWD = "secret1";

	/** Lets server replies arrive and the clock run (delayed refreshes, animations) until the condition holds. */
	static void settle(BooleanSupplier condition) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// One task at a time: a scroller that posts itself again only ends as the clock runs.
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			for (int n = 0; n < 50 && !looper.isIdle(); n++)
				looper.runOneTask();
		}
	}

	/** Calls the server as the account with this phone, as the app would; kv are name, value pairs. */
	JSONObject ask(String phone, String call, String... kv) throws Exception {
		StringBuilder form = new StringBuilder("phone=" + phone + "&password=" + Md5Util.md5Short(PWD));
		for (int i = 0; i < kv.length; i += 2)
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + call).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(body);
		}
		return new JSONObject(body.toString("UTF-8"));
	}

	/** Makes the two accounts friends on the server: a asks b (b's price is 1 yuan), b agrees. */
	void befriend(String aPhone, String aId, String bPhone, String bId) throws Exception {
		server.setMoney(aId, 1);
		ask(aPhone, "client_requestFriend.htm", "tid", bId, "price", "100");
		ask(bPhone, "client_agreeFriend.htm", "fid", aId);
	}

	/** Scrolls up to the top and back down to the end, as a user looking for more does. */
	static void scrollToEnd(AbsListView list) throws InterruptedException {
		list.smoothScrollToPosition(0);
		settle(() -> list.getFirstVisiblePosition() == 0);
		list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
	}

	/** The names of the people a list or grid shows, in order. */
	static List<String> names(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof FanItem)
				names.add(((FanItem) list.getAdapter().getItem(i)).getName());
		return names;
	}
}
