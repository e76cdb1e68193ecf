package com.bratator.sc;

import android.content.Context;
import android.view.View;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class CashCallback extends HttpCallback {

	private final Context context;
	private final View view;
	final CashActivity activity;

	CashCallback(CashActivity owner, Context context, View view) {
		this.activity = owner;
		this.context = context;
		this.view = view;
	}

	public void failure(int code, String msg) {
		WinToast.toastWithCat(context, msg, false);
	}

	public void success(JSONObject json) {
		if (HttpUtils.checkJson(context, null, json)) {
			String msg = json.optString("msg", "操作成功");
			AlertViewHelper.notice(context, msg, new CashResultListener(this)).show();
		}
	}

	public void finnaly() {
		LoadingDialog.dismissInstance();
		view.setEnabled(true);
	}

}
