package com.bratator.sc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;
import com.bratator.sc.vo.UserManager;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class StuCardUploadCallback extends HttpCallback {

	private final Context context;
	private final byte[] imageBytes;
	final CheckStuCardActivity activity;

	StuCardUploadCallback(CheckStuCardActivity activity, Context context,
			byte[] imageBytes) {
		this.activity = activity;
		this.context = context;
		this.imageBytes = imageBytes;
	}

	@Override
	public void failure(int code, String msg) {
		AlertViewHelper.show(activity.alertView, msg);
	}

	public void success(JSONObject json) {
		if (HttpUtils.checkJson(context, activity.alertView, json)) {
			WinToast.toastWithCat(context, "处理并上传成功", true);
			activity.studentInfo.setCard(json.optString("imgUrl", ""));
			UserInfoUtil.saveUser(context, activity.studentInfo);
			Bitmap bp = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
			activity.cardView.setImageBitmap(bp);
		}
	}

	public void finnaly() {
		UserManager.getInstance().setPendingUpload(null);
		LoadingDialog.dismissInstance();
	}

}
