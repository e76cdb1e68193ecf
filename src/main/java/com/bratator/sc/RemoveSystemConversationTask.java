/*
 * This Runnable asks the RongIM client to remove the SYSTEM-type conversation whose target id is
 * ContactFragment.NEW_FRIEND_ID. ClearFriendRequestsCallback posts it to the activity's handler.
 */
package com.bratator.sc;

import com.bratator.sc.fragment.ContactFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveSystemConversationTask implements Runnable {
     final ClearFriendRequestsCallback callback;

    RemoveSystemConversationTask(ClearFriendRequestsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RongIM.getInstance().getRongIMClient()
                .removeConversation(Conversation.ConversationType.SYSTEM, ContactFragment.NEW_FRIEND_ID);
    }
}
