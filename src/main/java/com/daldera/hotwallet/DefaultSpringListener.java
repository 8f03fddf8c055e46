/*
 * Abstract SpringView.DragHandler base that answers 0 for the limit, max and spring heights, and
 * leaves view creation and the other drag callbacks to subclasses such as LoadMoreFooter.
 */
package com.daldera.hotwallet;

import android.view.View;

import com.daldera.hotwallet.view.springview.widget.SpringView;

public abstract class DefaultSpringListener implements SpringView.DragHandler {
    @Override
    public int getDragLimitHeight(View view) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View view) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View view) {
        return 0;
    }

}
