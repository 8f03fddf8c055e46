/*
 * Measures a view that may not have been laid out yet and returns the height it asks for.
 */
package com.daldera.hotwallet.utils;

import android.view.View;
import android.view.ViewGroup;

public class SizeUtils {

    /**
     * 未布局的 View 先测量再取高度。
     */
    public static int getMeasuredHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // UNSPECIFIED width lets the view take its natural width. Height is EXACTLY only for a
        // positive pixel height in the layout params; WRAP_CONTENT, MATCH_PARENT and 0 fall to
        // UNSPECIFIED, which gives the content height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // measure overwrites the view's stored measured size until its parent lays it out again.
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
}
