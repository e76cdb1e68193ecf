package com.bratator.sc;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bigkoo.alertview.OnItemClickListener;

import java.io.File;

/**
 * The sheet for a photoShow not yet uploaded: 0 picks from the album, 1 takes a picture; both
 * lead to the photoShow crop in onActivityResult.
 */
class PhotoSourceListener implements OnItemClickListener {

	final CheckLivePhotoActivity activity;

	PhotoSourceListener(CheckLivePhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		if (position == 0) {// 相册
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// Request code 21 marks an album pick.
			activity.startActivityForResult(intent, 21);
		} else if (position == 1) {// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Each capture overwrites photoShow.jpg in the external storage root, the same file
			// for every shot.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "photoShow.jpg")));
			// Request code 2 marks a camera capture.
			activity.startActivityForResult(intent, 2);
		}
	}

}
