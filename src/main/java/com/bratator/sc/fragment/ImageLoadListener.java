/*
 * Links the image loader's callbacks to ImageDetailFragment's UI: the progress bar shows while a
 * picture downloads, and it is hidden again on success or failure.
 */
package com.bratator.sc.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	final ImageDetailFragment imageFragment;

	ImageLoadListener(ImageDetailFragment fragment) {
		super();		
		imageFragment = fragment;		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		imageFragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		imageFragment.progressBar.setVisibility(View.GONE);
		// Refreshes the PhotoViewAttacher so its zoom and bounds fit the new bitmap's size.
		imageFragment.attacher.update();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// Only the spinner is hidden here, because no new image was set.
		imageFragment.progressBar.setVisibility(View.GONE);
	}
}
