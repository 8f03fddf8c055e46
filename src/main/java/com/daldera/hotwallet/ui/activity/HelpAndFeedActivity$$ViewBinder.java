/*
 * Binds the three rows of the help-and-feedback screen into a HelpAndFeedActivity. bind looks up
 * each required view by id, casts it into the matching target field, and attaches a click listener
 * that forwards the tap to the target's onViewClicked. unbind clears the same three fields. bind
 * must run before those fields are read, and each description string only feeds the error raised
 * when a view is missing or has the wrong type.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class HelpAndFeedActivity$$ViewBinder<T extends HelpAndFeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_user_feedback, "field 'walletUserFeedback' and method 'onViewClicked'");
    target.walletUserFeedback = finder.castView(view, R.id.wallet_user_feedback, "field 'walletUserFeedback'");
    // DebouncingOnClickListener drops a click that arrives right after a previous one, so a quick
    // double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_online_service, "field 'walletOnlineService' and method 'onViewClicked'");
    target.walletOnlineService = finder.castView(view, R.id.wallet_online_service, "field 'walletOnlineService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_help, "field 'walletHelp' and method 'onViewClicked'");
    target.walletHelp = finder.castView(view, R.id.wallet_help, "field 'walletHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.walletUserFeedback = null;
    target.walletOnlineService = null;
    target.walletHelp = null;
  }
}
