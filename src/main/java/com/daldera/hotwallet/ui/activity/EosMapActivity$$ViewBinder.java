/*
 * Connects EosMapActivity's text view and two buttons to its layout views and clears them again.
 * bind finds each view by id in source, failing with the quoted description if a view is absent,
 * and casts it. It gives both buttons a debouncing listener that forwards to target.onViewClicked,
 * so a quick double tap does not start the next step twice. unbind nulls all three fields.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class EosMapActivity$$ViewBinder<T extends EosMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvTexview = finder.castView(finder.findRequiredView(source, R.id.tv_texview, "field 'tvTexview'"), R.id.tv_texview, "field 'tvTexview'");
    view = finder.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'onViewClicked'");
    target.btnMap = finder.castView(view, R.id.btn_map, "field 'btnMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel_map, "field 'btnCancelMap' and method 'onViewClicked'");
    target.btnCancelMap = finder.castView(view, R.id.btn_cancel_map, "field 'btnCancelMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTexview = null;
    target.btnMap = null;
    target.btnCancelMap = null;
  }
}
