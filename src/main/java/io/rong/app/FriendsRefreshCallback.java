/*
 * Handles the reply to the friend-list request that RongCloudContext.refreshFrends sends: a reply
 * that checkJson accepts is written to the local store and announced by broadcast.
 */
package io.rong.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.HttpCallback;

import org.json.JSONObject;

/**
 * 好友列表的回调：成功时同步到本地用户信息表。
 */
class FriendsRefreshCallback extends HttpCallback {
	private final Context context;
	private final boolean clear;

	FriendsRefreshCallback(Context context, boolean clear) {
		this.context = context;
		this.clear = clear;
	}

	@Override
	public void success(JSONObject json) {
		if (HttpUtils.checkJson(context, null, json)) {
			// clear arrives unchanged from refreshFrends.
			UserInfoUtil.syncFriends(json, context, clear);
			// 通知联系人列表重新加载
			context.sendBroadcast(new Intent("FDD_REFRESH_FRIENDS"));
		}
	}

	@Override
	public void failure(int code, String msg) {
		// A failure is only logged, with no retry and no broadcast.
		Log.e("fengdadasc", "好友列表获取失败：" + code + " " + msg);
	}

	@Override
	public void finnaly() {
	}
}
