/*
 * Binds the title TextView and the ListView of FilterBalanceActivity to their layout ids, and
 * clears both fields again on unbind.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class FilterBalanceActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.FilterBalanceActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Both lookups are required, so a layout missing either id fails at bind time instead of
     * leaving a null field for the activity to trip over later.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ll_filter, "field 'llFilterView'");
        target.llFilterView = finder.castView(view, R.id.ll_filter, "field 'llFilterView'");
    }

    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.llFilterView = null;
    }
}
