/*
 * Handles the reply to a password change on PwdUpdateActivity. On an accepted reply it toasts any
 * server message, stores the new password on the activity's user, saves that user and finishes the
 * activity. A failure shows the error in the alert view, and finnaly re-enables the button and
 * dismisses the loading dialog.
 */
package com.bratator.sc;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

/**
 * 修改密码 回调
 */
class PwdUpdateCallback extends HttpCallback {
    private final Context context;
    /**
     * The new password as it was sent. It is written to the user only after the server accepts it,
     * so a rejected change leaves the stored password as it was.
     */
    private final String password;
    private final Button button;
    final PwdUpdateActivity activity;

    PwdUpdateCallback(PwdUpdateActivity activity, Context context, String password, Button button) {
        this.activity = activity;
        this.context = context;
        this.password = password;
        this.button = button;
    }

    @Override
    public void finnaly() {
        button.setEnabled(true);
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, activity.alertView, jsonObject)) {
            String msg = jsonObject.optString("msg", "");
            // TextUtils.isEmpty skips both a missing and an empty msg, but a msg of only spaces is
            // still toasted.
            if (!TextUtils.isEmpty(msg)) {
                WinToast.toast(context, msg);
            }
            activity.userInfo.setPassword(password);
            UserInfoUtil.saveUser(context, activity.userInfo);
            // No setResult call comes before this finish, unlike the reset and registration flows.
            activity.finish();
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        AlertViewHelper.show(activity.alertView, errorMessage);
    }
}
