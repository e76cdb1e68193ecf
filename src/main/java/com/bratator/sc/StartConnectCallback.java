/*
 * Handles the outcome of connecting to RongIM from StartActivity. All three outcomes (error,
 * incorrect token and success) end in navigateAfterDelay, so startup moves on even when the
 * connection fails. On success, when UserInfoUtil.isVersionChanged reports true, cached user info
 * is deleted, the user-info table is dropped and friends are refreshed. The other event listeners
 * are then set before moving on.
 */
package com.bratator.sc;

import android.util.Log;

import com.bratator.sc.util.UserInfoUtil;

import io.rong.app.RongCloudContext;
import io.rong.app.RongCloudEvent;
import io.rong.imlib.RongIMClient;

class StartConnectCallback extends RongIMClient.ConnectCallback {
    final StartActivity activity;

    StartConnectCallback(StartActivity activity, String token) {
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("fengdadasc", " excetion: " + errorCode);
        activity.navigateAfterDelay();
    }

    @Override
    public void onSuccess(String userId) {
        if (UserInfoUtil.isVersionChanged(activity)) {
            RongCloudContext.getInstance().deleteUserInfos();
            RongCloudContext.getInstance().dropTableUserInfo();
            RongCloudContext.getInstance().refreshFrends(true);
        }
        RongCloudEvent.getInstance().setOtherListener();
        activity.navigateAfterDelay();
    }

    @Override
    public void onTokenIncorrect() {
        activity.navigateAfterDelay();
    }
}
