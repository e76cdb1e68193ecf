/*
 * Opens the full-screen image pager when a banner photo in MyInfoFragment is clicked. It passes
 * the fragment's imageUrls list and the clicked banner index as the start position.
 */
package com.bratator.sc.fragment;

import android.content.Intent;

import com.bratator.sc.ImagePagerActivity;
import com.bratator.sc.vo.UserInfo2;

class ImagePagerClickListener implements com.bigkoo.convenientbanner.listener.OnItemClickListener {
	final MyInfoFragment myInfoFragment;
	private final UserInfo2 user;

	ImagePagerClickListener(MyInfoFragment fragment, UserInfo2 user) {
		super();
		myInfoFragment = fragment;
		this.user = user;
	}

	@Override
	public void onItemClick(int idx) {
		// With an empty photo wall the click does nothing. Otherwise idx is forwarded unchanged as
		// the pager's starting index.
		if (user.getPhotoWall().size() > 0) {
			Intent intent = new Intent(myInfoFragment.context,
					ImagePagerActivity.class);
			intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_LIST,
					myInfoFragment.imageUrls);
			intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX_POSITION, idx);
			myInfoFragment.context.startActivity(intent);
		}
	}
}
