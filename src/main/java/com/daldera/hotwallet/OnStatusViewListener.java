package com.daldera.hotwallet;

import android.view.View;

/**
 * OnStatusViewListener
 * <p>
 * 显示隐藏状态视图监听
 * </p>
 */
public interface OnStatusViewListener {
    /**
     * 当状态恢复显示成内容视图的时候调用
     *
     * @param view 恢复显示的内容视图
     */
    void onViewShown(View view, int position);

    /**
     * 当显示状态视图的时候调用
     *
     * @param view 隐藏的内容视图
     */
    void onViewHidden(View view, int position);
}
