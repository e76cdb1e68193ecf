/*
 * Image viewer that receives a list of image URLs and a start index through the intent. A
 * FragmentStatePagerAdapter creates one ImageDetailFragment per URL, and a text indicator shows
 * the page number out of the total. The visible page is saved on recreation and restored in place
 * of the intent's index.
 */
package com.bratator.sc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.bratator.sc.fragment.ImageDetailFragment;
import com.bratator.sc.view.HackyViewPager;

import java.util.ArrayList;

/**
 * 图片浏览页面
 */
public class ImagePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_INDEX_POSITION = "position";
	public static final String EXTRA_IMAGE_LIST = "imgList";
	HackyViewPager viewPager;
	TextView indicatorView;
	private int currentPosition = 0;
	private ArrayList imgList = new ArrayList();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX_POSITION, 0);
		// The intent must carry this extra, because the adapter calls size() on the list.
		imgList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(
				getSupportFragmentManager(),imgList);
		viewPager.setAdapter(adapter);
		// 顯示指示的數字 1/N
		indicatorView = (TextView) findViewById(R.id.indicator);
		// The indicator starts at page 1 even when another start index is given. For five images
		// it shows 1 of 5.
		CharSequence text = getString(R.string.viewpager_indicator, 1,
				viewPager.getAdapter().getCount());
		indicatorView.setText(text);

		// update when the ViewPager page is selected.
		viewPager
				.setOnPageChangeListener(new ImagePageChangeListener(this));

		// A saved position takes priority over the intent extra, so recreation keeps the page the
		// user was on.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("STATE_POSITION");
		}

		viewPager.setCurrentItem(currentPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible page under the same key that onCreate reads back.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList imgList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList imgList) {
			super(fm);
			this.imgList = imgList;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The raw-typed list element is cast to String. A new fragment is created for each
			// position requested, and the state adapter may destroy and rebuild fragments off
			// screen.
			String url = (String) imgList.get(position);
			return ImageDetailFragment.newInstance(url);
		}

	}

}
