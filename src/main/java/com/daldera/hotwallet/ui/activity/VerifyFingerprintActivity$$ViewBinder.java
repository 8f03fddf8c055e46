/*
 * Binds the four text views of the fingerprint verification screen to the activity's fields by
 * resource id, and unbind sets those fields back to null; bind has to run before the activity uses
 * any of them.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class VerifyFingerprintActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.VerifyFingerprintActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without the id fails binding, with the quoted field
    // name in the error; castView then converts the found view to the field's TextView type.
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.tv_hint1, "field 'tvHint1'");
    target.tvHint1 = finder.castView(view, R.id.tv_hint1, "field 'tvHint1'");
    view = finder.findRequiredView(source, R.id.tv_start_set, "field 'tvStartSet'");
    target.tvStartSet = finder.castView(view, R.id.tv_start_set, "field 'tvStartSet'");
    view = finder.findRequiredView(source, R.id.tv_fingerprint, "field 'tvFingerprint'");
    target.tvFingerprint = finder.castView(view, R.id.tv_fingerprint, "field 'tvFingerprint'");
  }

  @Override public void unbind(T target) {
    target.tvHint = null;
    target.tvHint1 = null;
    target.tvStartSet = null;
    target.tvFingerprint = null;
  }
}
