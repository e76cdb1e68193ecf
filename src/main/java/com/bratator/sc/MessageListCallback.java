/*
 * Appends one page of chat messages to SystemInfoActivity's adapter. On success and on error
 * alike, it then closes the load-more footer and the pull-to-refresh header.
 */
package com.bratator.sc;

import io.rong.app.ui.widget.WinToast;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 获取聊天列表的回调函数
 * 
 */
class MessageListCallback extends RongIMClient.ResultCallback<List<Message>> {
    final SystemInfoActivity activity;

    MessageListCallback(SystemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        boolean hasMore = false;
        // A page of 9 or more messages is taken to mean more may follow. For example, 9 messages
        // give hasMore true, 8 give false, and null gives false.
        if (messages != null && messages.size() >= 9) {
            hasMore = true;
        }
        if (messages != null) {
            for (Message message : messages) {
                // Overwritten for each message, so it ends holding the id of the final message in
                // list order.
                activity.lastMessageId = message.getMessageId();
                activity.adapter.getDataList().add(message);
            }
        }
        // The first argument is checked after appending, so it is true only when nothing at all
        // has been loaded.
        activity.loadMoreContainer.loadMoreFinish(activity.adapter.getDataList().isEmpty(), hasMore);
        if (messages != null && messages.size() > 0) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        WinToast.toast(activity, "加载失败：" + errorCode);
        // On error, loading more is switched off by passing hasMore false.
        activity.loadMoreContainer.loadMoreFinish(activity.adapter.getDataList().isEmpty(), false);
        activity.refreshLayout.refreshComplete();
    }
}
