/*
 * Connects the grid's load-more container to ShouyeFragment's paged loader, so each load-more
 * request fetches the next page.
 */
package com.bratator.sc.fragment;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler {
	final ShouyeFragment shouyeFragment;

	LoadMoreListener(ShouyeFragment fragment) {
		super();
		shouyeFragment = fragment;
	}

	@Override
	public void onLoadMore(LoadMoreContainer container) {
		shouyeFragment.dataLoader.queryNextPage();
	}
}
