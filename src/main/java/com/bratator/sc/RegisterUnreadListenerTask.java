package com.bratator.sc;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RegisterUnreadListenerTask implements Runnable {

	final MainActivity activity;
	private final Conversation.ConversationType[] conversationTypes;

	RegisterUnreadListenerTask(MainActivity activity,
			Conversation.ConversationType[] conversationTypes) {
		super();
		this.activity = activity;
		this.conversationTypes = conversationTypes;
	}

	@Override
	public void run() {
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
				activity.mCountListener, conversationTypes);
	}
}
