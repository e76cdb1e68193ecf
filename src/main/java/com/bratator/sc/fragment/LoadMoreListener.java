package com.bratator.sc.fragment;

/**
 * Scrolling to the end asks the loader for the next page.
 */
class LoadMoreListener implements in.srain.cube.views.loadmore.g {
	final ShouyeFragment shouyeFragment;

	LoadMoreListener(ShouyeFragment fragment) {
		super();
		shouyeFragment = fragment;
	}

	@Override
	public void a(in.srain.cube.views.loadmore.c loadmoregridviewcontainer) {
		shouyeFragment.dataLoader.jL();
	}
}
