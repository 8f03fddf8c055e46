/*
 * Drives GestureLockLayout in verify mode with synthetic touch events on a laid-out 3×3 grid. It
 * records the listener callbacks as strings, so each test can check both the remaining tries and
 * the exact sequence of events. The answer 0125 is the top row from left to right, then the right
 * dot of the middle row.
 */
package com.daldera.hotwallet.view.gestureslockview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GestureLockLayoutTest {
    private GestureLockLayout layout;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        layout = new GestureLockLayout(RuntimeEnvironment.getApplication());
        layout.setMode(GestureLockLayout.VERIFY_MODE);
        layout.setDotCount(3);
        layout.setTryTimes(5);
        layout.setMinCount(3);
        layout.setAnswer("0125");
        layout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onPatternStart() {
                events.add("start");
            }

            @Override
            public void onPatternTooShort(int count, int minCount) {
                events.add("short " + count + "/" + minCount);
            }

            @Override
            public void onVerify(boolean verified) {
                events.add("verify " + verified);
            }

            @Override
            public void onCountChanged(int count) {
            }
        });
        // Measuring and laying out at 300×300 gives the 100×100 cells that center() assumes.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 300);
    }

    /** 依次划过点（序号按行排列，每格 100×100，点在格子中央） */
    private void draw(int... dots) {
        long t = SystemClock.uptimeMillis();
        float[] first = center(dots[0]);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first[0], first[1], 0));
        // The loop begins with the first dot again, so the moves also cover the dot where the
        // finger went down.
        for (int d : dots) {
            float[] c = center(d);
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, c[0], c[1], 0));
        }
        float[] last = center(dots[dots.length - 1]);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last[0], last[1], 0));
        // A reset after every pattern lets one test draw several patterns in a row.
        layout.resetGesture();
    }

    private static float[] center(int dot) {
        // Column is dot % 3 and row is dot / 3, so dot 5 gives (250, 150).
        return new float[]{(dot % 3) * 100 + 50, (dot / 3) * 100 + 50};
    }

    @Test
    public void wrongPatternsCountDownAndTheAnswerVerifies() {
        draw(0, 1, 2, 4);
        draw(3, 4, 5);
        // Two wrong patterns: 5 - 2 = 3 tries left, and the right answer then leaves it at 3.
        assertEquals(3, layout.getTryTimes());
        draw(0, 1, 2, 5);
        assertEquals(3, layout.getTryTimes());
        assertEquals("[start, verify false, start, verify false, start, verify true]", events.toString());
    }

    @Test
    public void shortPatternIsNotATry() {
        draw(0, 1);
        // Two dots are below the minimum of 3: the pattern is reported as too short, no verify
        // callback follows, and the count stays at 5.
        assertEquals(5, layout.getTryTimes());
        assertEquals("[start, short 2/3]", events.toString());
    }

    @Test
    public void triesStopAtZero() {
        layout.setTryTimes(1);
        draw(8, 7, 6);
        draw(8, 7, 6);
        // One try and two wrong patterns: the count stops at 0 instead of going to -1.
        assertEquals(0, layout.getTryTimes());
    }

    @Test
    public void untouchableUntilReset() {
        layout.setTouchable(false);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Not even onPatternStart fires while the layout is untouchable.
        assertEquals(0, events.size());
    }
}
