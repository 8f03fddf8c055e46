package com.daldera.hotwallet;

import android.view.View;

import com.daldera.hotwallet.view.springview.widget.SpringView;

/**
 * Same zero drag heights as DefaultSpringListener; subclasses supply the rest.
 */
public abstract class EmptySpringListener implements SpringView.DragHandler {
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
