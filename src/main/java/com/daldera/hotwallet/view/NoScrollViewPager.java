/*
 * Disables swipe paging by refusing all touch events, leaving page changes to setCurrentItem.
 */
package com.daldera.hotwallet.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势滑动翻页的 ViewPager，只能 setCurrentItem 切换。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false consumes nothing, so touches not handled by the pages pass up to the
        // parent instead of dragging the pager.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting keeps the pager from taking over a gesture, so child views still
        // receive their own touches.
        return false;
    }
}
