package com.bratator.sc;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagePagerActivity activity;

	ImagePageChangeListener(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		CharSequence text = activity.getString(R.string.viewpager_indicator,
				arg0 + 1, activity.viewPager.getAdapter().getCount());
		activity.indicatorView.setText(text);
	}
}
