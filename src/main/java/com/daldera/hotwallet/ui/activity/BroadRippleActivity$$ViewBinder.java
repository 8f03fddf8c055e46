/*
 * Connects the eight views of the Ripple broadcast screen to the activity's fields. bind looks up
 * each view by resource id in the source and casts it to the field's widget type, and unbind sets
 * the same fields back to null. ButterKnife.bind on the activity drives bind, so the layout must
 * already be set when it runs.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BroadRippleActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.BroadRippleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view, which fails with the quoted field name in its
   * message when the id is absent, and then casts it; a view of the wrong widget type also fails,
   * naming that field. Ids and field names differ, e.g. tv_back is bound as a RelativeLayout into
   * mBackLay.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, com.daldera.hotwallet.R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.tv_back, "field 'mBackLay'");
    target.mBackLay = (RelativeLayout) finder.castView(view, com.daldera.hotwallet.R.id.tv_back, "field 'mBackLay'");
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.lv_outputs_value, "field 'balance'");
    target.balance = (TextView) finder.castView(view, com.daldera.hotwallet.R.id.lv_outputs_value, "field 'balance'");
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.check_address, "field 'checkAddress'");
    target.checkAddress = (Button) finder.castView(view, com.daldera.hotwallet.R.id.check_address, "field 'checkAddress'");
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.lv_outputs_address, "field 'mRecviceAddress'");
    target.mRecviceAddress = (TextView) finder.castView(view, com.daldera.hotwallet.R.id.lv_outputs_address, "field 'mRecviceAddress'");
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.btn_send_broadcast_tx, "field 'mSednTx'");
    target.mSednTx = (Button) finder.castView(view, com.daldera.hotwallet.R.id.btn_send_broadcast_tx, "field 'mSednTx'");
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.btn_no_send_tx, "field 'mNosenTx'");
    target.mNosenTx = (Button) finder.castView(view, com.daldera.hotwallet.R.id.btn_no_send_tx, "field 'mNosenTx'");
    view = finder.findRequiredView(source, com.daldera.hotwallet.R.id.tv_tx_fee, "field 'mNemFee'");
    target.mNemFee = (TextView) finder.castView(view, com.daldera.hotwallet.R.id.tv_tx_fee, "field 'mNemFee'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references afterwards; any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mBackLay = null;
    target.balance = null;
    target.checkAddress = null;
    target.mRecviceAddress = null;
    target.mSednTx = null;
    target.mNosenTx = null;
    target.mNemFee = null;
  }
}
