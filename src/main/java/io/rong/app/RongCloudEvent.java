package io.rong.app;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云事件：消息接收。新好友消息（系统账号10000）到来时，从服务器重新同步好友列表。
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {
	private static RongCloudEvent instance;

	public static void init(Context context) {
		instance = new RongCloudEvent();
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
		if (message.getConversationType() == Conversation.ConversationType.SYSTEM
				&& "10000".equals(message.getTargetId()) && RongCloudContext.getInstance() != null) {
			RongCloudContext.getInstance().refreshFrends(false);
		}
		return false;
	}
}
