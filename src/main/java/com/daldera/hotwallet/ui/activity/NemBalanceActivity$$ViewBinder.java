/*
 * Copies view references from the balance screen's inflated layout into the activity's @Bind
 * fields, and clears them again. ButterKnife.bind(this) in the activity's onCreate reaches bind.
 * For each of the 17 fields, bind looks the view up by its resource id and casts it to the field's
 * declared type. unbind sets the same fields back to null. bind has to run after the layout is
 * set, because every lookup is required and fails when its id is absent.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class NemBalanceActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.NemBalanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails rather than returning null when an id is missing, and the quoted field
   * name is the text used in that error. castView then casts to the field type, so a layout view
   * of a different type fails here instead of later in the activity.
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
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.balance_str, "field 'balanceStr'");
    target.balanceStr = finder.castView(view, R.id.balance_str, "field 'balanceStr'");
    view = finder.findRequiredView(source, R.id.tx_trans_amount, "field 'txTransAmount'");
    target.txTransAmount = finder.castView(view, R.id.tx_trans_amount, "field 'txTransAmount'");
    view = finder.findRequiredView(source, R.id.ll_alter_send, "field 'llAlterSend'");
    target.llAlterSend = finder.castView(view, R.id.ll_alter_send, "field 'llAlterSend'");
    view = finder.findRequiredView(source, R.id.qr_code, "field 'qrCode'");
    target.qrCode = finder.castView(view, R.id.qr_code, "field 'qrCode'");
    view = finder.findRequiredView(source, R.id.reduce_qr, "field 'reduceQr'");
    target.reduceQr = finder.castView(view, R.id.reduce_qr, "field 'reduceQr'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'tvPage'");
    target.tvPage = finder.castView(view, R.id.tv_page, "field 'tvPage'");
    view = finder.findRequiredView(source, R.id.add_qr, "field 'addQr'");
    target.addQr = finder.castView(view, R.id.add_qr, "field 'addQr'");
    view = finder.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious'");
    target.btnPrevious = finder.castView(view, R.id.btn_previous, "field 'btnPrevious'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.activity_balance, "field 'activityBalance'");
    target.activityBalance = finder.castView(view, R.id.activity_balance, "field 'activityBalance'");
  }

  /**
   * Clears every reference that bind set, so the target no longer holds views of a layout it is
   * done with. This list must stay in step with bind whenever a field is added or removed.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.rightImg = null;
    target.btnTitleRight = null;
    target.llHeader = null;
    target.tvAddress = null;
    target.tvNote = null;
    target.balanceStr = null;
    target.txTransAmount = null;
    target.llAlterSend = null;
    target.qrCode = null;
    target.reduceQr = null;
    target.tvPage = null;
    target.addQr = null;
    target.btnPrevious = null;
    target.btnNext = null;
    target.activityBalance = null;
  }
}
