/*
 * Finishes the swipe-to-delete of one system message. The list item is captured at construction,
 * before the delete request runs. On success that same object is removed and the list redrawn; on
 * error only a toast appears.
 */
package com.bratator.sc;

import com.bratator.sc.fragment.ContactFragment;

import io.rong.app.ui.widget.WinToast;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class DeleteMessageCallback extends RongIMClient.ResultCallback<Boolean> {
    DeleteMessageCallback(DeleteMessageSwipeListener listener, int pos) {
        this.listener = listener;
        // The object itself is kept rather than the index, so removal hits the right row even if
        // the list shifts before the reply arrives.
        item = listener.activity.adapter.getDataList().get(pos);
    }

    final DeleteMessageSwipeListener listener;

    private final Object item;

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        WinToast.toast(listener.activity, "删除失败");
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        listener.activity.adapter.getDataList().remove(item);
        listener.activity.adapter.notifyDataSetChanged();
        WinToast.toast(listener.activity, "删除成功");
        // When the last shown message is gone and the stored conversation reports latest message
        // id 0, the empty system conversation is removed as well.
        if (listener.activity.adapter.getDataList().isEmpty()) {
            if (RongIM.getInstance()
                    .getRongIMClient()
                    .getConversation(Conversation.ConversationType.SYSTEM, ContactFragment.SYSTEM_ID)
                    .getLatestMessageId() == 0)
                RongIM.getInstance()
                        .getRongIMClient()
                        .removeConversation(Conversation.ConversationType.SYSTEM,
                                ContactFragment.SYSTEM_ID);
        }
    }
}
