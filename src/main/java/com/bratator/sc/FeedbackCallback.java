package com.bratator.sc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class FeedbackCallback extends HttpCallback {

	private final Context context;
	private final View view;
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity owner, Context context, View view) {
		this.activity = owner;
		this.context = context;
		this.view = view;

	}

	public void failure(int code, String msg) {
		WinToast.toastWithCat(context, msg, false);

	}

	public void success(JSONObject json) {
		if (HttpUtils.checkJson(context, null, json)) {
			String msg = json.optString("msg", "");
			if (!TextUtils.isEmpty(msg)) {
				AlertViewHelper.show(activity.closeAlertView, msg);
			}
		}
	}

	public void finnaly() {
		LoadingDialog.dismissInstance();
		view.setEnabled(true);
	}

}
