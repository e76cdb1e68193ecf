/*
 * Handles the server reply to a photo upload from PhotoWallActivity. An accepted reply becomes a
 * new Photo with status 0, which is added to both the adapter's list and the user's photo-wall
 * URLs. After that the user is saved and a MyinfoEvent with refresh 1 is posted. finnaly clears
 * UserManager's pending photo and dismisses the loading dialog.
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
import com.bratator.sc.vo.Photo;
import com.bratator.sc.vo.UserManager;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

/**
 * 上传照片的回调
 * 
 */
class PhotoWallUploadCallback extends HttpCallback {
    private final Context context;
    final PhotoWallActivity activity;

    PhotoWallUploadCallback(PhotoWallActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void finnaly() {
        UserManager.getInstance().setPendingPhoto(null);
        LoadingDialog.dismissInstance();
    }

    @Override
    public void success(JSONObject jsonObject) {
        if (HttpUtils.checkJson(context, activity.alertView, jsonObject)) {
            WinToast.toastWithCat(context, "处理并上传成功", true);
            // 刷新照片墙
            String imgUrl = jsonObject.optString("imgUrl", "");
            Photo photo = new Photo();
            photo.setStatus(0);
            photo.setUrl(imgUrl);
            // Inserted at index 1 rather than 0, so the adapter's first entry keeps its place and
            // the new photo follows it. The adapter list must already hold at least one item, or
            // add(1, ...) throws IndexOutOfBoundsException.
            activity.photoAdapter.getDataList().add(1, photo);
            // The URL list takes the photo at index 0, so the two lists are offset by one: adapter
            // position 1 matches photo-wall position 0.
            activity.userInfo.getPhotoWall().add(0, photo.getUrl());
            activity.photoAdapter.notifyDataSetChanged();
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
