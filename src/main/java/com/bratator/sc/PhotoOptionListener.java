package com.bratator.sc;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bigkoo.alertview.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

class PhotoOptionListener implements OnItemClickListener {

	final CheckLivePhotoActivity activity;

	PhotoOptionListener(CheckLivePhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		Log.e("", "@position" + position);
		if (position == 0) {
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(activity.studentInfo.getPhotoShow());
			Intent intent = new Intent(activity, ImagePagerActivity.class);
			intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_LIST, urls);
			intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX_POSITION, 0);
			activity.startActivity(intent);
		} else if (position == 1) {// 相册
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			activity.startActivityForResult(intent, 21);
		} else if (position == 2) {// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "photoShow.jpg")));
			activity.startActivityForResult(intent, 2);
		}
	}

}
