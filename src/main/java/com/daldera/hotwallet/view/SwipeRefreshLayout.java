package com.daldera.hotwallet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支持库的下拉刷新控件。
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
