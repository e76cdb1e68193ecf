/*
 * Handles taps on the avatar menu. Item 0 starts the camera and has it write to portrait.jpg in
 * external storage. Item 1 opens the gallery picker for images. Item 2 shows the current portrait
 * full-screen, or a toast when there is none. Camera and picker results return to the details
 * activity under request codes 2 and 1.
 */
package com.bratator.sc;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bigkoo.alertview.OnItemClickListener;

import io.rong.app.ui.widget.WinToast;

import java.io.File;
import java.util.ArrayList;

class AvatarPickListener implements OnItemClickListener {
	final MyDetailsActivity activity;

	AvatarPickListener(MyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		// Positions other than 0, 1 and 2 match no branch and do nothing.
		if (position == 0) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 拍照结果保存到外部存储的 portrait.jpg
			intentFromCapture
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "portrait.jpg")));
			activity.startActivityForResult(intentFromCapture, 2);
		} else if (position == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			activity.startActivityForResult(intent, 1);
		} else if (position == 2) {
			// TextUtils.isEmpty is true for null as well as empty, so either case shows the toast
			// and the image viewer never gets an empty list.
			if (!TextUtils.isEmpty(activity.userInfo
				.getPortrait())) {
				ArrayList<String> imgs = new ArrayList<String>();
				imgs.add(activity.userInfo
						.getPortrait());
				Intent intent = new Intent(activity, ImagePagerActivity.class);
				intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_LIST, imgs);
				intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX_POSITION, 0);
				activity.startActivity(intent);
			} else {
				WinToast.toast(activity, "请先上传头像");
			}
		}
	}
}
