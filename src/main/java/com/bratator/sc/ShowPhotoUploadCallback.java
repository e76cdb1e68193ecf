/*
 * Handles the server reply to a show-photo upload from MyShowActivity. When checkJson accepts the
 * reply, a photoShow upload stores the returned imgUrl. Then, for any type, the user is saved and
 * the activity's uploading flag is set. The uploaded bytes are shown in the given image view,
 * stretched with FIT_XY. A failure shows the server message; finnaly clears the pending upload and
 * dismisses the loading dialog.
 */
package com.bratator.sc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;
import com.bratator.sc.vo.UserManager;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

/**
 * @ClassName: ShowPhotoUploadCallback
 */
class ShowPhotoUploadCallback extends HttpCallback {

	private final Context context;
	private final String photoType;
	private final byte[] imageBytes;
	private final ImageView imageView;

	ShowPhotoUploadCallback(MyShowActivity activity,Context context,String photoType,byte[] imageBytes,ImageView imageView) {
		this.showActivity = activity;
		this.context = context;
		this.photoType = photoType;
		this.imageBytes = imageBytes;
		this.imageView = imageView;
	}

	final MyShowActivity showActivity;

	@Override
	public void success(JSONObject json) {
		if (HttpUtils.checkJson(this.context, this.showActivity.alertView, json)) {
			WinToast.toastWithCat(this.context,"处理并上传成功，请等待审核", true);
			   // Only the photoShow type stores a URL. Other types still save the user and show
			   // the image.
			   if(this.photoType.equals("photoShow")){
				   this.showActivity.userInfo.setPhotoShow(json
							.optString("imgUrl", ""));
			     }
			UserInfoUtil.saveUser(this.context, this.showActivity.userInfo);
			this.showActivity.uploading = true;
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			this.imageView.setImageBitmap(bitmap);	
			this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		  }
	}

	@Override
	public void failure(int errcode, String msg) {
		AlertViewHelper.show(this.showActivity.alertView, msg);
	}

	@Override
	public void finnaly() {
		UserManager.getInstance().setPendingUpload(null);
		LoadingDialog.dismissInstance();
	}
}
