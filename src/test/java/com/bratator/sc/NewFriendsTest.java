/*
 * Checks the new-friend request screen: agreeing, swipe-deleting one request, clearing all
 * requests, refusing to agree without enough balance, and a request withdrawn while it is shown.
 * Requests are made through direct server calls before login. The LocalCloud system conversation
 * "10000" stands for the notices that must disappear with the last request. Server state is read
 * back as the receiving account.
 */
package com.bratator.sc;

import static com.bratator.sc.MessagesTest.rowOf;
import static com.bratator.sc.MessagesTest.tap;
import static com.bratator.sc.MessagesTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.LocalCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

public class NewFriendsTest extends AppTestBase {
	/**
	 * Server id of 小明, set when his account is added and sent as tid in each friend request.
	 */
	private String me;

	/** 小明 (13800000001) gets a friend request at 1 yuan from each name. */
	private void seedRequests(String... names) throws Exception {
		me = server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		for (int i = 0; i < names.length; i++) {
			// Requester phones run 13900000000, 13900000001 and so on, which works for up to ten
			// names. From the eleventh name on, the number grows to 12 digits.
			String phone = "1390000000" + i;
			// Each requester gets 10 yuan so it can pay the price of 100 hundredths, 1 yuan, sent
			// with its request.
			server.setMoney(server.addAccount(phone, "secret2", names[i], 0, "清华"), 10);
			call(phone, "secret2", "client_requestFriend.htm", "tid", me, "price", "100");
		}
	}

	private NewFriendListActivity openRequests(String firstName) throws Exception {
		login("13800000001", "secret1");
		NewFriendListActivity screen = open(NewFriendListActivity.class);
		waitFor(() -> withText(screen, firstName) != null);
		assertNotNull(withText(screen, firstName));
		return screen;
	}

	private JSONObject pending() throws Exception {
		return call("13800000001", "secret1", "client_getNewFriends.htm");
	}

	@Test
	public void agreeMakesFriendsOnServer() throws Exception {
		seedRequests("小红");
		// The system notice arrives before the screen opens, so its removal after the last agree
		// can be checked.
		LocalCloud.receive(Conversation.ConversationType.SYSTEM, "10000", ContactNotificationMessage.obtain("小红请求加好友"));
		NewFriendListActivity screen = openRequests("小红");
		assertNotNull(withText(screen, "Ta支付1元，请求加好友"));
		tap(rowOf(screen, "小红").findViewById(R.id.newFri_btn_agree));
		waitFor(() -> withText(screen, "小红") == null);
		assertNull(withText(screen, "小红"));
		assertEquals(1, call("13800000001", "secret1", "client_getFriends.htm").getJSONArray("friends").length());
		assertEquals("已经成功添加为好友，会话金额会在24小时后结算", ShadowToast.getTextOfLatestToast());
		// the last request gone, its notices go too
		assertNull(LocalCloud.getConversation(Conversation.ConversationType.SYSTEM, "10000"));
	}

	@Test
	public void swipeDeletesOneRequest() throws Exception {
		seedRequests("小红", "小兰");
		NewFriendListActivity screen = openRequests("小红");
		// The swipe reveals the row's delete action, which is then confirmed.
		swipeLeft(screen, "小红");
		press(screen, "删除");
		waitFor(() -> withText(screen, "小红") == null);
		assertNull(withText(screen, "小红"));
		assertNotNull(withText(screen, "小兰"));
		JSONArray left = pending().getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals("小兰", left.getJSONObject(0).getString("name"));
	}

	@Test
	public void clearDropsAllRequestsAndTheirNotices() throws Exception {
		seedRequests("小红", "小兰");
		LocalCloud.receive(Conversation.ConversationType.SYSTEM, "10000", ContactNotificationMessage.obtain("小红请求加好友"));
		NewFriendListActivity screen = openRequests("小红");
		// Here the title bar's right button clears all requests after a confirmation dialog.
		click(screen, R.id.text_right);
		assertNotNull(withText(screen, "确定清空所有好友请求?"));
		press(screen, "确定");
		waitFor(() -> LocalCloud.getConversation(Conversation.ConversationType.SYSTEM, "10000") == null);
		assertEquals(0, pending().getJSONArray("data").length());
		assertNull(withText(screen, "小红"));
		assertNull(withText(screen, "小兰"));
		assertNull(LocalCloud.getConversation(Conversation.ConversationType.SYSTEM, "10000"));
	}

	@Test
	public void payingForFriendNeedsBalance() throws Exception {
		me = server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		// 小明 sets a price of -200 and is given no setMoney. Agreeing would mean paying out 2 yuan
		// he does not have, so the request must stay both on screen and on the server.
		call("13800000001", "secret1", "client_modifyMyInfo.htm", "price", "-200");
		server.setMoney(server.addAccount("13900000000", "secret2", "小红", 0, "清华"), 0);
		call("13900000000", "secret2", "client_requestFriend.htm", "tid", me, "price", "-200");
		NewFriendListActivity screen = openRequests("小红");
		assertNotNull(withText(screen, "Ta请求加好友，您将倒贴-2元"));
		View agree = rowOf(screen, "小红").findViewById(R.id.newFri_btn_agree);
		tap(agree);
		assertEquals("您的余额不足，请参加摸钱游戏获取现金或者充值", ShadowToast.getTextOfLatestToast());
		assertNotNull(withText(screen, "小红"));
		assertEquals(1, pending().getJSONArray("data").length());
	}

	@Test
	public void withdrawnRequestShowsServerReason() throws Exception {
		seedRequests("小红");
		NewFriendListActivity screen = openRequests("小红");
		// Removes the request on the server while the screen still shows it, so the agree tap
		// refers to a request that no longer exists.
		call("13800000001", "secret1", "client_delFriendRequest.htm");
		View agree = rowOf(screen, "小红").findViewById(R.id.newFri_btn_agree);
		tap(agree);
		// The agree button coming back enabled marks the end of the attempt, and the toast then
		// carries the server's message.
		waitFor(() -> agree.isEnabled());
		assertEquals("该好友请求不存在", ShadowToast.getTextOfLatestToast());
		assertNotNull(withText(screen, "小红"));
	}
}
