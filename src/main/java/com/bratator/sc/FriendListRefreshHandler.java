package com.bratator.sc;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.b;
import in.srain.cube.views.ptr.e;

class FriendListRefreshHandler implements e {
    final NewFriendListActivity activity;

    FriendListRefreshHandler(NewFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh may start only when the list cannot scroll further up.
        return b.b(frame, activity.listView, header);
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // Each pull reloads the whole list.
        activity.loadFriendList(activity);
    }
}
