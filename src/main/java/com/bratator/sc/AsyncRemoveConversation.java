package com.bratator.sc;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class AsyncRemoveConversation implements Runnable {

	final FriendClearMessagesCallback callback;

	AsyncRemoveConversation(FriendClearMessagesCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void run() {
		Log.e("", "异步删除会话");
		RongIM.getInstance()
				.getRongIMClient()
				.removeConversation(Conversation.ConversationType.PRIVATE,
						callback.owner.activity.id);
	}

}
