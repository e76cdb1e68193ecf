/*
 * Handles the reply to a verification-code request on the phone reset screen. A checked success
 * starts the resend countdown and shows any server message; failures go to the alert view.
 */
package com.bratator.sc;

import android.content.Context;
import android.view.View;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import org.json.JSONObject;

class PhoneVerifyCallback extends HttpCallback {
    PhoneVerifyCallback(PhoneResetActivity activity, Context context, View btn) {
        this.activity = activity;
        this.context = context;
        this.button = btn;
    }

    final PhoneResetActivity activity;

    private final View button;

    private final Context context;

    @Override
    public void failure(int statusCode, String message) {
        AlertViewHelper.show(activity.alertView, message);
    }

    @Override
    public void finnaly() {
        // The button is re-enabled only if the send-code button still shows its default label.
        // While ResendCountdown shows the seconds left, the label differs, so the button stays off
        // until the countdown restores the label.
        if (button != null
                && activity.sendCodeButton.getText().toString()
                        .equals("获取验证码"))
            button.setEnabled(true);
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject json) {
        if (HttpUtils.checkJson(context, activity.alertView, json)) {
            activity.startCountdown();
            String msg = json.optString("msg", "");
            // A message that is empty or only whitespace is not shown.
            if (!msg.trim().equals(""))
                AlertViewHelper.show(activity.alertView, msg);
        }
    }
}
