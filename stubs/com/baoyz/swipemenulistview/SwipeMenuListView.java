/* Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry
 * serves: a ListView that puts the menu its SwipeMenuCreator builds beside each row, hidden until
 * the row is swiped in the set direction (a swipe the other way hides it again). A press on a
 * menu item reaches the listener with the row position and the item index, then the menu closes
 * unless the listener returns true. Only the members the app calls. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
	/** The menu opens with a swipe to the left. */
	public static final int DIRECTION_LEFT = 1;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener listener;
	private int direction = DIRECTION_LEFT;
	private int openPosition = -1;
	private float downX, downY;
	private boolean swiping;
	private final int touchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	/** 1 (DIRECTION_LEFT): a left swipe opens the menu; -1: a right swipe does. */
	public void setSwipeDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (track(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (track(ev))
			return true;
		return super.onTouchEvent(ev);
	}

	/** Follows a gesture; true once it is a horizontal swipe, which the list then keeps. */
	private boolean track(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			return false;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (!swiping && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
				&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			swiping = true;
			// The list forgets the press, so the swipe is no row click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		// The menu shows or hides at once when the finger lifts. The library instead slides it
		// open with the finger.
		if (swiping && action == MotionEvent.ACTION_UP) {
			SwipeRow row = rowAt(downX, downY);
			if (row != null) {
				if (dx * direction < 0)
					openPosition = row.position;
				else if (openPosition == row.position)
					openPosition = -1;
				showMenus();
			}
		}
		return swiping;
	}

	private SwipeRow rowAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof SwipeRow && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom())
				return (SwipeRow) child;
		}
		return null;
	}

	private void showMenus() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof SwipeRow)
				((SwipeRow) child).showMenu();
		}
	}

	private void onMenuItemClick(SwipeRow row, int index) {
		boolean keepOpen = listener != null && listener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			openPosition = -1;
			showMenus();
		}
	}

	/** One row: the adapter's view, and the menu items beside it. */
	private class SwipeRow extends LinearLayout {
		final SwipeMenu menu;
		final LinearLayout menuView;
		View content;
		int position;

		SwipeRow(Context context, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			setOrientation(HORIZONTAL);
			menuView = new LinearLayout(context);
			menuView.setOrientation(HORIZONTAL);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(context);
				button.setText(item.title);
				button.setTextColor(item.titleColor);
				if (item.titleSize > 0)
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.titleSize);
				if (item.background != null)
					button.setBackgroundDrawable(item.background);
				button.setGravity(Gravity.CENTER);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClick(SwipeRow.this, index);
					}
				});
				menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		void setContent(View view) {
			if (view == content)
				return;
			if (content != null)
				removeView(content);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			addView(view, 0, new LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1f));
			content = view;
		}

		void showMenu() {
			menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
		}
	}

	/** Wraps the app's adapter so that each row comes with its menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (creator != null)
					creator.create(menu);
				row = new SwipeRow(getContext(), menu);
			}
			row.setContent(content);
			row.position = position;
			row.showMenu();
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
