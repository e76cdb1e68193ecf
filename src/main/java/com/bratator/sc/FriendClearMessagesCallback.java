/*
 * Receives the result of clearing a private chat's messages. On either outcome it posts a
 * follow-up runnable to the detail activity's handler, so the next step runs on that handler's
 * thread.
 */
package com.bratator.sc;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class FriendClearMessagesCallback extends RongIMClient.ResultCallback<Boolean> {
    /**
     * The FriendDeleteCallback that started the clear; through it this class reaches the
     * activity's handler, and RemoveConversationTask reaches the friend id.
     */
    final FriendDeleteCallback owner;

    FriendClearMessagesCallback(FriendDeleteCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("", "删除消息" + errorCode);
        owner.activity.mHandler.post(new AsyncRemoveConversation(this));
    }

    @Override
    public void onSuccess(Boolean result) {
        owner.activity.mHandler.post(new RemoveConversationTask(this));
    }
}
