/*
 * Builds styled text one segment at a time. append stores a pending segment, and the set* methods
 * record styles in fields. The next append, appendImage or create flushes the pending segment into
 * the shared builder with one span per recorded style, then resets the styles. create returns the
 * builder itself, so later calls keep adding to the same object. Images and icon bitmaps are
 * loaded through AppManager.appContext().
 */
package com.daldera.hotwallet.utils;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.IconMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

/**
 * 富文本拼接：append/appendLine 开始一段，其后的 set* 作用于这一段，create 得到结果。
 */
public class SpanUtils {
    /**
     * Receives every flushed segment and is never replaced, so it is exactly what create hands
     * out.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Pending segment text. While it is null there is nothing to flush, and apply returns without
     * doing anything.
     */
    private CharSequence text;
    private int foregroundColor;
    private boolean hasColor;
    /**
     * -1 is the unset marker for fontSize, lineHeight and bulletGap. The paired fields
     * fontSizeIsDp, lineHeightAlign, bulletColor and bulletRadius are read only when their marker
     * field is set, and the same setter sets both.
     */
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private boolean bold;
    private Layout.Alignment align;
    private int lineHeight = -1, lineHeightAlign;
    private int bulletColor, bulletRadius, bulletGap = -1;
    private int iconRes, iconPad;

    public SpanUtils append(CharSequence text) {
        // Flushes the previous segment with the styles recorded so far before this text becomes
        // pending, so set* calls made after this append style this text.
        apply();
        this.text = text;
        return this;
    }

    /**
     * 插入一张资源图片（align 取 ImageSpan 的对齐值，2 为居中）。
     */
    public SpanUtils appendImage(int resourceId, int align) {
        // Flushes pending text first so the image lands after it. Settings made after appendImage
        // carry over to the next append, because apply returns early while no text is pending.
        apply();
        int start = builder.length();
        // U+FFFC is the object replacement character, and the ImageSpan covers exactly that one
        // character.
        builder.append("\uFFFC");
        builder.setSpan(new ImageSpan(AppManager.appContext(), resourceId, align), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils appendLine(CharSequence text) {
        // The concatenation produces a plain String, so spans already on a Spanned argument are
        // not kept.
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

    /** 段落对齐（这一段应以换行结束，appendLine 即是） */
    public SpanUtils setAlign(Layout.Alignment align) {
        this.align = align;
        return this;
    }

    /**
     * 这一段的行高（px）；多出的高度按 align 分配：0 加在行上方（文字在底部），2 上下各半，3 加在行下方。
     */
    public SpanUtils setLineHeight(int height, int align) {
        lineHeight = height;
        lineHeightAlign = align;
        return this;
    }

    /** 段首的圆点：颜色、半径与到文字的间距（px）；这一段应是一整段（appendLine）。 */
    public SpanUtils setBullet(int color, int radius, int gapWidth) {
        bulletColor = color;
        bulletRadius = radius;
        bulletGap = gapWidth;
        return this;
    }

    /** 段首的图标（资源图片）与它到文字的间距（px）；图标画在行的顶端（align 只有 0 被用到）。 */
    public SpanUtils setIconMargin(int resourceId, int pad, int align) {
        iconRes = resourceId;
        iconPad = pad;
        return this;
    }

    public SpannableStringBuilder create() {
        // Flushes the last pending segment; without this call the final append would never reach
        // the builder.
        apply();
        return builder;
    }

    private void apply() {
        if (text == null) {
            return;
        }
        // start and end bracket only the newly appended text, so each span covers just this
        // segment.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // EXCLUSIVE_EXCLUSIVE keeps these spans from growing over text appended later at either
        // edge.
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
        if (align != null) {
            builder.setSpan(new AlignmentSpan.Standard(align), start, end, flag);
        }
        if (lineHeight != -1) {
            builder.setSpan(new FixedLineHeight(lineHeight, lineHeightAlign), start, end, flag);
        }
        if (bulletGap != -1) {
            // The constructor with a radius exists only from API 28; on older versions
            // bulletRadius is not applied.
            builder.setSpan(Build.VERSION.SDK_INT >= 28 ? new BulletSpan(bulletGap, bulletColor, bulletRadius)
                    : new BulletSpan(bulletGap, bulletColor), start, end, flag);
        }
        if (iconRes != 0) {
            // The bitmap is decoded from the resource each time a segment with an icon is flushed.
            builder.setSpan(new IconMarginSpan(BitmapFactory.decodeResource(AppManager.appContext().getResources(),
                    iconRes), iconPad), start, end, flag);
        }
        // Only the flags and unset markers are reset. Companion values such as colour, radius, pad
        // and alignment keep their old contents, but stay unread until their setter sets the
        // marker again.
        text = null;
        align = null;
        lineHeight = -1;
        bulletGap = -1;
        iconRes = 0;
        hasColor = false;
        fontSize = -1;
        bold = false;
    }

    private static class FixedLineHeight implements LineHeightSpan {
        private final int height, align;

        FixedLineHeight(int height, int align) {
            this.height = height;
            this.align = align;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
            // extra is how much the requested height exceeds the font's ascent-to-descent height.
            // A requested height no larger than the font leaves the line untouched, so lines never
            // shrink.
            int extra = height - (fm.descent - fm.ascent);
            if (extra <= 0) {
                return;
            }
            // Any align other than 2 or 3 puts all the extra space above. Example: a height of 60
            // over a 40-pixel font gives extra 20. Align 2 moves ascent up 10 and descent down 10;
            // align 3 moves only descent down 20.
            int above = align == 3 ? 0 : align == 2 ? extra / 2 : extra;
            // top and bottom shift by the same amounts as ascent and descent, so their offsets
            // from the text stay as they were.
            fm.ascent -= above;
            fm.top -= above;
            fm.descent += extra - above;
            fm.bottom += extra - above;
        }
    }
}
