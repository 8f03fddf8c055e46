/*
 * Connects the nine @Bind fields of MainActivity to views in its layout. bind looks up each view
 * by resource id in the given source and stores it in the matching field, and unbind clears the
 * same fields. MainActivity reaches bind through ButterKnife.bind(this), so its fields can be used
 * only after that call.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing one of these ids makes the lookup fail at bind time
   * instead of leaving a null field. The quoted field name goes into that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'mTvHome'");
    target.mTvHome = finder.castView(view, R.id.tv_home, "field 'mTvHome'");
    view = finder.findRequiredView(source, R.id.tv_market, "field 'mTvMarket'");
    target.mTvMarket = finder.castView(view, R.id.tv_market, "field 'mTvMarket'");
    view = finder.findRequiredView(source, R.id.tv_news, "field 'mTvNews'");
    target.mTvNews = finder.castView(view, R.id.tv_news, "field 'mTvNews'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'mTvUser'");
    target.mTvUser = finder.castView(view, R.id.tv_user, "field 'mTvUser'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_img_lay, "field 'mRightLay'");
    target.mRightLay = finder.castView(view, R.id.right_img_lay, "field 'mRightLay'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.topView, "field 'topView'");
    target.topView = finder.castView(view, R.id.topView, "field 'topView'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the target no longer refers to the views.
   */
  @Override public void unbind(T target) {
    target.mViewpager = null;
    target.mTvHome = null;
    target.mTvMarket = null;
    target.mTvNews = null;
    target.mTvUser = null;
    target.mTitle = null;
    target.mRightLay = null;
    target.rl_title = null;
    target.topView = null;
  }
}
