package com.bratator.sc;


import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bratator.sc.vo.FanItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the list and student page tests: the clock, the server's own view, list names. */
public abstract class ScreenTestBase extends AppTestBase {
	/**
	 * Every account in these tests uses this password.
	 */
	static final String PWD = "secret1";

	/** Calls the server as the account with this phone, as the app would; kv are name, value pairs. */
	JSONObject ask(String phone, String call, String... kv) throws Exception {
		return call(phone, PWD, call, kv);
	}

	/** Makes the two accounts friends on the server: a asks b (b's price is 1 yuan), b agrees. */
	void befriend(String aPhone, String aId, String bPhone, String bId) throws Exception {
		// The price "100" is in hundredths, i.e. 1 yuan. Each call resets a's balance to exactly 1
		// yuan, so befriend can be repeated.
		server.setMoney(aId, 1);
		ask(aPhone, "client_requestFriend.htm", "tid", bId, "price", "100");
		ask(bPhone, "client_agreeFriend.htm", "fid", aId);
	}

	/** Scrolls up to the top and back down to the end, as a user looking for more does. */
	static void scrollToEnd(AbsListView list) throws InterruptedException {
		// Going to the top first makes the later scroll to the end a fresh movement. That second
		// scroll is not waited for.
		list.smoothScrollToPosition(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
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
