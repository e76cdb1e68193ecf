/*
 * Acts on the photo menu of MyShowActivity; positions other than 0 and 1 do nothing. Item 0 opens
 * ImagePagerActivity on a one-element list holding the user's show photo, starting at index 0.
 * Item 1 launches the camera to write to photoShow.jpg in external storage, using request code 2
 * for the result.
 */
package com.bratator.sc;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bigkoo.alertview.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

final class ShowPhotoMenuListener implements OnItemClickListener {
	ShowPhotoMenuListener(MyShowActivity activity) {
		this.showActivity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		Log.e("", "@position" + position);
		Intent intent;
		if (position == 0) {
			ArrayList<String> images = new ArrayList<String>();
			   images.add(this.showActivity.userInfo.getPhotoShow());
				intent = new Intent(this.showActivity,
						ImagePagerActivity.class);
				intent.putStringArrayListExtra(
						ImagePagerActivity.EXTRA_IMAGE_LIST, images);
				intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX_POSITION, 0);
				this.showActivity.startActivity(intent);

		} else if (position == 1) {
			// EXTRA_OUTPUT tells the camera to save the full image to that file rather than return
			// it in the result.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "photoShow.jpg")));
			this.showActivity.startActivityForResult(intent, 2);
		}

	}

	final MyShowActivity showActivity;
}
