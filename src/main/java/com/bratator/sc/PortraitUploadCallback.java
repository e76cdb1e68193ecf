/*
 * Handles the server reply to a portrait upload from MyDetailsActivity. When checkJson accepts the
 * reply, it stores the returned image URL in the activity's user info and saves the user. It then
 * refreshes RongIM's cached user info, shows the uploaded bytes in the portrait view and posts a
 * MyinfoEvent with refresh set to 1. A failure shows the server message in the activity's alert;
 * finnaly clears the pending upload and dismisses the loading dialog.
 */
package com.bratator.sc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.event.MyinfoEvent;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;
import com.bratator.sc.vo.UserManager;

import io.rong.app.ui.widget.WinToast;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * @ClassName: PortraitUploadCallback
 */
class PortraitUploadCallback extends HttpCallback {

	private final Context context;
	private final byte[] imageBytes;

	PortraitUploadCallback(MyDetailsActivity activity,Context context,byte[] imageBytes) {
		this.detailsActivity = activity;
		this.context = context;
		this.imageBytes = imageBytes;
	}

	final MyDetailsActivity detailsActivity;

	@Override
	public void success(JSONObject json) {
		if (HttpUtils.checkJson(this.context, this.detailsActivity.alertView, json)) {
			WinToast.toastWithCat(this.context,"处理并上传成功", true);
			// If imgUrl is missing, the portrait becomes an empty string, and that string is
			// parsed as the RongIM portrait Uri.
			this.detailsActivity.userInfo.setPortrait(json.optString("imgUrl", ""));
			UserInfoUtil.saveUser(this.context, this.detailsActivity.userInfo);
			UserInfo userInfo = new UserInfo(this.detailsActivity.userInfo.getId(), this.detailsActivity.userInfo.getName(), 
					Uri.parse(this.detailsActivity.userInfo.getPortrait()));
			RongIM.getInstance().refreshUserInfoCache(userInfo);
			
			// The image is decoded from the local bytes, so it appears without downloading it
			// again from imgUrl.
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			this.detailsActivity.portraitImage.setImageBitmap(bitmap);	
			//更新到个人信息页面
			MyinfoEvent myinfo = new MyinfoEvent();
			myinfo.refresh = 1;
			AppEventBus.getDefault().post(myinfo);
			
		}
	}

	@Override
	public void failure(int errcode, String msg) {
		AlertViewHelper.show(this.detailsActivity.alertView, msg);
	}

	@Override
	public void finnaly() {
		UserManager.getInstance().setPendingUpload(null);
		LoadingDialog.dismissInstance();
	}
}
