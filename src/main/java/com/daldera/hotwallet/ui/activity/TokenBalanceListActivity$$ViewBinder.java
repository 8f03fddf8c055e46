/*
 * Binds TokenBalanceListActivity's title text, back-button layout and asset list from the layout
 * into its fields by view id, and clears them again on unbind. findRequiredView fails if an id is
 * absent, and castView casts each view to its field's declared type.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class TokenBalanceListActivity$$ViewBinder<T extends TokenBalanceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.tv_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.assets_list, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.assets_list, "field 'mListview'");
  }

  /**
   * Nulls exactly the three fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mBack = null;
    target.mListview = null;
  }
}
