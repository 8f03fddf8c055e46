/*
 * Gesture lock grid. On first measure, ensureLockViews creates dotCount² dots, and onMeasure and
 * onLayout place them on a square grid. Touch events feed choose, which records each newly hit dot
 * in order. On finger-up, finishPattern joins the indices into a string. It then either hands the
 * string to the reset listener or compares it with the answer, updating the dot states and the try
 * counter. dispatchDraw draws the connecting path on top of the dots. Changing the dot count or
 * provider discards the dots so that the next measure rebuilds them.
 */
package com.daldera.hotwallet.view.gestureslockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldera.hotwallet.RefreshView;
import com.daldera.hotwallet.RefreshViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势锁：dotCount×dotCount 个点。手指连过的点按顺序组成答案（点的序号 0..n²-1 依次拼成字符串）。
 * 校验模式下抬起手指即与 setAnswer 的答案比较，答错一次可尝试次数减一。
 */
public class GestureLockLayout extends RelativeLayout {
    /** 设置模式 */
    public static final int RESET_MODE = 0;
    /** 校验模式 */
    public static final int VERIFY_MODE = 1;

    /**
     * Any value other than VERIFY_MODE is handled as setting a new pattern.
     */
    private int mode = VERIFY_MODE;
    private int dotCount = 3;
    /**
     * Remaining attempts; a wrong answer decrements it, never below 0, and callers read it through
     * getTryTimes.
     */
    private int tryTimes = 5;
    private int minCount = 3;
    private boolean useVibrate;
    private boolean touchable = true;
    private String answer;
    private RefreshViewProvider provider;
    private OnLockVerifyListener verifyListener;
    private OnLockResetListener resetListener;

    private final List<RefreshView> lockViews = new ArrayList<>();
    /**
     * Indices of the touched dots in touch order; it never holds a duplicate because choose skips
     * dots already listed.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean drawing;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup is flagged as not drawing by default; clearing the flag keeps the layout's
        // own drawing from being skipped.
        setWillNotDraw(false);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(6f);
        pathPaint.setColor(Color.parseColor("#467BD1"));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        // Dropping the dots makes ensureLockViews build dotCount² new ones on the next measure.
        lockViews.clear();
        removeAllViews();
        requestLayout();
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setUseVibrate(boolean useVibrate) {
        this.useVibrate = useVibrate;
    }

    public void setTouchedPathColor(int color) {
        pathPaint.setColor(color);
    }

    public void setPathWidth(float width) {
        pathPaint.setStrokeWidth(width);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setLockView(RefreshViewProvider provider) {
        this.provider = provider;
        lockViews.clear();
        // Same rebuild as setDotCount, so the new dots come from the provider.
        removeAllViews();
        requestLayout();
    }

    /**
     * 只在手指按下时检查：false 时新的手势不被接受，resetGesture 后恢复。
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        this.verifyListener = listener;
    }

    /** 设置模式下每画完一个手势（不少于最少点数）回调一次 */
    public void setOnLockResetListener(OnLockResetListener listener) {
        this.resetListener = listener;
    }

    /**
     * 清除已连的点和轨迹，恢复可触摸。
     */
    public void resetGesture() {
        // Also re-enables touch and sets every dot idle; onTouchEvent calls this at the start of
        // every gesture.
        chosen.clear();
        drawing = false;
        touchable = true;
        for (RefreshView v : lockViews) {
            v.onStateIdle();
        }
        invalidate();
    }

