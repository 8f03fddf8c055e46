/*
 * Pull-to-refresh container that moves its content by scrolling itself. The header sits above the
 * top edge and the footer below the bottom, so a negative scrollY shows the header and a positive
 * one the footer. A drag starts once the content cannot scroll further in that direction. moveBy
 * applies half the finger motion and reports the distance and limit crossings to the DragHandler.
 * release then either animates to the spring height and fires onRefresh or onLoadMore, or springs
 * back to zero.
 */
package com.daldera.hotwallet.view.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新 / 上拉加载容器：XML 里的第一个子 View 是内容，头部和尾部由 DragHandler 提供，
 * 跟随内容一起移动（FOLLOW）。拉过限定高度后松手开始刷新或加载，finishRefreshAndLoad 收回。
 */
public class SpringView extends ViewGroup {

    public enum SpringType {OVERLAP, FOLLOW, DRAG}

    public interface OnSpringListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 头部和尾部的回调。limitReached 的布尔值表示越过限定高度时手指的方向是否向上：
     * 头部向下拉过为 false（松手刷新），尾部向上拉过为 true（松手加载）。
     */
    public interface DragHandler {
        View createView(LayoutInflater inflater, ViewGroup viewGroup);

        int getDragLimitHeight(View view);

        int getDragMaxHeight(View view);

        int getDragSpringHeight(View view);

        void onPreDrag(View view);

        void onDragMove(View view, int distance);

        void onLimitReached(View view, boolean up);

        void onStartLoading();

        void onFinishLoading();
    }

    /**
     * Finger travel is divided by this, so 100 px of finger movement shifts the content 50 px.
     */
    private static final float RESISTANCE = 2f;
    private static final int ANIM_MS = 250;

    private SpringType type = SpringType.FOLLOW;
    private OnSpringListener listener;
    private DragHandler header, footer;
    private View headerView, footerView, contentView;
    private boolean enableFooter = true;
    private boolean refreshing, loading;
    /**
     * Whether the last reported position was at or past the limit; onLimitReached fires only when
     * this flips.
     */
    private boolean beyondLimit;
    private final int touchSlop;
    private float downY, lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setType(SpringType type) {
        this.type = type;
    }

    public void setListener(OnSpringListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHandler handler) {
        if (headerView != null) {
            removeView(headerView);
        }
        header = handler;
        // The holder, not the view createView returns, is what this layout measures, lays out and
        // passes back to the handler.
        headerView = wrap(handler);
    }

    public void setFooter(DragHandler handler) {
        if (footerView != null) {
            removeView(footerView);
        }
        footer = handler;
        footerView = wrap(handler);
    }

