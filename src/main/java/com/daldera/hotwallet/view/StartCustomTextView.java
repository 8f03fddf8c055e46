/*
 * Single-line text view that cuts an over-long text in the middle with an ellipsis, keeping both
 * ends visible.
 */
package com.daldera.hotwallet.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行显示长文本（地址），放不下时省略中间部分，首尾保留。
 */
public class StartCustomTextView extends TextView {

    public StartCustomTextView(Context context) {
        this(context, null);
    }

    public StartCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * Passes straight to setText; the single-line and middle-ellipsis settings from the
     * constructor still apply.
     */
    public void setMText(CharSequence text) {
        setText(text);
    }
}
