/*
 * Connects the load-more footer to SystemInfoActivity. Each load-more event asks the activity for
 * the next batch of history messages, and the activity keeps the paging state.
 */
package com.bratator.sc;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler {
    LoadMoreListener(SystemInfoActivity activity) {
        this.activity = activity;
    }

    final SystemInfoActivity activity;

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // 加载更多
        activity.loadHistoryMessages();
    }
}
