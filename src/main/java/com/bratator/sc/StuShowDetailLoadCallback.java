/*
 * Fills StuShowDetailActivity from a user-profile reply. An accepted reply becomes a UserInfos
 * whose status is "1" for friends and "0" otherwise; it is pushed into RongIM's user cache and,
 * when a RongCloudContext exists, into its store. The photo-wall list is rebuilt and the profile
 * views are set, and the follow button is restyled only for friends. The banner is notified last.
 * Failure and finnaly do nothing.
 */
package com.bratator.sc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.RongCloudContext;
import io.rong.app.RongUtils;
import io.rong.app.database.UserInfos;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

class StuShowDetailLoadCallback extends HttpCallback {
    private final Context context;
    final StuShowDetailActivity activity;

    StuShowDetailLoadCallback(StuShowDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, null, jsonObject)) {
            UserInfos userInfos = RongUtils.getUserInfos(jsonObject);
            int isFriend = jsonObject.optInt("isFriend", 0);
            // Only isFriend equal to 1 counts as a friend; a missing key, 0 or any other number
            // gives "0".
            userInfos.setStatus(isFriend == 1 ? "1" : "0");
            // 刷新个人信息
            UserInfo userInfo = new UserInfo(userInfos.getUserid(), userInfos.getUsername(),
                    Uri.parse(userInfos.getPortrait()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            if (RongCloudContext.getInstance() != null) {
                RongCloudContext.getInstance().insertOrReplaceUserInfos(userInfos);
            }
            // 刷新照片墙
            activity.photoWall.clear();
            if (TextUtils.isEmpty(userInfos.getPhotoWall())) {
                // An empty photo wall still gets one empty-string entry, so "" gives [""] and the
                // banner has one item.
                activity.photoWall.add("");
            } else {
                // Splits the comma-joined URLs and skips empty pieces, so "a,,b," gives [a, b]. A
                // string of only commas gives an empty list, unlike the empty-string case above.
                for (String item : userInfos.getPhotoWall().split(",")) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    activity.photoWall.add(item);
                }
            }
            activity.nameText.setText(userInfos.getUsername());
            activity.titleText.setText(userInfos.getUsername());
            activity.schoolText.setText(userInfos.getSchool());
            // A blank signature leaves the text view's previous content in place.
            if (!TextUtils.isEmpty(userInfos.getSignature())) {
                activity.signatureText.setText(userInfos.getSignature());
            }
            // For non-friends nothing changes here, so the button keeps whatever background and
            // label it already had.
            if(isFriend == 1) {
                activity.followButton.setBackgroundResource(R.color.text_hint);
                activity.followButton.setText("删除好友");
            }
            if (!TextUtils.isEmpty(userInfos.getPortrait())) {
                FengdadascApplication.getImageLoader().displayImage(userInfos.getPortrait(), activity.portraitImage);
            }
            // Called after photoWall is rebuilt, so the banner redraws from the new list.
            activity.banner.notifyDataSetChanged();
        }
    }

    @Override
    public void finnaly() {
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
    }
}
