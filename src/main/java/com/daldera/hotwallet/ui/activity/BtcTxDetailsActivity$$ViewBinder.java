/*
 * Connects each annotated view field of BtcTxDetailsActivity to its view in the layout, and later
 * clears those references. bind looks up every id through ButterKnife's Finder as a required view
 * and casts it to the field's declared type, so a layout without one of these ids fails at bind
 * time with a message that names the field. unbind sets every bound field back to null so the
 * activity stops holding its views.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * Generic over T, so one binder serves BtcTxDetailsActivity and any subclass of it, writing
 * straight into the package-visible fields declared there.
 */
public class BtcTxDetailsActivity$$ViewBinder<T extends BtcTxDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; through ButterKnife.bind(this) that is the
   * activity itself. Each lookup passes a description string that is used in the error if the view
   * is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found View to the target field's type, so a mismatch between the
    // layout widget and the field type fails here rather than at first use.
    target.txChrome = finder.castView((View) finder.findRequiredView(source, R.id.chrome_tx, "field 'txChrome'"), R.id.chrome_tx, "field 'txChrome'");
    target.tvChain = finder.castView((View) finder.findRequiredView(source, R.id.tv_details_chain, "field 'tvChain'"), R.id.tv_details_chain, "field 'tvChain'");
    target.tvFee = finder.castView((View) finder.findRequiredView(source, R.id.tv_details_fee, "field 'tvFee'"), R.id.tv_details_fee, "field 'tvFee'");
    target.tvHash = finder.castView((View) finder.findRequiredView(source, R.id.tv_details_hash, "field 'tvHash'"), R.id.tv_details_hash, "field 'tvHash'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_details_time, "field 'tvTime'"), R.id.tv_details_time, "field 'tvTime'");
    target.tvTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_details_total, "field 'tvTotal'"), R.id.tv_details_total, "field 'tvTotal'");
    target.tvAffirm = finder.castView((View) finder.findRequiredView(source, R.id.tv_details_affirm, "field 'tvAffirm'"), R.id.tv_details_affirm, "field 'tvAffirm'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.btnRecord = finder.castView((View) finder.findRequiredView(source, R.id.btn_details_record, "field 'btnRecord'"), R.id.btn_details_record, "field 'btnRecord'");
    target.mFeeLay = finder.castView((View) finder.findRequiredView(source, R.id.Fee_lay, "field 'mFeeLay'"), R.id.Fee_lay, "field 'mFeeLay'");
    target.mInputLay = finder.castView((View) finder.findRequiredView(source, R.id.ll_inputs_list, "field 'mInputLay'"), R.id.ll_inputs_list, "field 'mInputLay'");
    // mInputView is declared as a plain View, so it is assigned without castView.
    target.mInputView = (View) finder.findRequiredView(source, R.id.input_view, "field 'mInputView'");
    target.mDataSize = finder.castView((View) finder.findRequiredView(source, R.id.tv_data_size, "field 'mDataSize'"), R.id.tv_data_size, "field 'mDataSize'");
    target.mReciveAdd = finder.castView((View) finder.findRequiredView(source, R.id.tv_accept_add, "field 'mReciveAdd'"), R.id.tv_accept_add, "field 'mReciveAdd'");
    target.mLoadInput = finder.castView((View) finder.findRequiredView(source, R.id.load_more_input, "field 'mLoadInput'"), R.id.load_more_input, "field 'mLoadInput'");
    target.mLoadOutput = finder.castView((View) finder.findRequiredView(source, R.id.load_more_output, "field 'mLoadOutput'"), R.id.load_more_output, "field 'mLoadOutput'");
    target.rightImg = finder.castView((View) finder.findRequiredView(source, R.id.right_img, "field 'rightImg'"), R.id.right_img, "field 'rightImg'");
    target.btnTitleRight = finder.castView((View) finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'"), R.id.btn_title_right, "field 'btnTitleRight'");
    target.mInputSize = finder.castView((View) finder.findRequiredView(source, R.id.input_size, "field 'mInputSize'"), R.id.input_size, "field 'mInputSize'");
    target.mOutPutSize = finder.castView((View) finder.findRequiredView(source, R.id.output_size, "field 'mOutPutSize'"), R.id.output_size, "field 'mOutPutSize'");
    target.mCointype = finder.castView((View) finder.findRequiredView(source, R.id.tv_coin_type, "field 'mCointype'"), R.id.tv_coin_type, "field 'mCointype'");
    target.mTxType = finder.castView((View) finder.findRequiredView(source, R.id.tv_tx_type, "field 'mTxType'"), R.id.tv_tx_type, "field 'mTxType'");
    target.mTxAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_tx_amount, "field 'mTxAmount'"), R.id.tv_tx_amount, "field 'mTxAmount'");
  }

  /**
   * Nulls the same fields that bind set. After this, any access to them from the activity throws
   * NullPointerException, so it must run only once the views are no longer used.
   */
  @Override public void unbind(T target) {
    target.txChrome = null;
    target.tvChain = null;
    target.tvFee = null;
    target.tvHash = null;
    target.tvTime = null;
    target.tvTotal = null;
    target.tvAffirm = null;
    target.tvTitle = null;
    target.btnRecord = null;
    target.mFeeLay = null;
    target.mInputLay = null;
    target.mInputView = null;
    target.mDataSize = null;
    target.mReciveAdd = null;
    target.mLoadInput = null;
    target.mLoadOutput = null;
    target.rightImg = null;
    target.btnTitleRight = null;
    target.mInputSize = null;
    target.mOutPutSize = null;
    target.mCointype = null;
    target.mTxType = null;
    target.mTxAmount = null;
  }
}
