/*
 * Abstract SpringView.DragHandler that reports 0 for all three heights and hands each other
 * callback it overrides to an abstract method with a header-style name. A subclass therefore
 * implements createHeaderView, onStateChanged, onScroll, onRefreshing, onRefreshStopped and
 * updateRefreshTime in place of the DragHandler methods. Every forward passes its arguments
 * through unchanged and adds no state or checks of its own.
 */
package com.daldera.hotwallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldera.hotwallet.view.springview.widget.SpringView;

public abstract class EmptySpringListener implements SpringView.DragHandler {
    @Override
    public int getDragLimitHeight(View view) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View view) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View view) {
        return 0;
    }

    // 头部用另一套名字：SpringView 调用的 DragHandler 方法转给它们。
    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return createHeaderView(inflater, viewGroup);
    }

    @Override
    public void onLimitReached(View view, boolean up) {
        onStateChanged(view, up);
    }

    @Override
    public void onDragMove(View view, int distance) {
        onScroll(view, distance);
    }

    @Override
    public void onStartLoading() {
        onRefreshing();
    }

    @Override
    public void onFinishLoading() {
        onRefreshStopped();
    }

    @Override
    public void onPreDrag(View view) {
        updateRefreshTime(view);
    }

    public abstract View createHeaderView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Receives the same view and up flag that SpringView passes to onLimitReached.
     */
    public abstract void onStateChanged(View headerView, boolean up);

    /**
     * deltaY is the distance argument of onDragMove, passed on without conversion.
     */
    public abstract void onScroll(View headerView, int deltaY);

    public abstract void onRefreshing();

    public abstract void onRefreshStopped();

    public abstract void updateRefreshTime(View headerView);
}
