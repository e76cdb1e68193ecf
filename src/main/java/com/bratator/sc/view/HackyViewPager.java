package com.bratator.sc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that catches the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown from onInterceptTouchEvent,
 * logs them and does not intercept the event.
 *
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both exception types from super are logged and swallowed, and false is returned. The
		// event is then not intercepted and goes on to the children instead of propagating.
		try
		{
			return super.onInterceptTouchEvent(ev);
		}
		catch (IllegalArgumentException e)
		{
			Log.e("HackyViewPager", "hacky viewpager error1");
			return false;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			Log.e("HackyViewPager", "hacky viewpager error2");
			return false;
		}
	}

}
