/*
 * Binds MonitoringHelpActivity's recyclerView field to the view with the recyclerView id in the
 * given source, casting it to RecyclerView, and unbind clears that field to null.
 */
package com.daldera.hotwallet.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class MonitoringHelpActivity$$ViewBinder<T extends MonitoringHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
