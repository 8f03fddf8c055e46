/*
 * Binds ToolActivity's QR, address-conversion and recommended-fee text views into fields, and
 * routes clicks on those three and on the EOS map view to onViewClicked, which picks the action by
 * view id. Each listener is a DebouncingOnClickListener, which drops a further click that arrives
 * right after one has been handled. The EOS map view gets only a listener and no field.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class ToolActivity$$ViewBinder<T extends ToolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.get_qr, "field 'getQr' and method 'onViewClicked'");
    target.getQr = finder.castView(view, R.id.get_qr, "field 'getQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addr_turn, "field 'tvAddrTurn' and method 'onViewClicked'");
    target.tvAddrTurn = finder.castView(view, R.id.tv_addr_turn, "field 'tvAddrTurn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_best_fee, "field 'text_best_fee' and method 'onViewClicked'");
    target.text_best_fee = finder.castView(view, R.id.text_best_fee, "field 'text_best_fee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up only to attach the click handler; ToolActivity keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.tv_aeos_map, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the three stored fields, because the EOS map view was never stored.
   */
  @Override public void unbind(T target) {
    target.getQr = null;
    target.tvAddrTurn = null;
    target.text_best_fee = null;
  }
}
