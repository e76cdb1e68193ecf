package com.bratator.sc;

import android.util.Log;

import io.rong.app.RongCloudContext;
import io.rong.app.RongCloudEvent;
import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {

	final LoginActivity activity;
	private final String token;

	RongConnectCallback(LoginActivity activity, String token) {
		super();
		this.activity = activity;
		this.token = token;
	}

	@Override
	public void onSuccess(String userId) {
		if (activity.userChanged) {
			Log.e("exampleapp", " right  is frist TOKEN: " + token);
			RongCloudContext.getInstance().deleteUserInfos();
			RongCloudContext.getInstance().refreshFrends(true);
		}
		RongCloudEvent.getInstance().setOtherListener();
		activity.gotoMain();
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		if (activity.userChanged) {
			Log.e("exampleapp", " right  is frist TOKEN: " + token);
			RongCloudContext.getInstance().deleteUserInfos();
			RongCloudContext.getInstance().refreshFrends(true);
		}
		activity.gotoMain();
	}

	@Override
	public void onTokenIncorrect() {
		Log.e("exampleapp", " Error TOKEN: " + token);
		if (activity.userChanged) {
			Log.e("exampleapp", " right  is frist TOKEN: " + token);
			RongCloudContext.getInstance().deleteUserInfos();
			RongCloudContext.getInstance().refreshFrends(true);
		}
		activity.gotoMain();
	}

}
