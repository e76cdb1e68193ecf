/*
 * Handles taps on the swipe menu of the system message list. Menu index 0 deletes the message in
 * that row through the RongIM client, and the row is handed to DeleteMessageCallback to finish the
 * local update.
 */
package com.bratator.sc;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

class DeleteMessageSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {
    DeleteMessageSwipeListener(SystemInfoActivity activity) {
        this.activity = activity;
    }

    final SystemInfoActivity activity;

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
        case 0:
            // Adapter entries are cast to Message. A one-element id array is built because
            // deleteMessages takes an array.
            int[] messageIds = new int[] { ((Message) activity.adapter.getDataList()
                    .get(position)).getMessageId() };
            if (RongIM.getInstance() != null
                    && RongIM.getInstance().getRongIMClient() != null) {
                RongIM.getInstance().getRongIMClient()
                        .deleteMessages(messageIds,
                                new DeleteMessageCallback(this, position));
            }
            break;
        default:
            break;
        }
        // false is returned for every index, including the delete item.
        return false;
    }
}
