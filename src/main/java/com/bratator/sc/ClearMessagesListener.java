/*
 * Reacts to the confirm dialog for clearing system messages. On the confirming item it shows a
 * loading dialog and asks the RongIM client to clear the system conversation;
 * ClearMessagesCallback finishes the work.
 */
package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;
import com.bratator.sc.fragment.ContactFragment;
import com.bratator.sc.view.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class ClearMessagesListener implements OnItemClickListener {
    ClearMessagesListener(SystemInfoActivity activity) {
        this.activity = activity;
    }

    final SystemInfoActivity activity;

    @Override
    public void onItemClick(Object o, int position) {
        // Only position 1 acts; any other position does nothing here.
        if (position == 1) {
            // If the client is not ready, nothing is sent and no loading dialog is shown, so there
            // is nothing left for the callback to dismiss.
            if (RongIM.getInstance() != null
                    && RongIM.getInstance().getRongIMClient() != null) {
                LoadingDialog.show(activity, "提交中...", false);
                RongIM.getInstance().getRongIMClient()
                        .clearMessages(Conversation.ConversationType.SYSTEM,
                                ContactFragment.SYSTEM_ID,
                                new ClearMessagesCallback(this));
            }
        }
    }
}
