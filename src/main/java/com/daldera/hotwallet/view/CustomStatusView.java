/*
 * Draws an outlined result circle with a tick or a cross, sized to the view. Nothing is drawn
 * until showSuccess or showFailure sets the state and invalidate requests a redraw. Colour and
 * stroke width are recomputed on every draw from the current size, so the view can be resized
 * freely.
 */
package com.daldera.hotwallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 结果图标：成功为绿色圆圈加对勾，失败为红色圆圈加叉。
 */
public class CustomStatusView extends View {
    private static final int STATE_NONE = 0, STATE_SUCCESS = 1, STATE_FAILURE = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NONE;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE draws outlines only, and round caps soften the ends of the tick and cross lines.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void showSuccess() {
        state = STATE_SUCCESS;
        invalidate();
    }

    public void showFailure() {
        state = STATE_FAILURE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_NONE) {
            return;
        }
        float w = getWidth(), h = getHeight();
        // Example: a 100×80 view gives r = 40 × 0.9 = 36, centred at (50, 40), with a stroke of
        // max(2, 4.5) = 4.5. The 0.9 leaves 4 pixels, enough room for half the stroke.
        float r = Math.min(w, h) / 2f * 0.9f, cx = w / 2f, cy = h / 2f;
        paint.setStrokeWidth(Math.max(2f, r / 8f));
        paint.setColor(state == STATE_SUCCESS ? Color.parseColor("#1AAD5B") : Color.parseColor("#E0463A"));
        canvas.drawCircle(cx, cy, r, paint);
        if (state == STATE_SUCCESS) {
            // The tick runs from (cx − r/2, cy) down to (cx − r/8, cy + r/2.5), then up to (cx +
            // r/2, cy − r/3). With r = 36 that is 18 left of centre, to 4.5 left and 14.4 down, to
            // 18 right and 12 up.
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 2.5f, paint);
            canvas.drawLine(cx - r / 8, cy + r / 2.5f, cx + r / 2, cy - r / 3, paint);
        } else {
            // d = r/2.5 sets the half-width of both diagonals; for r = 36 each line spans 14.4
            // either side of centre.
            float d = r / 2.5f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint);
        }
    }
}
