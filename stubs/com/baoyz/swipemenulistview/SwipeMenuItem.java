/* Stand-in for the SwipeMenuListView library's SwipeMenuItem (com.baoyz.swipemenulistview),
 * which no registry serves: one button of a row's menu. Only the setters the app calls. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private final Context context;
	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** Sets the background from a drawable or colour resource. */
	public void setBackground(int resId) {
		background = context.getResources().getDrawable(resId);
	}

	/** Width in pixels. */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Title text size in pixels. */
	public void setTitleSize(int size) {
		titleSize = size;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}
}
