package com.bratator.sc;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class FansLoadMoreListener implements LoadMoreHandler {

	final FansListActivity activity;

	FansLoadMoreListener(FansListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadMore(LoadMoreContainer frame) {
		activity.listLoader.queryNextPage();
	}

}
