/*
 * Handles the reply to submitting a password reset on PwdResetActivity. An accepted reply opens a
 * notice with the server's msg and keeps it in activity.resultAlert; clicking it runs
 * PwdResetDialogListener, which ends the activity with RESULT_OK. finnaly re-enables the submit
 * view, if one was given, and dismisses the loading dialog.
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
 * 重置密码的回调
 */
class PwdResetSubmitCallback extends HttpCallback {
    private final Context context;
    private final View view;
    /**
     * Package-visible so PwdResetDialogListener can set the result and finish the activity through
     * owner.activity.
     */
    final PwdResetActivity activity;

    PwdResetSubmitCallback(PwdResetActivity activity, Context context, View view) {
        this.activity = activity;
        this.context = context;
        this.view = view;
    }

    @Override
    public void finnaly() {
        // A null view is allowed, in which case only the loading dialog is dismissed.
        if (view != null) {
            view.setEnabled(true);
        }
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, activity.alertView, jsonObject)) {
            String successMsg = jsonObject.optString("msg", "");
            // 保存对话框
            activity.resultAlert = AlertViewHelper.notice(context, successMsg, new PwdResetDialogListener(this));
            activity.resultAlert.show();
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        AlertViewHelper.show(activity.alertView, errorMessage);
    }
}
