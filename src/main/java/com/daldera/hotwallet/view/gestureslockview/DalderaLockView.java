/*
 * One dot of the gesture lock. Each RefreshView state callback stores a colour and a filled flag
 * through update. onDraw then renders an outline ring and, when filled is set, a smaller solid
 * centre.
 */
package com.daldera.hotwallet.view.gestureslockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.daldera.hotwallet.RefreshView;

/**
 * 手势锁的一个点：空闲为灰色圆环，按到为蓝色实心，验证通过为蓝色，失败为红色。
 */
public class DalderaLockView extends View implements RefreshView {
    private static final int COLOR_IDLE = Color.parseColor("#C8D3EA");
    private static final int COLOR_TOUCHED = Color.parseColor("#467BD1");
    private static final int COLOR_ERROR = Color.parseColor("#E0463A");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = COLOR_IDLE;
    private boolean filled;

    public DalderaLockView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    /** 未触摸 */
    @Override
    public void onStateIdle() {
        update(COLOR_IDLE, false);
    }

    /** 手指经过 */
    @Override
    public void onStateReady() {
        update(COLOR_TOUCHED, true);
    }

    /** 抬起手指，答案正确 */
    @Override
    public void onStateLoading() {
        update(COLOR_TOUCHED, true);
    }

    /** 抬起手指，答案错误 */
    @Override
    public void onStateDone() {
        update(COLOR_ERROR, true);
    }

    /**
     * Shared by all four state callbacks; invalidate makes the new colour and fill show on the
     * next draw.
     */
    private void update(int color, boolean filled) {
        this.color = color;
        this.filled = filled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The ring radius is 80% of half the shorter side, and the centre dot is 35% of that; a
        // 60x60 view gives r = 24 and a centre radius of 8.4.
        float r = Math.min(cx, cy) * 0.8f;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        canvas.drawCircle(cx, cy, r, paint);
        if (filled) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, r * 0.35f, paint);
        }
    }
}
