package com.bratator.sc;

import android.content.Context;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class TreadCallback extends HttpCallback {

	private final Context context;
	final StuShowDetailActivity activity;

	TreadCallback(StuShowDetailActivity owner, Context context) {
		this.activity = owner;
		this.context = context;
	}

	public void failure(int code, String msg) {
		AlertViewHelper.show(activity.alertView, msg);
	}

	public void success(JSONObject json) {
		if (HttpUtils.checkJson(context, activity.alertView, json)) {
			activity.canHate = false;
			WinToast.toast(context, "踩Ta成功");
			activity.finish();
		}
	}

	public void finnaly() {
		LoadingDialog.dismissInstance();
	}

}
