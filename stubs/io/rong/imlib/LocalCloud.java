/* Stand-in for the RongCloud IM SDK's local store and its cloud, which no registry serves: keeps
 * tokens, conversations, messages, unread counts and cached user infos in memory (static state,
 * one process). Callbacks are posted to the main looper, as the SDK answers asynchronously; under
 * Robolectric a test idles the main looper to run them.
 *
 * Test-facing calls: getToken(userId) (what the app server hands out at login), receive(...) (the
 * remote party sends a message), reset(), getCurrentUserId(). */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LocalCloud {

	private static Context context;
	private static String currentUserId;
	private static final Map<String, String> tokens = new HashMap<String, String>();
	/** Every stored message, oldest first (message ids grow with each message). */
	private static final List<Message> messages = new ArrayList<Message>();
	/** Listed conversations (key type:targetId) and the ids of their unread messages. */
	private static final Map<String, List<Integer>> conversations = new LinkedHashMap<String, List<Integer>>();
	private static final Map<String, UserInfo> userInfos = new HashMap<String, UserInfo>();
	private static int nextMessageId = 1;
	private static RongIMClient.OnReceiveMessageListener receiveListener;
	private static RongIM.OnReceiveUnreadCountChangedListener unreadListener;
	private static Conversation.ConversationType[] unreadTypes;
	private static int lastToldUnread = -1;

	private LocalCloud() {
	}

	// ---- test-facing ----

	/** The token the cloud issues for this user (the same one each time); connect accepts it. */
	public static synchronized String getToken(String userId) {
		for (Map.Entry<String, String> entry : tokens.entrySet()) {
			if (entry.getValue().equals(userId)) {
				return entry.getKey();
			}
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, userId);
		return token;
	}

	/** The remote party senderUserId sends content into the conversation (type, targetId). */
	public static Message receive(Conversation.ConversationType type, String targetId,
			String senderUserId, MessageContent content) {
		final Message message;
		final RongIMClient.OnReceiveMessageListener listener;
		synchronized (LocalCloud.class) {
			long now = System.currentTimeMillis();
			message = new Message(nextMessageId++, type, targetId, senderUserId, content, now, now);
			messages.add(message);
			String key = key(type, targetId);
			List<Integer> unread = conversations.get(key);
			if (unread == null) {
				unread = new ArrayList<Integer>();
				conversations.put(key, unread);
			}
			unread.add(message.getMessageId());
			listener = receiveListener;
		}
		if (listener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onReceived(message, 0);
				}
			});
		}
		unreadChanged(false);
		return message;
	}

	/** The target itself sends content (a system account such as 10001, or a friend). */
	public static Message receive(Conversation.ConversationType type, String targetId,
			MessageContent content) {
		return receive(type, targetId, targetId, content);
	}

	/** Forgets everything: tokens, connection, conversations, messages, listeners, caches. */
	public static synchronized void reset() {
		currentUserId = null;
		tokens.clear();
		messages.clear();
		conversations.clear();
		userInfos.clear();
		nextMessageId = 1;
		receiveListener = null;
		unreadListener = null;
		unreadTypes = null;
		lastToldUnread = -1;
	}

	/** The user connected with the last accepted token, or null. */
	public static synchronized String getCurrentUserId() {
		return currentUserId;
	}

	// ---- used by the SDK stand-in ----

	public static synchronized void setContext(Context appContext) {
		context = appContext;
	}

	public static synchronized Context getContext() {
		return context;
	}

	/** The user the token was issued for, or null when the cloud never issued it. */
	public static synchronized String connect(String token) {
		String userId = tokens.get(token);
		if (userId != null) {
			currentUserId = userId;
		}
		return userId;
	}

	public static synchronized void cacheUserInfo(UserInfo userInfo) {
		userInfos.put(userInfo.getUserId(), userInfo);
	}

	public static synchronized void setOnReceiveMessageListener(
			RongIMClient.OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	public static void setOnReceiveUnreadCountChangedListener(
			RongIM.OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		synchronized (LocalCloud.class) {
			unreadListener = listener;
			unreadTypes = types;
		}
		unreadChanged(true);
	}

	/** The listed conversation, or null when there is none. */
	public static synchronized Conversation getConversation(Conversation.ConversationType type,
			String targetId) {
		List<Integer> unread = conversations.get(key(type, targetId));
		if (unread == null) {
			return null;
		}
		int latest = 0;
		for (Message message : messages) {
			if (sameConversation(message, type, targetId)) {
				latest = message.getMessageId();
			}
		}
		UserInfo info = userInfos.get(targetId);
		String title = (info != null && info.getName() != null) ? info.getName() : targetId;
		return new Conversation(type, targetId, title, latest, unread.size());
	}

	/** Messages older than oldestMessageId (all when it is not positive), newest first, at most count. */
	public static synchronized List<Message> getHistoryMessages(Conversation.ConversationType type,
			String targetId, int oldestMessageId, int count) {
		List<Message> result = new ArrayList<Message>();
		for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
			Message message = messages.get(i);
			if (sameConversation(message, type, targetId)
					&& (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId)) {
				result.add(message);
			}
		}
		return result;
	}

	public static void deleteMessages(int[] messageIds) {
		synchronized (LocalCloud.class) {
			List<Integer> ids = new ArrayList<Integer>();
			for (int id : messageIds) {
				ids.add(id);
			}
			for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
				if (ids.contains(it.next().getMessageId())) {
					it.remove();
				}
			}
			for (List<Integer> unread : conversations.values()) {
				unread.removeAll(ids);
			}
		}
		unreadChanged(false);
	}

	/** Drops the conversation's messages; the conversation itself stays listed. */
	public static void clearMessages(Conversation.ConversationType type, String targetId) {
		synchronized (LocalCloud.class) {
			for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
				if (sameConversation(it.next(), type, targetId)) {
					it.remove();
				}
			}
			List<Integer> unread = conversations.get(key(type, targetId));
			if (unread != null) {
				unread.clear();
			}
		}
		unreadChanged(false);
	}

	/** Takes the conversation off the list (its messages stay stored); false when it was not listed. */
	public static boolean removeConversation(Conversation.ConversationType type, String targetId) {
		boolean removed;
		synchronized (LocalCloud.class) {
			removed = conversations.remove(key(type, targetId)) != null;
		}
		unreadChanged(false);
		return removed;
	}

	/** The conversation was opened: its messages count as read. */
	public static void markRead(Conversation.ConversationType type, String targetId) {
		synchronized (LocalCloud.class) {
			List<Integer> unread = conversations.get(key(type, targetId));
			if (unread != null) {
				unread.clear();
			}
		}
		unreadChanged(false);
	}

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static void unreadChanged(boolean always) {
		final RongIM.OnReceiveUnreadCountChangedListener listener;
		final int count;
		synchronized (LocalCloud.class) {
			if (unreadListener == null) {
				return;
			}
			List<Conversation.ConversationType> types = Arrays.asList(unreadTypes);
			int total = 0;
			for (Map.Entry<String, List<Integer>> entry : conversations.entrySet()) {
				String type = entry.getKey().substring(0, entry.getKey().indexOf(':'));
				if (types.contains(Conversation.ConversationType.valueOf(type))) {
					total += entry.getValue().size();
				}
			}
			if (!always && total == lastToldUnread) {
				return;
			}
			lastToldUnread = total;
			listener = unreadListener;
			count = total;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onMessageIncreased(count);
			}
		});
	}

	private static boolean sameConversation(Message message, Conversation.ConversationType type,
			String targetId) {
		return message.getConversationType() == type && message.getTargetId().equals(targetId);
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.name() + ":" + targetId;
	}
}
