/*
 * Handles the reply to binding a new phone number. A checked success writes the number into the
 * activity's user info and saves it through UserInfoUtil. It then shows the server's message in a
 * notice dialog whose item clicks go to ResultDialogItemListener. Failures appear in the
 * activity's alert view.
 */
package com.bratator.sc;

import android.content.Context;
import android.view.View;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import org.json.JSONObject;

class PhoneBindCallback extends HttpCallback {
    PhoneBindCallback(PhoneResetActivity activity, Context context,
            String phone, View button) {
        this.activity = activity;
        this.context = context;
        this.phone = phone;
        this.button = button;
    }

    final PhoneResetActivity activity;

    private final View button;

    private final Context context;

    private final String phone;

    @Override
    public void failure(int statusCode, String message) {
        AlertViewHelper.show(activity.alertView, message);
    }

    @Override
    public void finnaly() {
        // The button may be null, so it is re-enabled only when one was given. The loading dialog
        // is closed either way.
        if (button != null)
            button.setEnabled(true);
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject json) {
        if (HttpUtils.checkJson(context, activity.alertView, json)) {
            activity.userInfo.setPhone(phone);
            UserInfoUtil.saveUser(context, activity.userInfo);

            // The dialog is stored in resultAlert so the activity can reach it later.
            activity.resultAlert = AlertViewHelper.notice(context,
                    json.optString("msg", ""), new ResultDialogItemListener(this));
            activity.resultAlert.show();
        }
    }
}
