/* Stand-in for the RongCloud IM SDK's entry point (IMKit), which no registry serves: init, connect,
 * the unread-count listener, the user-info cache and starting a conversation screen, done on the
 * in-process store (io.rong.imlib.LocalCloud). The SDK's own chat screens are not part of it:
 * starting a conversation only sends the SDK's conversation intent. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.LocalCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongIM {

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	private static final RongIM instance = new RongIM();
	private static final List<IContainerItemProvider.MessageProvider> templates = new ArrayList<IContainerItemProvider.MessageProvider>();

	private final RongIMClientWrapper client = new RongIMClientWrapper();
	private boolean newComingMessageIcon;
	private boolean unreadMessageIcon;

	private RongIM() {
	}

	public static void init(Context context) {
		LocalCloud.setContext(context.getApplicationContext());
	}

	public static RongIM getInstance() {
		return instance;
	}

	/** Succeeds for a token the cloud issued; an empty or unknown token is incorrect. */
	public static void connect(String token, final RongIMClient.ConnectCallback callback) {
		final String userId = TextUtils.isEmpty(token) ? null : LocalCloud.connect(token);
		LocalCloud.post(new Runnable() {
			@Override
			public void run() {
				if (userId == null) {
					callback.onTokenIncorrect();
				} else {
					callback.onSuccess(userId);
				}
			}
		});
	}

	/** Registers how the chat screens show a custom message type. */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		// This stub only keeps the provider and nothing reads it, while IMKit's chat screens use
		// it to draw the message type.
		synchronized (templates) {
			templates.add(provider);
		}
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		LocalCloud.setOnReceiveMessageListener(listener);
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	/**
	 * This stub only stores the flag and nothing reads it, while in IMKit it makes the
	 * conversation screen show the hint.
	 */
	public void enableNewComingMessageIcon(boolean enable) {
		this.newComingMessageIcon = enable;
	}

	public void enableUnreadMessageIcon(boolean enable) {
		this.unreadMessageIcon = enable;
	}

	/** The listener is told the unread count over these types now and whenever it changes. */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		LocalCloud.setOnReceiveUnreadCountChangedListener(listener, types);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		LocalCloud.cacheUserInfo(userInfo);
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	/**
	 * Opens the SDK's conversation screen: ACTION_VIEW on
	 * rong://PACKAGE/conversation/TYPE?targetId=ID&title=TITLE (TYPE in lower case). The screen
	 * reads the conversation, so its messages count as read.
	 */
	public void startConversation(Context context, Conversation.ConversationType type,
			String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.name().toLowerCase())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title == null ? "" : title)
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		LocalCloud.markRead(type, targetId);
	}
}
