/*
 * Connects pull-to-refresh to SystemInfoActivity. A pull resets paging, empties the list and
 * reloads history. A pull is allowed only when the message list can be pulled down.
 */
package com.bratator.sc;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshListener implements PtrHandler {
    PullRefreshListener(SystemInfoActivity activity) {
        this.activity = activity;
    }

    final SystemInfoActivity activity;

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 下拉刷新
        // 重置lastMessageId，初始化岁会话消息
        activity.lastMessageId = -1;
        // The list is emptied before loading so the fresh results are not appended after old rows.
        activity.adapter.getDataList().clear();
        activity.loadHistoryMessages();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.messageList,
                header);
    }
}
