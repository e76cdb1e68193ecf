/*
 * Handles the server reply to deleting a friend from StuShowDetailActivity. On a reply that
 * HttpUtils.checkJson accepts, it records whether the hate option applies and saves a positive
 * money balance on the user. It then clears the private chat through FriendClearMessagesCallback,
 * drops cached user info for the friend's id, broadcasts FDD_REFRESH_FRIENDS and shows one of two
 * alerts. finnaly restores the delete button's label and enabled state.
 */
package com.bratator.sc;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.RongCloudContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

class FriendDeleteCallback extends HttpCallback {
    private final Context context;
    private final TextView deleteButton;
    /**
     * Package-visible so that FriendClearMessagesCallback and RemoveConversationTask can reach the
     * activity through owner.activity.
     */
    final StuShowDetailActivity activity;

    FriendDeleteCallback(StuShowDetailActivity activity, Context context, TextView deleteButton) {
        this.activity = activity;
        this.context = context;
        this.deleteButton = deleteButton;
    }

    @Override
    public void finnaly() {
        deleteButton.setText("删除好友");
        deleteButton.setEnabled(true);
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, activity.alertView, jsonObject)) {
            int canHate = jsonObject.optInt("canHate", 0);
            // This only switches the flag on. A zero or missing canHate leaves activity.canHate as
            // it was, so a true set earlier stays true.
            if (canHate > 0) {
                activity.canHate = true;
            }
            // 如果有消息，那么更新用户表
            int money = jsonObject.optInt("money", -1);
            // The default of -1 means a missing key skips the update. A balance of exactly 0 is
            // skipped as well, because only values above zero are stored.
            if (money > 0) {
                activity.userInfo.setMoney(money);
                UserInfoUtil.saveUser(context, activity.userInfo);
            }
            // 清除聊天消息
            RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.PRIVATE, activity.id,
                    new FriendClearMessagesCallback(this));
            // 删除缓存的
            RongCloudContext.getInstance().deleteUserInfos(activity.id);
            Intent intent = new Intent();
            intent.setAction("FDD_REFRESH_FRIENDS");
            context.sendBroadcast(intent);
            // Reads the activity flag rather than the local canHate, so a true left from earlier
            // also selects hateAlert. Both alerts show the reply's msg, or an empty string when it
            // is absent.
            if (activity.canHate) {
                AlertViewHelper.show(activity.hateAlert, jsonObject.optString("msg", ""));
            } else {
                AlertViewHelper.show(activity.optionAlert, jsonObject.optString("msg", ""));
            }
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        AlertViewHelper.show(activity.alertView, errorMessage);
    }
}
