package com.bratator.sc;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class AsyncRemoveConversation implements Runnable {

	final FriendClearMessagesCallback holder;

	AsyncRemoveConversation(FriendClearMessagesCallback holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void run() {
		Log.e("", "异步删除会话");
		RongIM.getInstance()
				.getRongIMClient()
				.removeConversation(Conversation.ConversationType.PRIVATE,
						holder.owner.activity.id);
	}

}
