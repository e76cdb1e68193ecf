/*
 * Handles the reply to the second registration step on RegNextActivity. An accepted reply shows a
 * notice with the server's msg and keeps it in activity.tipAlert; its click handler,
 * RegNextDialogListener, returns the entered password and finishes the activity. finnaly
 * re-enables the view when present and dismisses the loading dialog.
 */
package com.bratator.sc;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import org.json.JSONObject;

class RegNextCallback extends HttpCallback {
    private final Context context;
    final RegNextActivity activity;
    private final View view;
    /**
     * The password from the registration form. It is kept here only to be handed to
     * RegNextDialogListener for the result Intent.
     */
    private final String password;

    RegNextCallback(RegNextActivity activity, Context context, View view, String password) {
        this.activity = activity;
        this.context = context;
        this.view = view;
        this.password = password;
    }

    @Override
    public void finnaly() {
        if (this.view != null) {
            view.setEnabled(true);
        }
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject jsonObject) {
    	Log.e("fengdadasc", "chenggongle了");
        if (HttpUtils.checkJson(context, activity.alertView, jsonObject)) {
            String successMsg = jsonObject.optString("msg", "");
            activity.tipAlert = AlertViewHelper.notice(context, successMsg, new RegNextDialogListener(this, password));
            activity.tipAlert.show();
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        AlertViewHelper.show(activity.alertView, errorMessage);
    }
	
	
}
