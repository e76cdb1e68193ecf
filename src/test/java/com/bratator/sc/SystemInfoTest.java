/*
 * Tests the system-notice screen, which is fed by SYSTEM conversations from account "10001" in
 * LocalCloud. notices puts the messages there before login. openNotices logs in, waits until the
 * contacts know 10001, and opens the screen from the 消息 tab. The tests cover showing a notice,
 * paging by nine with a footer that loads more, swipe deletion that drops the conversation with
 * its last message, and clearing everything.
 */
package com.bratator.sc;

import static com.bratator.sc.MessagesTest.tap;
import static com.bratator.sc.MessagesTest.rowOf;
import static com.bratator.sc.MessagesTest.swipeLeft;
import static com.bratator.sc.MessagesTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.rong.app.RongCloudContext;
import io.rong.imlib.LocalCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class SystemInfoTest extends AppTestBase {
	private static final Conversation.ConversationType SYSTEM = Conversation.ConversationType.SYSTEM;

	private static void notices(String... texts) {
		for (String text : texts) {
			LocalCloud.receive(SYSTEM, "10001", TextMessage.obtain(text));
		}
	}

	/** Logs in and opens 系统消息 from the contacts of the 消息 tab. */
	private SystemInfoActivity openNotices() throws Exception {
		server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		MainActivity main = login("13800000001", "secret1");
		waitFor(() -> RongCloudContext.getInstance().getUserInfosById("10001") != null);
		click(main, R.id.mes_menu);
		waitFor(() -> rowOf(main, "系统消息") != null);
		tapRow(main, "系统消息");
		SystemInfoActivity screen = Robolectric.buildActivity(SystemInfoActivity.class, nextStarted(main))
				.setup().get();
		waitFor(() -> rows(screen) > 0);
		return screen;
	}

	private static int rows(SystemInfoActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.system_info_list_view);
		// The adapter's count includes footer views, such as the load-more row, so they are
		// subtracted to count only notices.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void noticeToSystemAccountShows() throws Exception {
		notices("欢迎来到疯大大");
		SystemInfoActivity screen = openNotices();
		assertNotNull(withText(screen, "欢迎来到疯大大"));
	}

	@Test
	public void noticesComeInPagesOfNine() throws Exception {
		for (int i = 1; i <= 12; i++) {
			notices("通知" + i);
		}
		SystemInfoActivity screen = openNotices();
		// Of twelve notices the first page shows nine, the newest 通知12 down to 通知4, so 通知3 is not
		// yet shown.
		assertEquals(9, rows(screen));
		assertNull(withText(screen, "通知3"));
		ListView list = (ListView) screen.findViewById(R.id.system_info_list_view);
		// The last child is the footer; tapping it loads the remaining three.
		tap(list.getChildAt(list.getChildCount() - 1));
		waitFor(() -> rows(screen) == 12);
		assertEquals(12, rows(screen));
		// Scrolling to the last row creates the oldest notice's view, so withText can find it.
		list.setSelection(11);
		waitFor(() -> withText(screen, "通知1") != null);
		assertNotNull(withText(screen, "通知1"));
	}

	@Test
	public void swipeDeletesNoticeAndLastTakesConversation() throws Exception {
		notices("通知一", "通知二");
		SystemInfoActivity screen = openNotices();
		swipeLeft(screen, "通知二");
		press(screen, "删除");
		waitFor(() -> withText(screen, "通知二") == null);
		assertNull(withText(screen, "通知二"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// One message is left in the history, and the conversation stays while any message
		// remains.
		assertEquals(1, LocalCloud.getHistoryMessages(SYSTEM, "10001", -1, 10).size());
		assertNotNull(LocalCloud.getConversation(SYSTEM, "10001"));
		swipeLeft(screen, "通知一");
		press(screen, "删除");
		assertEquals(0, rows(screen));
		// Deleting the last notice removes the conversation as well.
		assertNull(LocalCloud.getConversation(SYSTEM, "10001"));
	}

	@Test
	public void clearRemovesAllNotices() throws Exception {
		notices("通知一", "通知二");
		SystemInfoActivity screen = openNotices();
		click(screen, R.id.text_right);
		assertNotNull(withText(screen, "确定清空所有系统消息?"));
		press(screen, "确定");
		assertEquals(0, rows(screen));
		assertEquals("全部清空成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, LocalCloud.getHistoryMessages(SYSTEM, "10001", -1, 10).size());
		assertNull(LocalCloud.getConversation(SYSTEM, "10001"));
	}
}
