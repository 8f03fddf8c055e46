/*
 * Binds the eight view fields of RippleBalanceActivity to their layout views and clears them
 * again. bind looks each view up by id and casts it to its field type. unbind nulls the same
 * fields so the activity no longer references its views.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class RippleBalanceActivity$$ViewBinder<T extends RippleBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each id is the description ButterKnife uses in its error message if
    // the view is absent or has the wrong type; tv_back is bound as a RelativeLayout, not a
    // TextView.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBackLay'");
    target.mBackLay = (RelativeLayout) finder.castView(view, R.id.tv_back, "field 'mBackLay'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'");
    target.mAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'mNote'");
    target.mNote = (TextView) finder.castView(view, R.id.tv_note, "field 'mNote'");
    view = finder.findRequiredView(source, R.id.tx_trans_amount, "field 'mBalance'");
    target.mBalance = (TextView) finder.castView(view, R.id.tx_trans_amount, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.qr_code, "field 'mQr'");
    target.mQr = (ImageView) finder.castView(view, R.id.qr_code, "field 'mQr'");
    view = finder.findRequiredView(source, R.id.btn_previous, "field 'mCancel'");
    target.mCancel = (Button) finder.castView(view, R.id.btn_previous, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mSure'");
    target.mSure = (Button) finder.castView(view, R.id.btn_next, "field 'mSure'");
  }

  @Override
  public void unbind(T target) {
    // Sets every field that bind assigned back to null, in the same order.
    target.mBackLay = null;
    target.tvTitle = null;
    target.mAddress = null;
    target.mNote = null;
    target.mBalance = null;
    target.mQr = null;
    target.mCancel = null;
    target.mSure = null;
  }
}
