/*
 * Binds QrCodeActivity's text and title views when ButterKnife.bind runs and clears both in
 * unbind. The field tvVersion takes the view with id tv_qr_code.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class QrCodeActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.QrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_qr_code, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_qr_code, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.tvTitle = null;
  }
}
