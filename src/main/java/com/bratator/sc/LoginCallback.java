package com.bratator.sc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.Md5Util;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;
import com.bratator.sc.vo.UserInfo2;
import com.bratator.sc.vo.UserManager;

import org.json.JSONObject;

class LoginCallback extends HttpCallback {

	private final Context context;
	private final String password;
	private final View view;
	final LoginActivity activity;

	LoginCallback(LoginActivity activity, Context context, String password,
			View view) {
		this.activity = activity;
		this.context = context;
		this.password = password;
		this.view = view;
	}

	public void failure(int code, String msg) {
		AlertViewHelper.show(activity.alertView, msg);
	}

	public void success(JSONObject json) {
		if (HttpUtils.checkJson(context, activity.alertView, json)) {
			UserInfo2 userInfo = UserInfoUtil.parseUser(json);
			if (TextUtils.isEmpty(userInfo.getToken())) {
				AlertViewHelper.show(activity.settingsAlertView, "系统繁忙，请稍后再试");
			} else {
				// a different user than the cached one logs in
				UserInfo2 oldUser = UserManager.getInstance().getCurrentUser();
				if ((oldUser == null) || !userInfo.getId().equals(oldUser.getId())) {
					activity.userChanged = true;
				}

				userInfo.setPassword(Md5Util.md5Short(password));

				UserManager.getInstance().setCurrentUser(userInfo);
				UserInfoUtil.saveUserToDb(this.context);

				String vInfo = json.optString("vInfo", "");
				if (!vInfo.equals("")) {
					AlertViewHelper.show(activity.settingsAlertView, vInfo);
				} else {
					activity.connectRongIm(userInfo.getToken());
				}
			}
		}
	}

	public void finnaly() {
		if (this.view != null) {
			this.view.setEnabled(true);
		}
		LoadingDialog.dismissInstance();
	}

}
