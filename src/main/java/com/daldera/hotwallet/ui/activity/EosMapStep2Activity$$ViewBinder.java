/*
 * Binds the second mapping screen's views into its activity fields by id. Only the warning text
 * and the next button get click handling, each through its own debouncing listener that calls
 * onViewClicked. unbind nulls every field it set, so the activity no longer references the view
 * tree after the screen goes away.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class EosMapStep2Activity$$ViewBinder<T extends EosMapStep2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.tvEosAddress = finder.castView(finder.findRequiredView(source, R.id.tv_eos_address, "field 'tvEosAddress'"), R.id.tv_eos_address, "field 'tvEosAddress'");
        target.tvBalanceEos = finder.castView(finder.findRequiredView(source, R.id.tv_balance_eos, "field 'tvBalanceEos'"), R.id.tv_balance_eos, "field 'tvBalanceEos'");
        target.tvBalanceEth = finder.castView(finder.findRequiredView(source, R.id.tv_balance_eth, "field 'tvBalanceEth'"), R.id.tv_balance_eth, "field 'tvBalanceEth'");
        target.tvEosmapFinishNot = finder.castView(finder.findRequiredView(source, R.id.tv_eosmap_finish_not, "field 'tvEosmapFinishNot'"), R.id.tv_eosmap_finish_not, "field 'tvEosmapFinishNot'");
        target.tvEosmapFinish = finder.castView(finder.findRequiredView(source, R.id.tv_eosmap_finish, "field 'tvEosmapFinish'"), R.id.tv_eosmap_finish, "field 'tvEosmapFinish'");
        target.tvEosmapAddress = finder.castView(finder.findRequiredView(source, R.id.tv_eosmap_address, "field 'tvEosmapAddress'"), R.id.tv_eosmap_address, "field 'tvEosmapAddress'");
        // This listener lasts only until the balance reply shows an existing mapping: dealRemind
        // then sets the activity's own listener on the same view, which replaces this one, and
        // from then on taps on the warning bypass onViewClicked.
        view = finder.findRequiredView(source, R.id.tv_warning, "field 'tvWarning' and method 'onViewClicked'");
        target.tvWarning = finder.castView(view, R.id.tv_warning, "field 'tvWarning'");
        // DebouncingOnClickListener ignores a click that arrives while a previous one is still
        // pending, so a quick double tap fires onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A tap on the next button reaches onViewClicked, which forwards the activity's bean to
        // step three and closes the screen.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The activity toggles these two containers to show either the already-mapped or the
        // not-mapped layout.
        target.eoshaveMap = finder.castView(finder.findRequiredView(source, R.id.eos_have_map, "field 'eoshaveMap'"), R.id.eos_have_map, "field 'eoshaveMap'");
        target.eosnoMap = finder.castView(finder.findRequiredView(source, R.id.eos_no_have_map, "field 'eosnoMap'"), R.id.eos_no_have_map, "field 'eosnoMap'");
    }

    @Override
    public void unbind(T target) {
        target.tvEosAddress = null;
        target.tvBalanceEos = null;
        target.tvBalanceEth = null;
        target.tvEosmapFinishNot = null;
        target.tvEosmapFinish = null;
        target.tvEosmapAddress = null;
        target.tvWarning = null;
        target.btnNext = null;
        target.eoshaveMap = null;
        target.eosnoMap = null;
    }

}
