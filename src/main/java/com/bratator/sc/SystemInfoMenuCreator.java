/*
 * Builds the swipe menu for each row of the system message list. The menu has a single delete
 * item, 80 dp wide, on the red background with white title text.
 */
package com.bratator.sc;

import android.graphics.Color;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class SystemInfoMenuCreator implements SwipeMenuCreator {
    SystemInfoMenuCreator(SystemInfoActivity activity) {
        this.activity = activity;
    }

    final SystemInfoActivity activity;

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                activity.getApplicationContext());
        deleteItem.setBackground(R.color.red_follow_bg);
        deleteItem.setWidth(activity.dpToPx(80));
        deleteItem.setTitle("删除");
        // setTitleSize receives the dpToPx result for 15, a pixel count, not 15 itself.
        deleteItem.setTitleSize(activity.dpToPx(15));
        deleteItem.setTitleColor(Color.WHITE);
        // This is the only item, so it gets menu index 0, which DeleteMessageSwipeListener treats
        // as delete.
        menu.addMenuItem(deleteItem);
    }
}
