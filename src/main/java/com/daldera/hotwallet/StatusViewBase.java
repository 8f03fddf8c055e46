/*
 * Base for status views, holding a content view that subclasses read through mContentView after
 * setView.
 */
package com.daldera.hotwallet;

import android.view.View;

/**
 * StatusViewBase
 * <p>
 * 对加载状态显示视图的抽象类
 * </p>
 */
public abstract class StatusViewBase {
    protected View mContentView;

    public void setView(View view) {
        mContentView = view;
    }
}
