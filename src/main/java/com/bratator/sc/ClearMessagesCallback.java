/*
 * Result handler for clearing all system-conversation messages. On either outcome it first closes
 * the loading dialog and then reports with a toast.
 */
package com.bratator.sc;

import com.bratator.sc.view.LoadingDialog;

import io.rong.app.ui.widget.WinToast;
import io.rong.imlib.RongIMClient;

class ClearMessagesCallback extends RongIMClient.ResultCallback<Boolean> {
    ClearMessagesCallback(ClearMessagesListener listener) {
        this.listener = listener;
    }

    final ClearMessagesListener listener;

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        LoadingDialog.dismissInstance();
        WinToast.toast(listener.activity, "清空失败");
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        LoadingDialog.dismissInstance();
        // On success the list is emptied locally and redrawn. Removing the conversation entry is
        // queued on the activity's handler rather than done inside this callback.
        listener.activity.adapter.getDataList().clear();
        listener.activity.adapter.notifyDataSetChanged();
        listener.activity.mHandler.post(new ConversationRemover(this));
        WinToast.toast(listener.activity, "全部清空成功");
    }
}
