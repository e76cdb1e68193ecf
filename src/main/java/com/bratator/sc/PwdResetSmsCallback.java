/*
 * Handles the reply to a verification-code request on PwdResetActivity. An accepted reply starts
 * the button countdown and shows the server's msg unless it is blank. A failure shows the error in
 * the alert view.
 */
package com.bratator.sc;

import android.content.Context;
import android.view.View;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import org.json.JSONObject;

/**
 * 获取验证码的回调
 */
class PwdResetSmsCallback extends HttpCallback {
    private final Context context;
    private final View view;
    final PwdResetActivity activity;

    PwdResetSmsCallback(PwdResetActivity activity, Context context, View view) {
        this.activity = activity;
        this.context = context;
        this.view = view;
    }

    @Override
    public void finnaly() {
        // The label check keeps the view disabled while a countdown label such as 42秒 is showing.
        // In that case PwdResetCountdown re-enables the button when the countdown ends.
        if ((view != null) && (activity.yzmButton.getText().toString().equals("获取验证码"))) {
            view.setEnabled(true);
        }
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, activity.alertView, jsonObject)) {
            activity.startCountdown();
            String msg = jsonObject.optString("msg", "");
            // trim makes a msg of only spaces count as empty, so no alert is shown for it.
            if (!msg.trim().equals("")) {
                AlertViewHelper.show(activity.alertView, msg);
            }
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        AlertViewHelper.show(activity.alertView, errorMessage);
    }
}
