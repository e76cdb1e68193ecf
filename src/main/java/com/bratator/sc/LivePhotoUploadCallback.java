/*
 * Handles the server's reply to a photo upload made from CheckLivePhotoActivity. A failure shows
 * the message in the activity's alert view. A success that passes HttpUtils.checkJson stores the
 * returned image URL in the activity's student info, hides the matching prompt text, saves the
 * user and shows the uploaded bytes in the given image view. finnaly dismisses the shared loading
 * dialog.
 */
package com.bratator.sc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class LivePhotoUploadCallback extends HttpCallback {
	final CheckLivePhotoActivity activity;
	private final Context context;
	private final byte[] imageBytes;
	private final ImageView imageView;
	private final String photoType;

	LivePhotoUploadCallback(CheckLivePhotoActivity activity, Context context,
			String photoType, byte[] imageBytes, ImageView imageView) {
		super();
		this.activity = activity;
		this.context = context;
		this.photoType = photoType;
		this.imageBytes = imageBytes;
		this.imageView = imageView;
	}

	@Override
	public void failure(int errorCode, String msg) {
		AlertViewHelper.show(activity.alertView, msg);
	}

	@Override
	public void success(JSONObject json) {
		if (HttpUtils.checkJson(context, activity.alertView, json)) {

			WinToast.toastWithCat(context, "处理并上传成功", true);

			// Any photoType other than these two values skips the URL update, but the user is
			// still saved and the image still shown.
			if (photoType.equals("photoShow")) {
				// If the reply lacks imgUrl, an empty string is stored.
				activity.studentInfo.setPhotoShow(json.optString(
						"imgUrl", ""));
				activity.photoText.setVisibility(View.GONE);
			} else if (photoType.equals("livePhoto")) {
				activity.studentInfo.setLivePhoto(json.optString(
						"imgUrl", ""));
				activity.livePhotoText.setVisibility(View.GONE);
			}

			UserInfoUtil.saveUser(context,
					activity.studentInfo);

			Bitmap bp = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);

			imageView.setImageBitmap(bp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

	}

	public void finnaly() {
		LoadingDialog.dismissInstance();
	}

}
