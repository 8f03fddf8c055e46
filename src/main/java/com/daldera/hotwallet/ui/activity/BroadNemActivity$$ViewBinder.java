/*
 * Wires the activity's view fields to their layout views and clears them again. bind looks up each
 * id in source through the finder, casts the found view to the field's declared type and stores it
 * on the target. Every lookup is required, so a missing view makes binding fail. unbind nulls the
 * same fields so the target no longer holds its views. The quoted field name passed with each id
 * is only a label for the finder's error messages.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * Generic over the target type, so a subclass of the activity can reuse the same binder. The
 * fields it assigns are package-visible in the activity, which is why this class lives in the same
 * package.
 */
public class BroadNemActivity$$ViewBinder<T extends BroadNemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, such as the activity or a root view. The content
   * view must already be set when this runs, or every lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
    target.llHeader = finder.castView(view, R.id.ll_header, "field 'llHeader'");
    view = finder.findRequiredView(source, R.id.tv_hash_title, "field 'tvHashTitle'");
    target.tvHashTitle = finder.castView(view, R.id.tv_hash_title, "field 'tvHashTitle'");
    view = finder.findRequiredView(source, R.id.tv_hash, "field 'tvHash'");
    target.tvHash = finder.castView(view, R.id.tv_hash, "field 'tvHash'");
    view = finder.findRequiredView(source, R.id.txid_lay, "field 'txidLay'");
    target.txidLay = finder.castView(view, R.id.txid_lay, "field 'txidLay'");
    view = finder.findRequiredView(source, R.id.tv_hash_title_fork, "field 'tvHashTitleFork'");
    target.tvHashTitleFork = finder.castView(view, R.id.tv_hash_title_fork, "field 'tvHashTitleFork'");
    view = finder.findRequiredView(source, R.id.tv_hash_fork, "field 'tvHashFork'");
    target.tvHashFork = finder.castView(view, R.id.tv_hash_fork, "field 'tvHashFork'");
    view = finder.findRequiredView(source, R.id.btu_txhash, "field 'btuTxhash'");
    target.btuTxhash = finder.castView(view, R.id.btu_txhash, "field 'btuTxhash'");
    view = finder.findRequiredView(source, R.id.lv_outputs_value, "field 'lvOutputsValue'");
    target.lvOutputsValue = finder.castView(view, R.id.lv_outputs_value, "field 'lvOutputsValue'");
    view = finder.findRequiredView(source, R.id.check_address, "field 'checkAddress'");
    target.checkAddress = finder.castView(view, R.id.check_address, "field 'checkAddress'");
    view = finder.findRequiredView(source, R.id.lv_outputs_address, "field 'lvOutputsAddress'");
    target.lvOutputsAddress = finder.castView(view, R.id.lv_outputs_address, "field 'lvOutputsAddress'");
    // Field names need not match the ids: the send button id maps to mSednTx and the no-send
    // button id to mNosenTx. Renaming a field means changing both the activity and this binder.
    view = finder.findRequiredView(source, R.id.btn_send_broadcast_tx, "field 'mSednTx'");
    target.mSednTx = finder.castView(view, R.id.btn_send_broadcast_tx, "field 'mSednTx'");
    view = finder.findRequiredView(source, R.id.btn_no_send_tx, "field 'mNosenTx'");
    target.mNosenTx = finder.castView(view, R.id.btn_no_send_tx, "field 'mNosenTx'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.tv_tx_fee, "field 'mNemFee'");
    target.mNemFee = finder.castView(view, R.id.tv_tx_fee, "field 'mNemFee'");
    view = finder.findRequiredView(source, R.id.lv_outputs_symbol, "field 'mSymbol'");
    target.mSymbol = finder.castView(view, R.id.lv_outputs_symbol, "field 'mSymbol'");
    // Each lookup stands alone, so a failure at any step stops binding with the earlier fields
    // already assigned.
    view = finder.findRequiredView(source, R.id.activity_broadcast_tx, "field 'activityBroadcastTx'");
    target.activityBroadcastTx = finder.castView(view, R.id.activity_broadcast_tx, "field 'activityBroadcastTx'");
  }

  /**
   * Clears every field set in bind, in the same order. Any field added to bind needs a matching
   * null here, or the target keeps a reference to its old view.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.rightImg = null;
    target.btnTitleRight = null;
    target.llHeader = null;
    target.tvHashTitle = null;
    target.tvHash = null;
    target.txidLay = null;
    target.tvHashTitleFork = null;
    target.tvHashFork = null;
    target.btuTxhash = null;
    target.lvOutputsValue = null;
    target.checkAddress = null;
    target.lvOutputsAddress = null;
    target.mSednTx = null;
    target.mNosenTx = null;
    target.llBottom = null;
    target.mNemFee = null;
    target.mSymbol = null;
    target.activityBroadcastTx = null;
  }
}
