/*
 * Handles the reply to a verification-code request on RegActivity. An accepted reply starts the
 * countdown and shows the server's msg unless it is blank. A failure shows the error, and finnaly
 * dismisses the loading dialog.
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
 * 获取验证码
 */
class RegSmsCallback extends HttpCallback {
    private final Context context;
    private final View view;
    final RegActivity activity;

    RegSmsCallback(RegActivity activity, Context context, View view) {
        this.activity = activity;
        this.context = context;
        this.view = view;
    }

    @Override
    public void finnaly() {
        // The view is re-enabled only when yzmButton reads 获取验证码. A button showing a running
        // countdown such as 42秒 stays disabled until RegCountdown enables it.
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
            // A msg of only spaces trims to empty and shows no alert.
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
