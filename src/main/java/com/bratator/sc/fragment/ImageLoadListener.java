package com.bratator.sc.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the progress bar while an image loads and hides it on success or failure.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
	final ImageDetailFragment imageFragment;

	ImageLoadListener(ImageDetailFragment fragment) {
		super();		
		imageFragment = fragment;		
	}

	@Override
	public void onLoadingStarted(String paramString, View paramView) {
		// 0 is View.VISIBLE; 8 below is View.GONE.
		imageFragment.progressBar.setVisibility(0);
	}

	@Override
	public void onLoadingComplete(String paramString, View paramView,
			Bitmap paramBitmap) {
		imageFragment.progressBar.setVisibility(8);
		// The attacher is updated after the bitmap arrives so zoom matches the new drawable.
		imageFragment.attacher.update();
	}

	@Override
	public void onLoadingFailed(String paramString, View paramView,
			FailReason paramFailReason) {
		imageFragment.progressBar.setVisibility(8);
	}
}
