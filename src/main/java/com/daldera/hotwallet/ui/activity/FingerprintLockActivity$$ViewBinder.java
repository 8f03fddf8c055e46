/*
 * Connects the four TextViews of FingerprintLockActivity (two hint lines, the reset-wallet link
 * and the fingerprint label) to their layout ids, and nulls them all on unbind.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class FingerprintLockActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.FingerprintLockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all four ids or binding fails immediately
   * rather than later on first use.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.tv_hint1, "field 'tvHint1'");
    target.tvHint1 = finder.castView(view, R.id.tv_hint1, "field 'tvHint1'");
    view = finder.findRequiredView(source, R.id.tv_reset_wallet, "field 'tvResetWallet'");
    target.tvResetWallet = finder.castView(view, R.id.tv_reset_wallet, "field 'tvResetWallet'");
    view = finder.findRequiredView(source, R.id.tv_fingerprint, "field 'tvFingerprint'");
    target.tvFingerprint = finder.castView(view, R.id.tv_fingerprint, "field 'tvFingerprint'");
  }

  /**
   * Clearing the fields lets the views be released once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.tvHint = null;
    target.tvHint1 = null;
    target.tvResetWallet = null;
    target.tvFingerprint = null;
  }
}
