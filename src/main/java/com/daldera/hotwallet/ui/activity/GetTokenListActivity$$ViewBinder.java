/*
 * Looks up each bound view of a GetTokenListActivity by resource id and stores it, cast to its
 * widget type, in the matching activity field; unbind sets the same eight fields back to null.
 * findRequiredView and castView both take a text naming the field, which ButterKnife puts in the
 * error it raises when a view is absent or of the wrong type. So bind must run after the layout
 * holding these ids has been set.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.view.ListViewNoScroll;

public class GetTokenListActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.GetTokenListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBack'");
    // tv_back is cast to RelativeLayout, not a button, so the layout's back control must be of
    // that type or castView fails.
    target.mBack = (RelativeLayout) finder.castView(view, R.id.tv_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.token_list, "field 'mListView'");
    target.mListView = (ListViewNoScroll) finder.castView(view, R.id.token_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = (EditText) finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'mAddToken'");
    target.mAddToken = (RelativeLayout) finder.castView(view, R.id.btn_title_right, "field 'mAddToken'");
    view = finder.findRequiredView(source, R.id.cancel_text, "field 'mCancel'");
    target.mCancel = (TextView) finder.castView(view, R.id.cancel_text, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'mSearch'");
    target.mSearch = (TextView) finder.castView(view, R.id.search_text, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.to_add_token, "field 'mAddTokenText'");
    target.mAddTokenText = (TextView) finder.castView(view, R.id.to_add_token, "field 'mAddTokenText'");
  }

  /**
   * Drops every reference set in bind, so the views are no longer held through the target; bind
   * must run again before these fields are read.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mListView = null;
    target.mSearchEdit = null;
    target.mAddToken = null;
    target.mCancel = null;
    target.mSearch = null;
    target.mAddTokenText = null;
  }
}
