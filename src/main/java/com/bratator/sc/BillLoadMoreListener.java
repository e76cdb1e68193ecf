package com.bratator.sc;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class BillLoadMoreListener implements LoadMoreHandler {

	final BillListActivity activity;

	BillLoadMoreListener(BillListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadMore(LoadMoreContainer frame) {
		activity.listLoader.queryNextPage();
	}

}
