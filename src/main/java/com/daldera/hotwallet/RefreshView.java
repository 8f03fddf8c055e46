package com.daldera.hotwallet;

import android.view.View;

/**
 * 下拉刷新需要显示的监听
 */
public interface RefreshView {

    /**
     * 获取刷新显示控件
     */
    public View getView();

    /**
     * 作为下拉刷新的控件初始状态
     */
    public void onStateIdle();

    /**
     * 下拉到一定距离时的状态
     */
    public void onStateReady();

    /**
     * 松开开始刷新时的状态
     */
    public void onStateLoading();

    /**
     * 松开刷新，回到初始位置状态
     */
    public void onStateDone();
}
