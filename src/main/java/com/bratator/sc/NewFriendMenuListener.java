/*
 * Routes swipe-menu clicks in the new-friend list to the activity: menu item index 0 deletes the
 * request at the swiped row's position, and any other index does nothing.
 */
package com.bratator.sc;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class NewFriendMenuListener implements SwipeMenuListView.OnMenuItemClickListener {

	

	final NewFriendListActivity activity;

	NewFriendMenuListener(final NewFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(final int position,
			final SwipeMenu menu, final int index) {
		switch (index) {
		case 0:
			activity.deleteRequest(activity,position);
			break;
		}
		return false;
	}
}