    private View wrap(DragHandler handler) {
        android.widget.FrameLayout holder = new android.widget.FrameLayout(getContext());
        handler.createView(LayoutInflater.from(getContext()), holder);
        addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    /**
     * 结束刷新和加载，头部、尾部都收回。
     */
    public void finishRefreshAndLoad() {
        // Each handler hears onFinishLoading only if its own operation was running; both flags
        // then clear and the scroll animates to 0.
        if (refreshing && header != null) {
            header.onFinishLoading();
        }
        if (loading && footer != null) {
            footer.onFinishLoading();
        }
        refreshing = false;
        loading = false;
        animateTo(0);
    }

    public void finishRefreshing() {
        finishRefreshAndLoad();
    }

    private boolean isRefreshing() {
        return refreshing || loading;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    private View content() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != headerView && v != footerView) {
                    contentView = v;
                    break;
                }
            }
        }
        // When no child was fixed as content, this falls back to the first child that is neither
        // holder.
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                // Header and footer get their natural height with no limit, while the content is
                // forced to exactly this view's size.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        if (headerView != null) {
            // The header occupies -height..0 and the footer h..h+height, so both are off screen at
            // scroll 0.
            headerView.layout(0, -headerView.getMeasuredHeight(), w, 0);
        }
        if (footerView != null) {
            footerView.layout(0, h, w, h + footerView.getMeasuredHeight());
        }
    }

    private int limit(DragHandler handler, View view) {
        int v = handler.getDragLimitHeight(view);
        // A non-positive value from the handler falls back to the view's measured height; max and
        // spring fall back in the same way.
        return v > 0 ? v : view.getMeasuredHeight();
    }

    private int max(DragHandler handler, View view) {
        int v = handler.getDragMaxHeight(view);
        // The default maximum is the larger of this view's height and three times the limit; a 120
        // px limit in a 1000 px view gives 1000.
        return v > 0 ? v : Math.max(getHeight(), limit(handler, view) * 3);
    }

    private int spring(DragHandler handler, View view) {
        int v = handler.getDragSpringHeight(view);
        return v > 0 ? v : limit(handler, view);
    }

    private boolean canPullDown() {
        View c = content();
        // The content reports it cannot scroll up, meaning it is at its top, so a downward pull
        // belongs to the header.
        return header != null && c != null && !c.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View c = content();
        return footer != null && enableFooter && c != null && !c.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Past the touch slop and with no refresh or load running, the gesture is
                // intercepted if its direction is allowed or the view is already displaced.
                if (!isRefreshing() && Math.abs(dy) > touchSlop
                        && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()) || getScrollY() != 0)) {
                    startDrag(dy > 0);
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag(boolean down) {
        dragging = true;
        beyondLimit = false;
        if (animator != null) {
            animator.cancel();
        }
        if (down && header != null) {
            header.onPreDrag(headerView);
        } else if (!down && footer != null) {
            footer.onPreDrag(footerView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child took the down event, the drag starts here under the same checks,
                // minus the displaced case.
                if (!dragging) {
                    float d = ev.getY() - downY;
                    if (isRefreshing() || Math.abs(d) <= touchSlop || !((d > 0 && canPullDown()) || (d < 0 && canPullUp()))) {
                        return true;
                    }
                    startDrag(d > 0);
                }
                // Measured from lastY, so each move applies only the step since the previous
                // event.
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                moveBy(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveBy(float dy) {
        // A finger moving down (dy > 0) lowers scrollY toward the header side.
        int scroll = getScrollY() - (int) dy;
        if (scroll < 0) {
            if (!canPullDown()) {
                scroll = 0;
            } else {
                scroll = Math.max(scroll, -max(header, headerView));
                header.onDragMove(headerView, -scroll);
                // For the header, crossing outward passes up = false and going back under passes
                // up = true; with a 120 px limit, reaching 120 fires one callback.
                boolean beyond = -scroll >= limit(header, headerView);
                if (beyond != beyondLimit) {
                    beyondLimit = beyond;
                    header.onLimitReached(headerView, !beyond);
                }
            }
        } else if (scroll > 0) {
            if (!canPullUp()) {
                scroll = 0;
            } else {
                scroll = Math.min(scroll, max(footer, footerView));
                footer.onDragMove(footerView, scroll);
                boolean beyond = scroll >= limit(footer, footerView);
                if (beyond != beyondLimit) {
                    beyondLimit = beyond;
                    footer.onLimitReached(footerView, beyond);
                }
            }
        }
        // A direction that can no longer be pulled snaps the scroll to 0.
        scrollTo(0, scroll);
    }

    private void release() {
        int scroll = getScrollY();
        // Released at or past the limit, the header parks at its spring height; released at -150
        // with a 120 px limit and no spring height, it animates to -120.
        if (scroll < 0 && header != null && -scroll >= limit(header, headerView)) {
            refreshing = true;
            animateTo(-spring(header, headerView));
            header.onStartLoading();
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (scroll > 0 && footer != null && scroll >= limit(footer, footerView)) {
            loading = true;
            animateTo(spring(footer, footerView));
            footer.onStartLoading();
            if (listener != null) {
                listener.onLoadMore();
            }
        } else {
            animateTo(0);
        }
        // Cleared so the next drag reports its first crossing again.
        beyondLimit = false;
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // When already at the target, the previous animator is cancelled and no new one is made.
        if (getScrollY() == target) {
            return;
        }
        animator = ValueAnimator.ofInt(getScrollY(), target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets scrollY directly; no handler drag callbacks run during the
                // animation.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
