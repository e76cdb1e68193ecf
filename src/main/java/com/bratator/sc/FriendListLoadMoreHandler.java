package com.bratator.sc;

import in.srain.cube.views.loadmore.c;
import in.srain.cube.views.loadmore.g;

/**
 * Load more does nothing; the whole list comes from one refresh.
 */
class FriendListLoadMoreHandler implements g {
    final NewFriendListActivity activity;

    FriendListLoadMoreHandler(NewFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final c frame) {
        // 不加载更多
    }
}
