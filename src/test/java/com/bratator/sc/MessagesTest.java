/*
 * Tests the messages tab end to end against the server and LocalCloud. It covers contact order, a
 * recreated MainActivity, opening a private chat, the unread badge, a request agreed from
 * NewFriendListActivity, and how the message settings shape notifications. seedFriends makes two
 * accounts friends only through the server's request and agree calls. openMessages logs in, waits
 * until the IM context knows the friend, then opens the tab. The row helpers find list rows by
 * their text and act on them as a finger would, pumping the main looper afterwards.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratator.sc.vo.ContactItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.app.RongCloudContext;
import io.rong.imlib.LocalCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class MessagesTest extends AppTestBase {

	/** Clicks the view and runs what it posts. */
	static void tap(View view) {
		view.performClick();
		pump();
	}

	/** The row of a ListView in the activity that shows this text, or null. */
	static View rowOf(Activity activity, String text) {
		return rowOf(activity.getWindow().getDecorView(), text, false);
	}

	/**
	 * Walks only visible views. inRow turns true below any ListView, so only a TextView inside a
	 * list row can match. The match is reported as the ListView's direct child that holds it, for
	 * example the whole contact row rather than its name label.
	 */
	private static View rowOf(View view, String text, boolean inRow) {
		if (!view.isShown()) {
			return null;
		}
		if (inRow && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = rowOf(group.getChildAt(i), text, inRow || view instanceof ListView);
				if (found != null) {
					return view instanceof ListView ? group.getChildAt(i) : found;
				}
			}
		}
		return null;
	}

	/** Swipes the row with this text to the left, as a finger does. */
	static void swipeLeft(Activity activity, String text) {
		View row = rowOf(activity, text);
		ListView list = (ListView) row.getParent();
		// The press starts at the list's horizontal middle on the row's vertical centre. Move and
		// up go to a tenth of that x: width 720 gives x 360 and then 36, a leftward drag of 324
		// pixels, with 20 ms between steps.
		float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], i == 0 ? x : x - x * 0.9f, y, 0);
			list.dispatchTouchEvent(event);
			// Each obtained event goes back to the pool with recycle once it has been dispatched.
			event.recycle();
		}
		pump();
	}

	static void tapRow(Activity activity, String text) {
		View row = rowOf(activity, text);
		assertNotNull("no row shows " + text, row);
		ListView list = (ListView) row.getParent();
		// performItemClick needs the adapter position and id, which come from where the row sits
		// in the list.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		pump();
	}

	/** Seeds 小明 (13800000001) and his friend 小红 (13800000002) made through the server; returns 小红's id. */
	String seedFriends() throws Exception {
		String me = server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		String friend = server.addAccount("13800000002", "secret2", "小红", 0, "清华");
		server.setMoney(friend, 10);
		// Both calls go to the server from outside the app, so the app learns of the friendship
		// only through what the server sends it.
		call("13800000002", "secret2", "client_requestFriend.htm", "tid", me, "price", "100");
		call("13800000001", "secret1", "client_agreeFriend.htm", "fid", friend);
		return friend;
	}

	/** Logs in as 小明 and opens the 消息 tab once his friends are stored. */
	MainActivity openMessages(String friend) throws Exception {
		MainActivity main = login("13800000001", "secret1");
		// The tab is opened only after isFriend holds, so the friend's row can appear in the
		// contact list.
		waitFor(() -> RongCloudContext.getInstance().isFriend(friend));
		click(main, R.id.mes_menu);
		waitFor(() -> rowOf(main, "小红") != null);
		return main;
	}

	@Test
	public void contactsListServerFriendsAfterSystemEntries() throws Exception {
		String friend = seedFriends();
		MainActivity main = openMessages(friend);
		ListView list = (ListView) main.findViewById(R.id.contact_list_view);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ContactItem) list.getAdapter().getItem(i)).getName());
		}
		// The two system entries lead the adapter, and the server friend follows them.
		assertEquals(Arrays.asList("新好友消息", "系统消息", "小红"), names);
		assertNotNull(rowOf(main, "小红"));
	}

	@Test
	public void messageTabWorksInRecreatedMain() throws Exception {
		String friend = seedFriends();
		// The logged-in MainActivity is used only for its intent; a second activity is built from
		// that intent and recreated.
		Intent intent = login("13800000001", "secret1").getIntent();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		controller.recreate(); // as after a rotation: the fragments come back from the saved state
		MainActivity main = controller.get();
		waitFor(() -> RongCloudContext.getInstance().isFriend(friend));
		click(main, R.id.mes_menu);
		waitFor(() -> rowOf(main, "小红") != null);
		assertNotNull(rowOf(main, "小红"));
	}

	@Test
	public void friendRowOpensPrivateChat() throws Exception {
		String friend = seedFriends();
		MainActivity main = openMessages(friend);
		tapRow(main, "小红");
		Intent chat = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		// The chat opens as ACTION_VIEW on a rong conversation URI carrying the friend's id and
		// Uri.encode of the name 小红.
		assertEquals("rong://com.bratator.sc/conversation/private?targetId=" + friend + "&title=" + Uri.encode("小红"),
				chat.getDataString());
	}

	@Test
	public void unreadBadgeFollowsMessages() throws Exception {
		String friend = seedFriends();
		MainActivity main = openMessages(friend);
		TextView badge = (TextView) main.findViewById(R.id.de_num);
		LocalCloud.receive(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("你好"));
		// One private message makes the badge show 1.
		waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString()));
		assertEquals("1", badge.getText().toString());
		for (int i = 0; i < 99; i++) {
			// System messages from sender 10001 count toward the same badge as private ones: 1
			// plus 99 makes 100 unread.
			LocalCloud.receive(Conversation.ConversationType.SYSTEM, "10001", TextMessage.obtain("通知" + i));
		}
		// At 100 unread the badge shows ..., while 99 unread shows as digits, so the switch lies
		// between those two counts.
		waitFor(() -> "...".equals(badge.getText().toString()));
		assertEquals("...", badge.getText().toString());
		tapRow(main, "小红"); // reading the chat leaves the notices unread
		waitFor(() -> "99".equals(badge.getText().toString()));
		assertEquals("99", badge.getText().toString());
	}

	@Test
	public void agreedRequestJoinsContactsThroughServerNotices() throws Exception {
		String me = server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		server.setMoney(server.addAccount("13800000002", "secret2", "小红", 0, "清华"), 10);
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.mes_menu);
		waitFor(() -> rowOf(main, "新好友消息") != null);
		TextView badge = (TextView) main.findViewById(R.id.de_num);
		call("13800000002", "secret2", "client_requestFriend.htm", "tid", me, "price", "100");
		// The request sent from outside reaches the app as a server notice and counts as one
		// unread before the request list is opened.
		waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString()));
		assertEquals("1", badge.getText().toString());
		NewFriendListActivity requests = open(NewFriendListActivity.class);
		waitFor(() -> rowOf(requests, "小红") != null);
		// The agree button is searched for inside the row that rowOf returned, so only 小红's
		// request is answered.
		tap(rowOf(requests, "小红").findViewById(R.id.newFri_btn_agree));
		waitFor(() -> rowOf(main, "小红") != null);
		assertNotNull(rowOf(main, "小红"));
	}

	@Test
	public void messageSettingsDecideNotifications() throws Exception {
		String friend = seedFriends();
		openMessages(friend);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		Message hello = LocalCloud.receive(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("你好"));
		pump();
		// The message id returned by receive is the id the notification is expected to be posted
		// under, so the notification is looked up directly.
		Notification shown = notifications.getNotification(hello.getMessageId());
		assertEquals("小红", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("你好", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Vibration and sound are read from the notification's channel, where Android keeps them
		// from API 26 on.
		NotificationChannel channel = manager.getNotificationChannel(shown.getChannelId());
		assertTrue(channel.shouldVibrate());
		assertNotNull(channel.getSound());

		MessageSetActivity set = open(MessageSetActivity.class);
		click(set, R.id.tog_shock);
		Message again = LocalCloud.receive(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("在吗"));
		pump();
		shown = notifications.getNotification(again.getMessageId());
		// The channel is looked up again from the new notification, since turning vibration off
		// may put it on a different channel.
		channel = manager.getNotificationChannel(shown.getChannelId());
		assertFalse(channel.shouldVibrate());
		assertNotNull(channel.getSound());

		click(set, R.id.tog_mes);
		Message muted = LocalCloud.receive(Conversation.ConversationType.PRIVATE, friend, TextMessage.obtain("再见"));
		pump();
		// With tog_mes off, nothing is posted, so the manager still holds only the first two
		// notifications.
		assertNull(notifications.getNotification(muted.getMessageId()));
		assertEquals(2, notifications.size());
	}
}
