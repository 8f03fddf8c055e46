/*
 * Binds and clears the four view fields of AboutActivity for ButterKnife. bind looks up each
 * required view by id in the given source and casts it into the matching field of the target.
 * unbind sets the same four fields back to null.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here, and the description
   * string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tvAbout'");
    target.tvAbout = finder.castView(view, R.id.tv_about, "field 'tvAbout'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.img_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.img_logo, "field 'ivLogo'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvAbout = null;
    target.tvVersion = null;
    target.ivLogo = null;
  }
}
