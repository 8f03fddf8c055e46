/*
 * Connects the detail screen's layout views to its fields through Butter Knife. bind looks up each
 * view by resource id in the source, casts it to the field's declared type and assigns it. unbind
 * clears every one of those same fields again. bind has to run after the layout holding all these
 * ids is in place.
 */
package com.daldera.hotwallet.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * Typed on T bounded by EthTxDetailsActivity, so the same binder serves that activity or a
 * subclass. Fields are written directly, which requires them to be visible from this package
 * rather than private.
 */
public class EthTxDetailsActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.EthTxDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each pair of lines finds the view first and
    // then casts it into the target field.
    View view;
    // findRequiredView fails with an error that includes the quoted field description when the id
    // is absent from the source. A layout missing any of these ids stops binding at that point
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.chrome_tx, "field 'txChrome'");
    // castView's generic return type is inferred from the assigned field, here a TextView; a view
    // of another type at this id would fail the cast.
    target.txChrome = finder.castView(view, R.id.chrome_tx, "field 'txChrome'");
    view = finder.findRequiredView(source, R.id.text_tx, "field 'mTx'");
    target.mTx = finder.castView(view, R.id.text_tx, "field 'mTx'");
    view = finder.findRequiredView(source, R.id.text_block, "field 'mBlock'");
    target.mBlock = finder.castView(view, R.id.text_block, "field 'mBlock'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.text_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.text_nonce, "field 'mNonce'");
    target.mNonce = finder.castView(view, R.id.text_nonce, "field 'mNonce'");
    view = finder.findRequiredView(source, R.id.text_gas_price, "field 'mGasPrice'");
    target.mGasPrice = finder.castView(view, R.id.text_gas_price, "field 'mGasPrice'");
    view = finder.findRequiredView(source, R.id.text_gas_limit, "field 'mGasLimit'");
    target.mGasLimit = finder.castView(view, R.id.text_gas_limit, "field 'mGasLimit'");
    view = finder.findRequiredView(source, R.id.text_gas_used, "field 'mGasUsed'");
    target.mGasUsed = finder.castView(view, R.id.text_gas_used, "field 'mGasUsed'");
    view = finder.findRequiredView(source, R.id.text_fee, "field 'mFee'");
    target.mFee = finder.castView(view, R.id.text_fee, "field 'mFee'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.text_block_sure_num, "field 'mSureNum'");
    target.mSureNum = finder.castView(view, R.id.text_block_sure_num, "field 'mSureNum'");
    // The refresh layout is cast to SwipeRefreshLayout, and the next two views to ImageView and
    // RelativeLayout, matching their field types.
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
   * Sets each field that bind assigned back to null so the activity no longer holds its views;
   * after this, any code reading these fields gets null.
   */
  @Override
  public void unbind(T target) {
    target.txChrome = null;
    target.mTx = null;
    target.mBlock = null;
    target.mTime = null;
    target.mNonce = null;
    target.mGasPrice = null;
    target.mGasLimit = null;
    target.mGasUsed = null;
    target.mFee = null;
    target.tvTitle = null;
    target.mSureNum = null;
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
