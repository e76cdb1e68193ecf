/*
 * Load-more handler for the friend list whose onLoadMore does nothing, so reaching the list's end
 * never requests more rows and only the refreshed list is shown.
 */
package com.bratator.sc;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class FriendListLoadMoreHandler implements LoadMoreHandler {
    final NewFriendListActivity activity;

    FriendListLoadMoreHandler(NewFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(final LoadMoreContainer frame) {
        // 不加载更多
    }
}
