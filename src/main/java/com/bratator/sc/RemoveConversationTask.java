/*
 * Runs on the detail activity's handler after the friend's chat messages are cleared. It removes
 * the private conversation for the friend whose id is owner.owner.activity.id.
 */
package com.bratator.sc;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversationTask implements Runnable {
    final FriendClearMessagesCallback owner;

    RemoveConversationTask(FriendClearMessagesCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // 删除这个会话
        RongIM.getInstance().getRongIMClient()
                .removeConversation(Conversation.ConversationType.PRIVATE, owner.owner.activity.id);
    }
}
