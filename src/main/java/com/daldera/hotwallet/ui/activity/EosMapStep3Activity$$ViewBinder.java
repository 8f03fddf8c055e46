/*
 * Connects the third mapping screen's layout to its activity. bind fetches each required view by
 * id into its field and gives the public key text, the private key text and the next button a
 * debouncing listener that forwards to onViewClicked. The checkbox and the status text are bound
 * without click handling, and unbind nulls every field it set.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class EosMapStep3Activity$$ViewBinder<T extends EosMapStep3Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_public_key, "field 'tvPublicKey' and method 'onViewClicked'");
        target.tvPublicKey = finder.castView(view, R.id.tv_public_key, "field 'tvPublicKey'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A tap on the private key text reaches onViewClicked, which copies the ungrouped key to
        // the clipboard.
        view = finder.findRequiredView(source, R.id.tv_private_key, "field 'tvPrivateKey' and method 'onViewClicked'");
        target.tvPrivateKey = finder.castView(view, R.id.tv_private_key, "field 'tvPrivateKey'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEosmapFinishNot = finder.castView(finder.findRequiredView(source, R.id.tv_eosmap_finish_not, "field 'tvEosmapFinishNot'"), R.id.tv_eosmap_finish_not, "field 'tvEosmapFinishNot'");
        // The checkbox gets no click listener here; the activity attaches its own checked-change
        // listener to this field.
        target.cbXieYi = finder.castView(finder.findRequiredView(source, R.id.cbXieYi, "field 'cbXieYi'"), R.id.cbXieYi, "field 'cbXieYi'");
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
        target.tvPublicKey = null;
        target.tvPrivateKey = null;
        target.tvEosmapFinishNot = null;
        target.cbXieYi = null;
        target.btnNext = null;
    }


}
