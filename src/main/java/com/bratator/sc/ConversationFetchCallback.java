/*
 * Opens a RongIM chat screen for a fetched conversation once it arrives; a null result opens
 * nothing and an error is only logged.
 */
package com.bratator.sc;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 推送所指的会话取到后，打开该会话。
 */
class ConversationFetchCallback extends RongIMClient.ResultCallback<Conversation> {
	final MainActivity activity;

	ConversationFetchCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Conversation conversation) {
		// No conversation was found for the push, so no screen opens.
		if (conversation != null) {
			RongIM.getInstance().startConversation(activity, conversation.getConversationType(),
					conversation.getTargetId(), conversation.getConversationTitle());
		}
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		Log.e("fengdadasc", "获取会话失败：" + errorCode);
	}
}
