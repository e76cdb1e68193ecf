/*
 * Builds the swipe menu for each list row. The menu has one delete item with a red background and
 * a white title. Its width and text size are converted from dp to pixels through the activity's
 * dpToPx helper.
 */
package com.bratator.sc;

import android.graphics.Color;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

final class DeleteMenuCreator implements SwipeMenuCreator {
	DeleteMenuCreator(NewFriendListActivity activity) {
		this.friendListActivity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				this.friendListActivity.getApplicationContext());
		// set item background
		deleteItem.setBackground(R.color.red_follow_bg);
		// set item width
		deleteItem.setWidth(this.friendListActivity.dpToPx(80));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(this.friendListActivity.dpToPx(15));
		deleteItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(deleteItem);
	}

	final NewFriendListActivity friendListActivity;
}
