/*
 * Listens for incoming chat messages once setOtherListener has registered it with RongIM. Each
 * message may first trigger a friend-list refresh, then gets a notification built from the message
 * settings in preferences. init must run first, since getInstance returns null until then and
 * notifyMessage needs the stored application context.
 */
package io.rong.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bratator.sc.R;
import com.bratator.sc.fragment.ContactFragment;
import com.bratator.sc.util.ResUtil;

import io.rong.app.database.UserInfos;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

/**
 * 融云事件：消息接收。新好友消息（系统账号10000）到来时，从服务器重新同步好友列表；
 * 按消息设置（新消息通知、声音、震动）为每条消息发通知。
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {
	private static RongCloudEvent instance;

	private Context context;

	public static void init(Context context) {
		instance = new RongCloudEvent();
		instance.context = context.getApplicationContext();
	}

	public static RongCloudEvent getInstance() {
		return instance;
	}

	/** 连接成功后设置消息接收监听 */
	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		// The refresh needs a system conversation from the new-friend account and an initialised
		// RongCloudContext; it is called with clear false.
		if (message.getConversationType() == Conversation.ConversationType.SYSTEM
				&& ContactFragment.NEW_FRIEND_ID.equals(message.getTargetId()) && RongCloudContext.getInstance() != null) {
			RongCloudContext.getInstance().refreshFrends(false);
		}
		notifyMessage(message);
		return false;
	}

	/** 新消息通知开启时发通知，声音、震动按设置 */
	private void notifyMessage(Message message) {
		// A setting that was never saved reads as "1", so notifications, sound and vibration are
		// on by default.
		if (!"1".equals(ResUtil.getStringFromPreferences(context, "com.bratator.sc", "mes_on", "1"))) {
			return;
		}
		boolean voiceOn = "1".equals(ResUtil.getStringFromPreferences(context, "com.bratator.sc", "voice_on", "1"));
		boolean shockOn = "1".equals(ResUtil.getStringFromPreferences(context, "com.bratator.sc", "shock_on", "1"));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// 声音和震动属于通知渠道，每种组合一个渠道
			String channelId = "mes_" + (voiceOn ? "1" : "0") + (shockOn ? "1" : "0");
			NotificationChannel channel = new NotificationChannel(channelId, "新消息通知",
					NotificationManager.IMPORTANCE_DEFAULT);
			if (!voiceOn) {
				channel.setSound(null, null);
			}
			channel.enableVibration(shockOn);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}
		// The title is the sender's cached name, or the sender id when the cache lacks the sender
		// or is not initialised.
		UserInfos sender = RongCloudContext.getInstance() == null ? null
				: RongCloudContext.getInstance().getUserInfosById(message.getSenderUserId());
		// Content other than text and contact notifications gives an empty line of text.
		String text = "";
		if (message.getContent() instanceof TextMessage) {
			text = ((TextMessage) message.getContent()).getContent();
		} else if (message.getContent() instanceof ContactNotificationMessage) {
			text = ((ContactNotificationMessage) message.getContent()).getMessage();
		}
		builder.setSmallIcon(R.drawable.default_portrait)
				.setContentTitle(sender != null ? sender.getUsername() : message.getSenderUserId())
				.setContentText(text).setAutoCancel(true)
				.setDefaults((voiceOn ? Notification.DEFAULT_SOUND : 0) | (shockOn ? Notification.DEFAULT_VIBRATE : 0));
		// The message id serves as the notification id, so each message gets its own entry.
		manager.notify(message.getMessageId(), builder.getNotification());
	}
}
