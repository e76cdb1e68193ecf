/*
 * Links the activity's pull-to-refresh frame to its list. A pull is allowed only when the
 * activity's list view, not the frame's content argument, can be pulled down. Each refresh that
 * starts reloads the friend list through the activity.
 */
package com.bratator.sc;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class FriendListRefreshHandler implements PtrHandler {
    final NewFriendListActivity activity;

    FriendListRefreshHandler(NewFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.loadFriendList(activity);
    }
}
