/*
 * Checks the follows, fans and bill lists that open from the my-info tab, each paged from the
 * server. seed creates me, verified, plus n others, and keeps my id in me. openFromMyInfo taps a
 * row, checks which activity the started intent names, and builds that activity from the intent.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratator.sc.vo.Bill;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ListsTest extends ScreenTestBase {
	static final String ME = "13800000001";
	String me;
	MainActivity main;

	/** Me (verified) and n others s0.. on the server; returns their ids. */
	List<String> seed(int n) {
		me = server.addAccount(ME, PWD, "我", 1, "北大");
		server.verify(me);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < n; i++)
			ids.add(server.addAccount("1390000" + String.format("%04d", i), PWD, "s" + i, 0, "清华"));
		return ids;
	}

	/** Taps the row of the "my info" tab and opens the screen it starts. */
	<T extends Activity> T openFromMyInfo(int row, Class<T> type) throws Exception {
		click(main, row);
		Intent next = nextStarted(main);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void followsAndFansListsPageThroughTheServersLists() throws Exception {
		List<String> ids = seed(11);
		for (String id : ids)
			ask(ME, "client_follow.htm", "tid", id, "opt", "1");
		ask("13900000003", "client_follow.htm", "tid", me, "opt", "1");
		main = login(ME, PWD);

		FansListActivity follows = openFromMyInfo(R.id.lay_my_follows, FansListActivity.class);
		assertEquals("我的关注", ((TextView) follows.findViewById(R.id.top_title)).getText().toString());
		ListView list = (ListView) follows.findViewById(R.id.fans_list_view);
		// First page: 9 of the 11 follows. Scrolling to the end loads the other 2, and s10, the
		// last one followed, ends the list.
		waitFor(() -> names(list).size() == 9);
		assertEquals(9, names(list).size());
		scrollToEnd(list);
		waitFor(() -> names(list).size() == 11);
		assertEquals("s10", names(list).get(10));

		FansListActivity fans = openFromMyInfo(R.id.lay_my_fans, FansListActivity.class);
		assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.top_title)).getText().toString());
		ListView fansList = (ListView) fans.findViewById(R.id.fans_list_view);
		waitFor(() -> names(fansList).size() == 1);
		assertEquals("s3", names(fansList).get(0));
	}

	static List<String> bills(ListView list) {
		List<String> bills = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Bill) {
				Bill bill = (Bill) list.getAdapter().getItem(i);
				// Rows whose item is not a Bill are skipped; each bill is written as type, a space
				// and the money, for example 好友请求 -100.
				bills.add(bill.getType() + " " + bill.getMoney());
			}
		return bills;
	}

	@Test
	public void billListShowsCashOutsAndFriendRequestsNewestFirst() throws Exception {
		List<String> ids = seed(10);
		// The balance is 200 before the requests and is set to 50 after login; the label must show
		// the later value, formatted with two decimals as 50.00元.
		server.setMoney(me, 200);
		ask(ME, "client_cashBill.htm", "money", "10000", "alipay", "me@example.com");
		for (String id : ids)
			ask(ME, "client_requestFriend.htm", "tid", id, "price", "100");
		main = login(ME, PWD);
		server.setMoney(me, 50);

		BillListActivity bill = openFromMyInfo(R.id.lay_my_bill, BillListActivity.class);
		ListView list = (ListView) bill.findViewById(R.id.bill_list_view);
		waitFor(() -> bills(list).size() == 10);
		assertEquals(10, bills(list).size());
		// Newest first: the last friend request heads the first page of 10, and the cash-out, made
		// before all of them, is row 11 once the second page loads.
		assertEquals("好友请求 -100", bills(list).get(0));
		assertEquals("50.00元", ((TextView) bill.findViewById(R.id.bill_balance)).getText().toString());
		scrollToEnd(list);
		waitFor(() -> bills(list).size() == 11);
		assertEquals("提现 -10000", bills(list).get(10));
	}
}
