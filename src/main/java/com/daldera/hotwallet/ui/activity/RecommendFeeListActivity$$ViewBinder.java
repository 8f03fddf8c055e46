/*
 * Connects RecommendFeeListActivity's bound fields to its layout: bind asks the ButterKnife finder
 * for each required view by id, which fails with the quoted field name if the id is absent, then
 * casts it into the matching field. unbind clears the same four fields so the activity stops
 * holding the views.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import android.support.v4.widget.SwipeRefreshLayout;

public class RecommendFeeListActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.RecommendFeeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBack'");
    // castView casts to the field's type, so the tv_back view must be a RelativeLayout because
    // mBack is declared as one.
    target.mBack = finder.castView(view, R.id.tv_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.coin_list, "field 'mCoinList'");
    target.mCoinList = finder.castView(view, R.id.coin_list, "field 'mCoinList'");
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.mBack = null;
    target.mCoinList = null;
    target.swipeContainer = null;
  }
}
