/*
 * Closes the whole hosting activity when the user taps the zoomable image in ImageDetailFragment.
 */
package com.bratator.sc.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageDetailTapListener implements PhotoViewAttacher.OnViewTapListener {
	final ImageDetailFragment imageFragment;

	ImageDetailTapListener(ImageDetailFragment fragment) {
		super();
		imageFragment = fragment;		
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// Tap coordinates are ignored: a tap anywhere on the image ends the activity, not just
		// this fragment.
		imageFragment.getActivity().finish();
		
	}
}
