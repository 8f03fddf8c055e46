/*
 * Row that slides left to reveal a menu. The first child covers the row, and the second is parked
 * just past the right edge, so a scrollX equal to the menu's width shows it. Horizontal drags are
 * taken over and followed with scrollTo. On release, open or close finishes the move through a
 * Scroller driven by computeScroll.
 */
package com.daldera.hotwallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.daldera.hotwallet.SwipeManager;

/**
 * 左滑露出菜单的行：第一个子 View 是内容，第二个是放在右侧的菜单。同一时间只有一行打开（SwipeManager）。
 */
public class SwipeLayout extends FrameLayout {
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, w, h);
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu starts at x = w, outside the visible area, and only scrolling brings it in.
            menu.layout(w, 0, w + menu.getMeasuredWidth(), h);
        }
    }

    public void open() {
        SwipeManager.getInstance().setCurrentLayout(this);
        smoothTo(menuWidth());
    }

    public void close() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        // Animates from the current scroll to x over 200 ms; computeScroll applies each step and
        // redraws until the scroller finishes.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // When isOtherOrNone returns false for this row, the row SwipeManager holds is
                // closed before the new gesture starts.
                if (!SwipeManager.getInstance().isOtherOrNone(this)) {
                    SwipeManager.getInstance().closeCurrent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The gesture is claimed only after it passes the touch slop and is more
                // horizontal than vertical, which leaves vertical scrolling to the parent; the
                // parent is then barred from taking it back.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, and the result is clamped to
                // 0..menuWidth; with a 200 px menu at scroll 150, moving 80 px left gives 230,
                // which is clamped to 200.
                int x = (int) (getScrollX() + lastX - ev.getX());
                lastX = ev.getX();
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps open past half the menu width and closed otherwise; with a 200 px
                // menu it opens at scroll 101 and closes at 100.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
