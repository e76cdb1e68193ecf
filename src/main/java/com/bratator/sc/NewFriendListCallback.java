/*
 * Fills the new-friend list from one server page. On a checked reply the parsed users are appended
 * to the adapter's list and the footer is told whether the page was empty. On error the footer
 * gets an error state and a toast is shown. finnaly ends the pull-to-refresh animation.
 */
package com.bratator.sc;

import android.content.Context;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.FanItem;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import java.util.List;

import org.json.JSONObject;

class NewFriendListCallback extends HttpCallback {
    NewFriendListCallback(NewFriendListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    final NewFriendListActivity activity;

    private final Context context;

    @Override
    public void failure(int statusCode, String message) {
        // On failure the empty flag comes from the whole list, not from this page, so a list that
        // already has rows is not reported as empty.
        activity.loadMoreContainer.loadMoreFinish(activity.adapter.getDataList().isEmpty(), true);
        WinToast.toast(context, message);
    }

    @Override
    public void finnaly() {
        activity.ptrFrame.refreshComplete();
    }

    @Override
    public void success(JSONObject json) {
        if (HttpUtils.checkJson(context, null, json)) {
            List<FanItem> items = UserInfoUtil.parseUsers(json);
            for (FanItem item : items) {
                activity.adapter.getDataList().add(item);
            }
            // The first argument reports whether this page was empty; for example, 0 parsed items
            // passes true. The second is false here but true on both error paths.
            activity.loadMoreContainer.loadMoreFinish(items.size() == 0, false);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.loadMoreContainer.loadMoreFinish(activity.adapter.getDataList().isEmpty(), true);
            WinToast.toast(context, "查询失败，请刷新再试");
        }
    }
}
