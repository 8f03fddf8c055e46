package com.daldera.hotwallet.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

/**
 * 富文本拼接：append/appendLine 开始一段，其后的 set* 作用于这一段，create 得到结果。
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence text;
    private int foregroundColor;
    private boolean hasColor;
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private boolean bold;

    public SpanUtils append(CharSequence text) {
        apply();
        this.text = text;
        return this;
    }

    /**
     * 插入一张资源图片（align 取 ImageSpan 的对齐值，2 为居中）。
     */
    public SpanUtils appendImage(int resourceId, int align) {
        apply();
        int start = builder.length();
        builder.append("\uFFFC");
        builder.setSpan(new ImageSpan(AppManager.appContext(), resourceId, align), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils appendLine(CharSequence text) {
        return append(text + "\n");
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasColor = true;
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        return builder;
    }

    private void apply() {
        if (text == null) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (hasColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        if (fontSize != -1) {
            builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        text = null;
        hasColor = false;
        fontSize = -1;
        bold = false;
    }
}
