/*
 * Binds the fourteen views of the online-service screen into the fields of a HelperActivity. bind
 * fetches each id with findRequiredView, which raises an error instead of returning null when the
 * layout lacks that id. castView then assigns the view to the field as its declared type. No
 * listeners are registered here, because HelperActivity.initView sets up its own click handling.
 * unbind nulls every field that bind set, so the activity stops referring to those views.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class HelperActivity$$ViewBinder<T extends HelperActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only text for the error message. The view variable is reused for every
    // lookup, so each assignment must follow its own find call.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    // castView returns the type of the receiving field, so tvBack becomes a RelativeLayout while
    // tvTitle is a TextView. A layout element of another type fails here rather than later.
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.helper_qq, "field 'helperQq'");
    target.helperQq = finder.castView(view, R.id.helper_qq, "field 'helperQq'");
    view = finder.findRequiredView(source, R.id.helper_wachat, "field 'helperWachat'");
    target.helperWachat = finder.castView(view, R.id.helper_wachat, "field 'helperWachat'");
    view = finder.findRequiredView(source, R.id.helper_tel, "field 'helperTel'");
    target.helperTel = finder.castView(view, R.id.helper_tel, "field 'helperTel'");
    // The _str1 and _str2 text views are what HelperActivity relabels and decorates for each
    // language, so the layout must contain all of them even when their row ends up hidden.
    view = finder.findRequiredView(source, R.id.helper_qq_str1, "field 'helperQQtv1'");
    target.helperQQtv1 = finder.castView(view, R.id.helper_qq_str1, "field 'helperQQtv1'");
    view = finder.findRequiredView(source, R.id.helper_qq_str2, "field 'helperQQtv2'");
    target.helperQQtv2 = finder.castView(view, R.id.helper_qq_str2, "field 'helperQQtv2'");
    view = finder.findRequiredView(source, R.id.helper_wachat_str1, "field 'helperWachattv1'");
    target.helperWachattv1 = finder.castView(view, R.id.helper_wachat_str1, "field 'helperWachattv1'");
    view = finder.findRequiredView(source, R.id.helper_wachat_str2, "field 'helperWachattv2'");
    target.helperWachattv2 = finder.castView(view, R.id.helper_wachat_str2, "field 'helperWachattv2'");
    view = finder.findRequiredView(source, R.id.helper_tel_str1, "field 'helperTelstr1'");
    target.helperTelstr1 = finder.castView(view, R.id.helper_tel_str1, "field 'helperTelstr1'");
    view = finder.findRequiredView(source, R.id.helper_tel_str2, "field 'helperTelstr2'");
    target.helperTelstr2 = finder.castView(view, R.id.helper_tel_str2, "field 'helperTelstr2'");
    view = finder.findRequiredView(source, R.id.helper_email_str1, "field 'helperEmailStr1'");
    target.helperEmailStr1 = finder.castView(view, R.id.helper_email_str1, "field 'helperEmailStr1'");
    view = finder.findRequiredView(source, R.id.helper_email_str2, "field 'helperEmailStr2'");
    target.helperEmailStr2 = finder.castView(view, R.id.helper_email_str2, "field 'helperEmailStr2'");
    view = finder.findRequiredView(source, R.id.helper_email, "field 'helperEmail'");
    target.helperEmail = finder.castView(view, R.id.helper_email, "field 'helperEmail'");
  }

  /**
   * Fields are cleared in the same order bind set them. After this, any code in HelperActivity
   * that reaches them would get null.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.helperQq = null;
    target.helperWachat = null;
    target.helperTel = null;
    target.helperQQtv1 = null;
    target.helperQQtv2 = null;
    target.helperWachattv1 = null;
    target.helperWachattv2 = null;
    target.helperTelstr1 = null;
    target.helperTelstr2 = null;
    target.helperEmailStr1 = null;
    target.helperEmailStr2 = null;
    target.helperEmail = null;
  }
}
