/*
 * Connects the first mapping screen's layout to its activity. bind looks up each required view by
 * id, casts it into the matching field, and sends clicks on the scan icon and the next button to
 * onViewClicked, each through its own debouncing listener. unbind clears every bound field so the
 * activity no longer holds the views.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class EosMapStep1Activity$$ViewBinder<T extends EosMapStep1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so a renamed view id shows up at bind time rather than as a later null field.
        view = finder.findRequiredView(source, R.id.iv_scan_private, "field 'ivScanPrivate' and method 'onViewClicked'");
        target.ivScanPrivate = finder.castView(view, R.id.iv_scan_private, "field 'ivScanPrivate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPrivateKey = finder.castView(finder.findRequiredView(source, R.id.et_private_key, "field 'etPrivateKey'"), R.id.et_private_key, "field 'etPrivateKey'");
        target.tvStepInfo = finder.castView(finder.findRequiredView(source, R.id.tv_step_info, "field 'tvStepInfo'"), R.id.tv_step_info, "field 'tvStepInfo'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivScanPrivate = null;
        target.etPrivateKey = null;
        target.tvStepInfo = null;
        target.btnNext = null;
    }


}