    private void ensureLockViews() {
        if (!lockViews.isEmpty()) {
            return;
        }
        for (int i = 0; i < dotCount * dotCount; i++) {
            RefreshView v = provider != null ? provider.getRefreshView() : new DalderaLockView(getContext());
            lockViews.add(v);
            addView(v.getView());
            v.onStateIdle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureLockViews();
        // The square side is the smaller offered size, or the width alone when the height spec
        // sets no limit.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Each dot takes two thirds of its cell; a size of 900 with 3 dots gives 300 px cells and
        // 200 px dots.
        int cell = dotCount == 0 ? 0 : size / dotCount;
        int dot = cell * 2 / 3;
        for (RefreshView v : lockViews) {
            v.getView().measure(MeasureSpec.makeMeasureSpec(dot, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dot, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = dotCount == 0 ? 0 : (r - l) / dotCount;
        int dot = cell * 2 / 3;
        for (int i = 0; i < lockViews.size(); i++) {
            // Dot i sits in column i % dotCount and row i / dotCount, centred in its cell; with
            // 300 px cells and 200 px dots, dot 4 is at (350, 350).
            int left = (i % dotCount) * cell + (cell - dot) / 2;
            int top = (i / dotCount) * cell + (cell - dot) / 2;
            lockViews.get(i).getView().layout(left, top, left + dot, top + dot);
        }
    }

    private int hitDot(float x, float y) {
        for (int i = 0; i < lockViews.size(); i++) {
            View v = lockViews.get(i).getView();
            // The test uses the dot's own bounds, so touches in the gaps between dots hit nothing.
            if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false rejects the whole gesture, so the later move and up events do
                // not arrive here.
                if (!touchable) {
                    return false;
                }
                resetGesture();
                drawing = true;
                if (verifyListener != null) {
                    verifyListener.onPatternStart();
                }
                choose(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    choose(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    finishPattern();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void choose(float x, float y) {
        lastX = x;
        lastY = y;
        int index = hitDot(x, y);
        // A dot can join the pattern only once; lastX, lastY and invalidate still run, so the
        // trailing line follows the finger.
        if (index >= 0 && !chosen.contains(index)) {
            chosen.add(index);
            lockViews.get(index).onStateReady();
            if (useVibrate) {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(20);
                }
            }
            if (verifyListener != null) {
                verifyListener.onCountChanged(chosen.size());
            }
        }
        invalidate();
    }

    private void finishPattern() {
        // A gesture that touched no dot ends with no callback.
        if (chosen.isEmpty()) {
            touchable = true;
            return;
        }
        // A too-short pattern is reported without using a try, and its dots keep the touched
        // state.
        if (chosen.size() < minCount) {
            if (verifyListener != null) {
                verifyListener.onPatternTooShort(chosen.size(), minCount);
            }
            return;
        }
        // Indices are appended as decimal digits in touch order; an L shape through 0, 3, 6, 7, 8
        // gives "03678".
        StringBuilder sb = new StringBuilder();
        for (int i : chosen) {
            sb.append(i);
        }
        if (mode != VERIFY_MODE) {
            if (resetListener != null) {
                resetListener.onPatternDrawn(sb.toString());
            }
            return;
        }
        // A null answer never verifies; otherwise the strings must be exactly equal.
        boolean verified = answer != null && answer.equals(sb.toString());
        if (!verified && tryTimes > 0) {
            tryTimes--;
        }
        for (int i : chosen) {
            // Correct patterns put the dots in onStateLoading and wrong ones in onStateDone; they
            // stay so until the next gesture or resetGesture.
            if (verified) {
                lockViews.get(i).onStateLoading();
            } else {
                lockViews.get(i).onStateDone();
            }
        }
        invalidate();
        if (verifyListener != null) {
            verifyListener.onVerify(verified);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (chosen.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int k = 0; k < chosen.size(); k++) {
            View v = lockViews.get(chosen.get(k)).getView();
            float cx = (v.getLeft() + v.getRight()) / 2f, cy = (v.getTop() + v.getBottom()) / 2f;
            if (k == 0) {
                path.moveTo(cx, cy);
            } else {
                path.lineTo(cx, cy);
            }
        }
        // While the finger is down, the path runs on from the last dot to the finger.
        if (drawing) {
            path.lineTo(lastX, lastY);
        }
        canvas.drawPath(path, pathPaint);
    }

    public interface OnLockVerifyListener {
        /** 开始画手势 */
        void onPatternStart();

        /** 连接的点少于最少个数：已连个数、最少个数 */
        void onPatternTooShort(int count, int minCount);

        /** 校验结果 */
        void onVerify(boolean verified);

        /** 已连点数变化 */
        void onCountChanged(int count);
    }

    public interface OnLockResetListener {
        /** 设置模式下画完的手势（点的序号拼成的字符串） */
        void onPatternDrawn(String pattern);
    }
}
