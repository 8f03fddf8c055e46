/*
 * Drives BaseActivity's status layer through a small subclass whose content is the title bar
 * layout, moving among the content, loading, empty and error states. shown walks the children of
 * the activity's root view and returns the single visible one. It asserts there is never more than
 * one, so each state must hide the others.
 */
package com.daldera.hotwallet.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldera.hotwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityStatusTest {

    public static class ScreenActivity extends BaseActivity {
        /**
         * Counts calls of onRetryCallback, which a click on the error view must trigger.
         */
        int retries;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_title_bar);
        }

        @Override
        protected void onRetryCallback() {
            retries++;
        }
    }

    /** 状态布局里当前唯一可见的那一层 */
    private static View shown(ScreenActivity a) {
        ViewGroup root = (ViewGroup) a.getRootView();
        View visible = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails here, because visible is already set.
                assertEquals(null, visible);
                visible = root.getChildAt(i);
            }
        }
        return visible;
    }

    @Test
    public void switchesBetweenContentLoadingEmptyAndErrorAndRetries() {
        ScreenActivity a = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        View content = a.findViewById(R.id.titleBar);
        assertSame(a, a.mContext);
        assertSame(content, shown(a));

        a.showLoading();
        // Loading hides the content view.
        assertEquals(View.GONE, content.getVisibility());

        a.showEmptyData("no notices");
        // The empty state shows the text passed to showEmptyData in tv_status_text.
        assertEquals("no notices", ((TextView) shown(a).findViewById(R.id.tv_status_text)).getText().toString());

        a.showError();
        // Clicking the visible error layer calls onRetryCallback exactly once.
        shown(a).performClick();
        assertEquals(1, a.retries);

        a.showContent();
        assertSame(content, shown(a));
    }
}
