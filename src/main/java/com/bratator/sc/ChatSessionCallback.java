/*
 * Handles the server reply to a chat request made from the detail screen. success records any
 * friend status in the reply. If the reply then passes checkJson, it shows a confirmation dialog
 * and stores an updated coin balance. failure shows the message in the activity's alert view.
 * finnaly restores the button's label and enables the button again.
 */
package com.bratator.sc;

import android.content.Context;
import android.widget.TextView;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.AlertDialogs;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.HttpCallback;

import org.json.JSONObject;

class ChatSessionCallback extends HttpCallback {
    ChatSessionCallback(StuShowDetailActivity activity, Context context,
            TextView button) {
        this.activity = activity;
        this.context = context;
        this.button = button;
    }

    final StuShowDetailActivity activity;

    private final TextView button;

    private final Context context;

    @Override
    public void failure(int statusCode, String message) {
        AlertViewHelper.show(activity.alertView, message);
    }

    @Override
    public void finnaly() {
        button.setText("发起会话");
        button.setEnabled(true);
    }

    @Override
    public void success(JSONObject json) {
        // -1 marks an absent key. friendStatus is updated before checkJson runs, so it changes
        // even when the reply reports an error.
        int isFriend = json.optInt("isFriend", -1);
        if (isFriend > -1)
            activity.friendStatus = isFriend;
        if (HttpUtils.checkJson(context, activity.alertView, json)) {
            activity.confirmChatDialog = AlertDialogs.showChatAlert(context,
                    "发送好友请求成功", "确定", activity);

            int money = json.optInt("money", -1);
            // Only a positive amount is stored. For example, money 0, or a missing key read as -1,
            // leaves the saved user unchanged.
            if (money > 0) {
                activity.userInfo.setMoney(money);
                UserInfoUtil.saveUser(context, activity.userInfo);
            }
        }
    }
}
