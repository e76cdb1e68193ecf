/*
 * Handles the reply to an action taken on the new-friend list. The index given at construction
 * decides what is updated after a checked success.
 */
package com.bratator.sc;

import android.content.Context;
import android.text.TextUtils;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class FriendActionCallback extends HttpCallback {
    FriendActionCallback(NewFriendListActivity activity, Context context,
            int index) {
        this.activity = activity;
        this.context = context;
        // For example, position 3 removes row 3 from the activity, while any negative position
        // clears the system messages instead.
        position = index;
    }

    final NewFriendListActivity activity;

    private final Context context;

    private final int position;

    @Override
    public void failure(int statusCode, String message) {
        WinToast.toast(context, message);
    }

    @Override
    public void finnaly() {
        // The loading dialog is closed only here; success and failure leave it open.
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject json) {
        if (HttpUtils.checkJson(context, null, json)) {
            if (position > -1)
                activity.removeFriendAt(position);
            else
                activity.clearSystemMessages();
        } else {
            // When the check fails, the server's msg is shown only if it is non-empty; no row is
            // removed.
            String msg = json.optString("msg", "");
            if (!TextUtils.isEmpty(msg))
                WinToast.toast(context, msg);
        }
    }
}
