/*
 * Pulls a SpringView down past its header with synthetic touches. It checks the header's title,
 * progress bar and arrow through release, refresh and finishRefreshAndLoad, along with the
 * listener calls.
 */
package com.daldera.hotwallet.view.springview.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.hotwallet.LoadMoreFooter;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RefreshHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpringViewTest {

    @Test
    public void pullPastTheHeaderRefreshesAndFinishRestoresIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        SpringView spring = new SpringView(ctx);
        spring.addView(new ListView(ctx));
        spring.setType(SpringView.SpringType.FOLLOW);
        spring.setHeader(new RefreshHeaderView(ctx));
        spring.setFooter(new LoadMoreFooter(ctx));
        final List<String> calls = new ArrayList<>();
        spring.setListener(new SpringView.OnSpringListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("load");
            }
        });
        // Measured and laid out at 300×600, so the header and content have sizes before any touch
        // arrives.
        spring.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        spring.layout(0, 0, 300, 600);

        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 50, 0));
        // Fourteen moves, y = 60 to 450 in steps of 30, make a drag of 400 px below the down point
        // at y = 50, enough for the header to show its release prompt.
        for (int y = 60; y <= 450; y += 30) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, y, 0));
        }
        TextView title = (TextView) spring.findViewById(R.id.default_header_title);
        assertEquals(ctx.getString(R.string.text_refresh_release), title.getText().toString());
        // Lifting the finger starts the refresh: one onRefresh, no onLoadMore, the refreshing
        // title and a visible progress bar.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 450, 0));
        assertEquals("[refresh]", calls.toString());
        assertEquals(ctx.getString(R.string.refreshing), title.getText().toString());
        assertEquals(View.VISIBLE, spring.findViewById(R.id.default_header_progressbar).getVisibility());

        // Ending the refresh returns the header to idle: the progress bar is hidden (INVISIBLE,
        // not GONE) and the arrow is shown again.
        spring.finishRefreshAndLoad();
        assertEquals(View.INVISIBLE, spring.findViewById(R.id.default_header_progressbar).getVisibility());
        assertEquals(View.VISIBLE, spring.findViewById(R.id.default_header_arrow).getVisibility());
    }
}
