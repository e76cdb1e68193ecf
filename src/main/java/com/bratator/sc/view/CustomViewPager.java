/*
 * ViewPager whose own paging is governed by the swipeEnabled flag, which starts false. While the
 * flag is false it neither intercepts nor handles touches, so children still get their events and
 * the pager does not page by swiping.
 */
package com.bratator.sc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *         禁用后不能滚动，但是子View可以响应滑屏事件
 *
 */

public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves every event to the children.
        if(!swipeEnabled){
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining the event here means the pager never starts a drag itself.
        if(!swipeEnabled){
            return false;
        }
        return super.onTouchEvent(event);
    }
}
