/*
 * Connects EosMapStep4Activity to its layout: bind finds the key input and the submit button by
 * id, stores them in the target's fields and sends debounced taps on the button to onViewClicked,
 * while unbind clears both fields.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class EosMapStep4Activity$$ViewBinder<T extends EosMapStep4Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_private_key, "field 'etPrivateKey'");
    target.etPrivateKey = finder.castView(view, R.id.et_private_key, "field 'etPrivateKey'");
    view = finder.findRequiredView(source, R.id.btn_submit_map, "field 'btnSubmitMap' and method 'onViewClicked'");
    target.btnSubmitMap = finder.castView(view, R.id.btn_submit_map, "field 'btnSubmitMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the two fields are nulled; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.etPrivateKey = null;
    target.btnSubmitMap = null;
  }
}
