/*
 * When the IM client call succeeds, this callback empties the activity's adapter list and redraws
 * it. It then posts a task to the activity's handler that removes the new-friend system
 * conversation. Errors are ignored.
 */
package com.bratator.sc;

import io.rong.imlib.RongIMClient;

class ClearFriendRequestsCallback extends RongIMClient.ResultCallback<Boolean>{
    final NewFriendListActivity activity;

    ClearFriendRequestsCallback(NewFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        activity.adapter.getDataList().clear();
        activity.adapter.notifyDataSetChanged();
        activity.mHandler.post(new RemoveSystemConversationTask(this));
    }
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
