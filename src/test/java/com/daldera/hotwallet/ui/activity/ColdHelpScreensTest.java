/*
 * Robolectric tests for two cold-wallet help screens. One covers the monitoring help list, where
 * tapping a question inserts its answer as a new row right after it. The other covers the QR
 * result screen, which shows the text of a scan it could not recognise.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldera.hotwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 冷钱包的两个说明页：监控帮助（点问题展开答案）、扫到无法识别的二维码时显示的原文。
 */
@RunWith(RobolectricTestRunner.class)
public class ColdHelpScreensTest {

    /**
     * Runs a measure and layout pass so the RecyclerView creates child views that getChildAt can
     * return; the 4000 px height lets every row be laid out at once.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void monitoringHelpOpensTheAnswerOfATappedQuestion() {
        MonitoringHelpActivity help = Robolectric.buildActivity(MonitoringHelpActivity.class).setup().get();
        RecyclerView list = (RecyclerView) help.findViewById(R.id.recyclerView);
        layout(list);
        // 列表头 + 三个问题
        assertEquals(4, list.getAdapter().getItemCount());

        // Child 2 is the row after the header and the first question; its answer is inserted right
        // after it at index 3, so the count goes from 4 to 5, and a second layout pass is needed
        // before that row exists.
        list.getChildAt(2).performClick();
        layout(list);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView answer = (TextView) list.getChildAt(3).findViewById(R.id.tvText);
        assertEquals(help.getString(R.string.text_help_info1), answer.getText().toString());
    }

    @Test
    public void unrecognisedScanShowsTheScannedTextWithItsLineBreaks() {
        // The extra holds a literal backslash followed by n; the expected text shows the screen
        // must turn that two-character escape into a real line break.
        QrCodeActivity shown = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent().putExtra("result", "error code 10004:\\nraw text")).setup().get();
        assertEquals("error code 10004:\nraw text",
                ((TextView) shown.findViewById(R.id.tv_qr_code)).getText().toString());
    }
}
