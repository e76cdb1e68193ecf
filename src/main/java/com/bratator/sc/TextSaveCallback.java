/*
 * Handles the reply to saving one text field of the current user on TextSaveActivity;
 * activity.editType picks the field. On an accepted reply the user gets the new name or signature
 * and is saved. A name change also refreshes RongIM's cached user info and posts a MyinfoEvent
 * with refresh 1. The activity then finishes with RESULT_OK, while a failure only toasts the
 * message.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.event.MyinfoEvent;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;
import com.bratator.sc.vo.UserInfo2;

import io.rong.app.ui.widget.WinToast;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * 以文本形式更新用户信息
 */
class TextSaveCallback extends HttpCallback {
    private final Context context;
    /**
     * The value sent to the server. It is applied to the user only after the reply is accepted.
     */
    private final String text;
    private final View view;
    final TextSaveActivity activity;

    TextSaveCallback(TextSaveActivity activity, Context context, String text, View view) {
        this.activity = activity;
        this.context = context;
        this.text = text;
        this.view = view;
    }

    @Override
    public void finnaly() {
        LoadingDialog.dismissInstance();
        // view must not be null here, since it is used without a check.
        view.setEnabled(true);
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, null, jsonObject)) {
            UserInfo2 user = UserInfoUtil.getCurrentUser(context);
            // editType must not be null, because equals is called on it. A value other than name
            // or signature saves the user unchanged and still finishes with RESULT_OK.
            if (activity.editType.equals("name")) {
                user.setName(text);
                // 刷新个人信息
                UserInfo userInfo = new UserInfo(user.getId(), user.getName(),
                        Uri.parse(user.getPortrait()));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            } else if (activity.editType.equals("signature")) {
                user.setSignature(text);
            }
            UserInfoUtil.saveUser(context, user);
            // 刷新我的页面
            if (activity.editType.equals("name")) {
                MyinfoEvent myInfoEvent = new MyinfoEvent();
                myInfoEvent.refresh = 1;
                AppEventBus.getDefault().post(myInfoEvent);
            }
            Intent mIntent = new Intent();
            activity.setResult(Activity.RESULT_OK, mIntent);
            activity.finish();
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        WinToast.toastWithCat(context, errorMessage, false);
    }
}
