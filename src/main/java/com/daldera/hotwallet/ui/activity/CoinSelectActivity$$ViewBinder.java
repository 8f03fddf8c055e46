/*
 * Binds CoinSelectActivity's back container, title text and coin list view by id, failing with a
 * message naming the field if one is missing or of the wrong type; unbind nulls those three
 * fields.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class CoinSelectActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.CoinSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listview_coin_select, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview_coin_select, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.listview = null;
  }
}
