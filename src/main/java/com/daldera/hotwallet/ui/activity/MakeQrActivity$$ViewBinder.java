/*
 * Connects MakeQrActivity's five view fields to the views in a given source: bind looks up each
 * view by resource id, casts it to the field's type and stores it, and unbind sets the same fields
 * back to null so the activity stops holding them.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class MakeQrActivity$$ViewBinder<T extends MakeQrActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the target field, so a failed required lookup can report which
    // binding was missing.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.tv_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.edit_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.make_qr, "field 'mGetQr'");
    target.mGetQr = finder.castView(view, R.id.make_qr, "field 'mGetQr'");
    view = finder.findRequiredView(source, R.id.get_qr, "field 'mScanQr'");
    target.mScanQr = finder.castView(view, R.id.get_qr, "field 'mScanQr'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.tvTitle = null;
    target.mContent = null;
    target.mGetQr = null;
    target.mScanQr = null;
  }
}
