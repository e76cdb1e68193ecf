/* Stand-in for the SwipeMenuListView library's SwipeMenu (com.baoyz.swipemenulistview), which no
 * registry serves: the items of one row's menu, in the order added (the order gives their
 * index). */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes no Context, unlike the library's SwipeMenu constructor.
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	/** Adds an item. */
	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
