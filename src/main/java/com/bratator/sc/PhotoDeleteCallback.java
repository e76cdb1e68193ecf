/*
 * Handles the server reply to deleting photos on PhotoWallActivity. When checkJson accepts the
 * reply, it toasts, has the activity remove the given photos, empties the set and saves the
 * activity's user. It then posts a MyinfoEvent with refresh 1 so that listeners reload profile
 * data. Failures show their message in the activity's alert view.
 */
package com.bratator.sc;

import android.content.Context;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.event.MyinfoEvent;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import java.util.Set;

import org.json.JSONObject;

/**
 * 删除照片的回调
 * 
 */
class PhotoDeleteCallback extends HttpCallback {
    final PhotoWallActivity activity;
    private final Context context;

    /**
     * The same Set object the caller passed in, so clearing it is visible to anyone else holding
     * that reference.
     */
    private final Set photos;

    PhotoDeleteCallback(PhotoWallActivity activity, Context context, Set photos) {
        this.activity = activity;
        this.context = context;
        this.photos = photos;
    }

    /**
     * Only closes the loading dialog; the set of photos is emptied by success alone.
     */
    @Override
    public void finnaly() {
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, activity.alertView, jsonObject)) {
            WinToast.toastWithCat(context, "删除成功", true);
            activity.removeDeletedPhotos(photos);
            // Cleared only after removeDeletedPhotos has used it; swapping these two lines would
            // hand that method an empty set.
            photos.clear();
            // 缓存用户
            UserInfoUtil.saveUser(context, activity.userInfo);
            MyinfoEvent myInfoEvent = new MyinfoEvent();
            myInfoEvent.refresh = 1;
            AppEventBus.getDefault().post(myInfoEvent);
        }
    }

    @Override
    public void failure(int errorCode, String errorMessage) {
        AlertViewHelper.show(activity.alertView, errorMessage);
    }

}
