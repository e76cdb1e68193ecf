/*
 * Runnable posted by ClearMessagesCallback after a successful clear. When the handler runs it, it
 * removes the system conversation entry from the RongIM client, whose messages were already
 * cleared.
 */
package com.bratator.sc;

import com.bratator.sc.fragment.ContactFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class ConversationRemover implements Runnable {
    ConversationRemover(ClearMessagesCallback callback) {
        this.callback = callback;
    }

    final ClearMessagesCallback callback;

    @Override
    public void run() {
        RongIM.getInstance()
                .getRongIMClient()
                .removeConversation(
                        Conversation.ConversationType.SYSTEM,
                        ContactFragment.SYSTEM_ID);
    }
}
