/*
 * Handles the automatic-login reply on StartActivity and sets activity.code to choose where
 * startup goes next. An accepted reply becomes the current user and is saved to the database,
 * after which RongIM is connected. The code is 1002 with errorMessage set to vInfo when vInfo is
 * non-empty, and 1005 otherwise. A rejected reply sets 1000 and a failure sets 1001 with its
 * message; both then navigate after a delay.
 */
package com.bratator.sc;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.HttpCallback;
import com.bratator.sc.vo.UserInfo2;
import com.bratator.sc.vo.UserManager;

import org.json.JSONObject;

class StartLoginCallback extends HttpCallback {
    final StartActivity activity;

    StartLoginCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finnaly() {
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(activity.context, null, jsonObject)) {
            String vInfo = jsonObject.optString("vInfo", "");
            UserInfo2 user = UserInfoUtil.parseUser(jsonObject);
            // Copies the password already held on activity.userInfo onto the parsed user before it
            // becomes the current user.
            user.setPassword(activity.userInfo.getPassword());
            // 恢复使用的用户
            UserManager.getInstance().setCurrentUser(user);
            // 保存到数据库
            UserInfoUtil.saveUserToDb(activity.context);
            // 决定跳转的目标
            if (!vInfo.equals("")) {
                activity.code = 1002;
                activity.errorMessage = vInfo;
            } else {
                activity.code = 1005;
            }
            // Connects with the token from activity.userInfo, not one from the parsed reply.
            activity.connectRongIM(activity.userInfo.getToken());
        } else {
            activity.code = 1000;
            activity.navigateAfterDelay();
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        activity.code = 1001;
        activity.errorMessage = errorMessage;
        activity.navigateAfterDelay();
    }
}
