package com.bratator.sc;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveSystemConversationTask implements Runnable {
     final FriendListCallback callback;

    RemoveSystemConversationTask(FriendListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RongIM.getInstance().getRongIMClient()
                .removeConversation(Conversation.ConversationType.SYSTEM, "10000");
    }
}
