/*
 * Runnable that starts the activity's pull-to-refresh from code, so its refresh handler loads the
 * friend list.
 */
package com.bratator.sc;

class FriendListDelayedRefresh implements Runnable {
    final NewFriendListActivity activity;

    FriendListDelayedRefresh(NewFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh(false);
    }
}
