/*
 * Connects the activity's view fields to its inflated layout and disconnects them again. bind
 * receives a finder and a source to search. For each field it looks the view up by resource ID,
 * casts it to the field's declared type and assigns it directly, which works because the fields
 * are package-private in the same package. unbind sets every one of those fields back to null.
 * bind must run before any code reads the fields, and after unbind they are all null.
 */
package com.daldera.hotwallet.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * The type bound T is RippleTxDetailActivity or a subclass, so both methods can write the
 * activity's fields without casting the target.
 */
public class RippleTxDetailActivity$$ViewBinder<T extends RippleTxDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the 26 fields follows the same two steps. If a view is missing from the layout,
   * findRequiredView throws, and if a view has the wrong class, castView fails; both messages
   * include the quoted field name. A layout edit that drops or retypes an ID therefore fails here
   * at bind time rather than at first use.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    view = finder.findRequiredView(source, R.id.chrome_tx, "field 'txChrome'");
    target.txChrome = finder.castView(view, R.id.chrome_tx, "field 'txChrome'");
    view = finder.findRequiredView(source, R.id.tv_details_fee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tv_details_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tv_details_hash, "field 'tvHash'");
    target.tvHash = finder.castView(view, R.id.tv_details_hash, "field 'tvHash'");
    view = finder.findRequiredView(source, R.id.tv_details_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_details_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_details_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_details_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_details_affirm, "field 'tvAffirm'");
    target.tvAffirm = finder.castView(view, R.id.tv_details_affirm, "field 'tvAffirm'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_coin_from, "field 'coinFrom'");
    target.coinFrom = finder.castView(view, R.id.tv_coin_from, "field 'coinFrom'");
    view = finder.findRequiredView(source, R.id.tv_details_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_details_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.tv_ledger, "field 'ledger'");
    target.ledger = finder.castView(view, R.id.tv_ledger, "field 'ledger'");
    view = finder.findRequiredView(source, R.id.tv_squence, "field 'sequence'");
    target.sequence = finder.castView(view, R.id.tv_squence, "field 'sequence'");
    view = finder.findRequiredView(source, R.id.btn_details_record, "field 'btnRecord'");
    target.btnRecord = finder.castView(view, R.id.btn_details_record, "field 'btnRecord'");
    // castView takes its result type from the assignment, so the same generic call gives mTagLay a
    // LinearLayout, swipelayout a SwipeRefreshLayout and btnTitleRight a RelativeLayout, just as
    // it gives the other fields a TextView.
    view = finder.findRequiredView(source, R.id.tag_lay, "field 'mTagLay'");
    target.mTagLay = finder.castView(view, R.id.tag_lay, "field 'mTagLay'");
    view = finder.findRequiredView(source, R.id.swipelayout, "field 'swipelayout'");
    target.swipelayout = finder.castView(view, R.id.swipelayout, "field 'swipelayout'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.tv_coin_type, "field 'tvCoinType'");
    target.tvCoinType = finder.castView(view, R.id.tv_coin_type, "field 'tvCoinType'");
    view = finder.findRequiredView(source, R.id.tv_tx_type, "field 'tvTxType'");
    target.tvTxType = finder.castView(view, R.id.tv_tx_type, "field 'tvTxType'");
    view = finder.findRequiredView(source, R.id.tv_tx_amount, "field 'tvTxAmount'");
    target.tvTxAmount = finder.castView(view, R.id.tv_tx_amount, "field 'tvTxAmount'");
    view = finder.findRequiredView(source, R.id.tvSend, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tvSend, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.tvSendAccount, "field 'tvSendAccount'");
    target.tvSendAccount = finder.castView(view, R.id.tvSendAccount, "field 'tvSendAccount'");
    view = finder.findRequiredView(source, R.id.tvSendAddress, "field 'tvSendAddress'");
    target.tvSendAddress = finder.castView(view, R.id.tvSendAddress, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.tvRreceive, "field 'tvRreceive'");
    target.tvRreceive = finder.castView(view, R.id.tvRreceive, "field 'tvRreceive'");
    view = finder.findRequiredView(source, R.id.tvRreceiveAccount, "field 'tvRreceiveAccount'");
    target.tvRreceiveAccount = finder.castView(view, R.id.tvRreceiveAccount, "field 'tvRreceiveAccount'");
    view = finder.findRequiredView(source, R.id.tvRreceiveAddress, "field 'tvRreceiveAddress'");
    target.tvRreceiveAddress = finder.castView(view, R.id.tvRreceiveAddress, "field 'tvRreceiveAddress'");
  }

  /**
   * Clears exactly the fields bind assigned, in the same order. A field added to bind needs a
   * matching null here, or the activity keeps a reference to that view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.txChrome = null;
    target.tvFee = null;
    target.tvHash = null;
    target.tvTime = null;
    target.tvTotal = null;
    target.tvAffirm = null;
    target.tvTitle = null;
    target.tvAmount = null;
    target.coinFrom = null;
    target.tag = null;
    target.ledger = null;
    target.sequence = null;
    target.btnRecord = null;
    target.mTagLay = null;
    target.swipelayout = null;
    target.rightImg = null;
    target.btnTitleRight = null;
    target.tvCoinType = null;
    target.tvTxType = null;
    target.tvTxAmount = null;
    target.tvSend = null;
    target.tvSendAccount = null;
    target.tvSendAddress = null;
    target.tvRreceive = null;
    target.tvRreceiveAccount = null;
    target.tvRreceiveAddress = null;
  }
}
