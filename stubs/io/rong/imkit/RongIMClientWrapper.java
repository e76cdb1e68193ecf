/* Stand-in for the RongCloud IM SDK's client wrapper (IMKit), which no registry serves: the
 * conversation and message calls the app makes, done on the in-process store
 * (io.rong.imlib.LocalCloud); callbacks are posted to the main looper. */
package io.rong.imkit;

import android.app.NotificationManager;
import android.content.Context;

import io.rong.imlib.LocalCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class RongIMClientWrapper {

	RongIMClientWrapper() {
	}

	/** Takes away the notifications the SDK showed. */
	public static void clearNotifications() {
		Context context = LocalCloud.getContext();
		if (context != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
	}

	public Conversation getConversation(Conversation.ConversationType type, String targetId) {
		return LocalCloud.getConversation(type, targetId);
	}

	public void getConversation(Conversation.ConversationType type, String targetId,
			final RongIMClient.ResultCallback<Conversation> callback) {
		final Conversation conversation = LocalCloud.getConversation(type, targetId);
		LocalCloud.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(conversation);
			}
		});
	}

	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		return LocalCloud.removeConversation(type, targetId);
	}

	public void clearMessages(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		LocalCloud.clearMessages(type, targetId);
		succeed(callback, Boolean.TRUE);
	}

	public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
		LocalCloud.deleteMessages(messageIds);
		succeed(callback, Boolean.TRUE);
	}

	/** Messages older than oldestMessageId (-1: from the newest), newest first, at most count. */
	public void getHistoryMessages(Conversation.ConversationType type, String targetId,
			int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
		succeed(callback, LocalCloud.getHistoryMessages(type, targetId, oldestMessageId, count));
	}

	private static <T> void succeed(final RongIMClient.ResultCallback<T> callback, final T result) {
		if (callback == null) {
			return;
		}
		LocalCloud.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}
}
