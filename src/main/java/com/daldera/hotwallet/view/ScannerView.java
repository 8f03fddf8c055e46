/*
 * Draws a scanning overlay over a camera preview. It dims everything outside the frame, outlines
 * the frame, moves a laser bar down through it, writes a caption below it and plots candidate
 * points. Nothing is drawn until setFramingRects supplies a frame. The points list is locked by
 * both addPossibleResultPoint and onDraw, so points can arrive from another thread. Each draw
 * schedules the next redraw of the frame area.
 */
package com.daldera.hotwallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.daldera.hotwallet.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码遮罩：取景框外为半透明，框线、扫描线、提示文字，以及解码时发现的候选点。
 */
public class ScannerView extends View {
    private static final int MAX_POINTS = 20;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Paint laserPaint = new Paint();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> points = new ArrayList<>();
    private Rect frame, framePreview;
    private String showText;
    /**
     * Top edge of the laser bar, kept between draws; it starts at 0, so the first draw snaps it to
     * frame.top.
     */
    private int laserY;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(getResources().getColor(R.color.scan_mask));
        framePaint.setColor(getResources().getColor(R.color.scan_frame));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        laserPaint.setColor(getResources().getColor(R.color.scan_laser));
        dotPaint.setColor(getResources().getColor(R.color.scan_result_dots));
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * frame 是屏幕上的取景框，framePreview 是它在预览帧里的位置（用于换算候选点）。
     */
    public void setFramingRects(Rect frame, Rect framePreview) {
        this.frame = frame;
        this.framePreview = framePreview;
        invalidate();
    }

    public void setShowText(String text) {
        showText = text;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // Locked against onDraw iterating the same list; removing index 0 keeps only the newest
        // MAX_POINTS points.
        synchronized (points) {
            points.add(point);
            if (points.size() > MAX_POINTS) {
                points.remove(0);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        // Full-width strips above and below the frame plus side strips spanning only the frame's
        // height leave the frame interior uncovered.
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(frame, framePaint);
        // The bar advances 6 px per draw and wraps to frame.top once within 4 px of the bottom or
        // outside the frame; with top 100 and bottom 400 it runs 100, 106, ... 394, then 100
        // again.
        laserY = laserY < frame.top || laserY >= frame.bottom - 4 ? frame.top : laserY + 6;
        canvas.drawRect(frame.left + 8, laserY, frame.right - 8, laserY + 3, laserPaint);
        if (showText != null) {
            canvas.drawText(showText, w / 2f, frame.bottom + textPaint.getTextSize() * 2, textPaint);
        }
        if (framePreview != null && framePreview.width() > 0 && framePreview.height() > 0) {
            // Maps preview coordinates onto the frame; a 600 px wide frame over a 300 px wide
            // preview region gives sx = 2, so a point at x 50 lands 100 px right of frame.left.
            float sx = frame.width() / (float) framePreview.width();
            float sy = frame.height() / (float) framePreview.height();
            synchronized (points) {
                for (ResultPoint p : points) {
                    canvas.drawCircle(frame.left + p.getX() * sx, frame.top + p.getY() * sy, 6f, dotPaint);
                }
            }
        }
        // Only the frame area is redrawn, every 80 ms, which keeps the laser moving as long as a
        // frame is set.
        postInvalidateDelayed(80, frame.left, frame.top, frame.right, frame.bottom);
    }
}
