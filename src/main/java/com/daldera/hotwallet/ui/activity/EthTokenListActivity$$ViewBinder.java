/*
 * Connects the nine views the token-list screen needs to the activity's fields and releases them
 * again. bind looks up each view by id in source through the ButterKnife Finder and casts it to
 * the type of the matching field. unbind sets those same fields back to null.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.view.ListViewNoScroll;

public class EthTokenListActivity$$ViewBinder<T extends EthTokenListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, and its quoted text names the target field for the library's
   * error message. Every view id here must exist in the layout that was inflated before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_img_lay, "field 'right_img_lay'");
    target.right_img_lay = finder.castView(view, R.id.right_img_lay, "field 'right_img_lay'");
    view = finder.findRequiredView(source, R.id.token_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.token_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.ll_advertise, "field 'mAddToken'");
    target.mAddToken = finder.castView(view, R.id.ll_advertise, "field 'mAddToken'");
    view = finder.findRequiredView(source, R.id.cancel_text, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel_text, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.search_lay, "field 'mSearchLay'");
    target.mSearchLay = finder.castView(view, R.id.search_lay, "field 'mSearchLay'");
    view = finder.findRequiredView(source, R.id.nodata_remind, "field 'mNodata'");
    target.mNodata = finder.castView(view, R.id.nodata_remind, "field 'mNodata'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.right_img_lay = null;
    target.mListView = null;
    target.mSearchEdit = null;
    target.mAddToken = null;
    target.mCancel = null;
    target.mSearchLay = null;
    target.mNodata = null;
  }
}
