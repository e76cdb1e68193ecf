package com.bratator.sc;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagePagerActivity activity;

	ImagePageChangeListener(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		CharSequence text = activity.getString(R.string.viewpager_indicator,
				position + 1, activity.viewPager.getAdapter().getCount());
		activity.indicatorView.setText(text);
	}
}
