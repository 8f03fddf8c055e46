/*
 * Connects DefaultCurrencyActivity's seven annotated fields to views in its layout and clears them
 * again. bind finds each required view by id in source and casts it to the field's type, failing
 * with the quoted field name when the view is missing or of another type. No click listeners are
 * set here, because the activity registers its own. unbind nulls every field, so none may be used
 * after it.
 */
package com.daldera.hotwallet.ui.activity;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class DefaultCurrencyActivity$$ViewBinder<T extends DefaultCurrencyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvBack = finder.castView(finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rgGroup = finder.castView(finder.findRequiredView(source, R.id.rg_Group, "field 'rgGroup'"), R.id.rg_Group, "field 'rgGroup'");
    target.rmbText = finder.castView(finder.findRequiredView(source, R.id.rmb_text, "field 'rmbText'"), R.id.rmb_text, "field 'rmbText'");
    target.usText = finder.castView(finder.findRequiredView(source, R.id.us_text, "field 'usText'"), R.id.us_text, "field 'usText'");
    target.jpyText = finder.castView(finder.findRequiredView(source, R.id.jpy_text, "field 'jpyText'"), R.id.jpy_text, "field 'jpyText'");
    target.krwText = finder.castView(finder.findRequiredView(source, R.id.krw_text, "field 'krwText'"), R.id.krw_text, "field 'krwText'");
  }

  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.rgGroup = null;
    target.rmbText = null;
    target.usText = null;
    target.jpyText = null;
    target.krwText = null;
  }
}
