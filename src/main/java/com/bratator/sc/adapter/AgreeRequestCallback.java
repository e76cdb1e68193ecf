/*
 * Handles the server's reply to an agree-friend request posted by NewFriendItemHolder.agreeFriend.
 * On a reply that HttpUtils.checkJson accepts, it shows a confirmation toast, stores any returned
 * balance, and removes the row at the given position from NewFriendListActivity. Otherwise it
 * shows the server's msg. finnaly restores the agree button that agreeFriend disabled before
 * posting.
 */
package com.bratator.sc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.bratator.sc.NewFriendListActivity;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class AgreeRequestCallback extends HttpCallback {

    final NewFriendItemHolder owner;

    AgreeRequestCallback(
            final NewFriendItemHolder owner,
            final Context context,
            final int position,
            final Button agreeButton
            ) {
        this.owner = owner;
        this.position = position;
        this.context = context;
        this.agreeButton = agreeButton;
    }

    private final Context context;

    private final int position;

    private final Button agreeButton;

    @Override
    public void success(JSONObject json) {

        // The context must be a NewFriendListActivity, because a successful reply casts it to
        // remove the row.
        if (HttpUtils.checkJson(context, null, json)) {
            // 移除当前好友
            WinToast.toast(context, "已经成功添加为好友，会话金额会在24小时后结算");
            // The stored balance is replaced by any value the server sends, zero included; a
            // missing "money" field, which defaults to -1, leaves it as it was.
            int money = json.optInt("money", -1);
            if (money >= 0) {
                // owner.user is the user that agreeFriend loaded just before posting, so that
                // object is saved with the new money.
                this.owner.user.setMoney(money);
                UserInfoUtil.saveUser(context, this.owner.user);
            }
            ((NewFriendListActivity)context).removeFriendAt(position);
        } else {
            String msg = json.optString("msg", "");
            // A missing or empty msg shows no toast at all.
            if (TextUtils.isEmpty(msg) == false) {
                WinToast.toast(context, msg);
            }
        }
    }

    @Override
    public void failure(int errorCode, String msg) {
        WinToast.toast(context, msg);
    }

    @Override
    public void finnaly() {
        // Undoes the disabled state and the "请求..." label that agreeFriend set before the request.
        agreeButton.setText("同意");
        agreeButton.setEnabled(true);
    }

}
