/*
 * Binds SettingZxingLengthActivity's title, length labels, seek bar, buttons and default-reset
 * text to their layout views. bind() finds each required id, casts it to the field type and
 * assigns it, failing with the field description if the view is missing or of the wrong type.
 * unbind() nulls the same seven fields.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class SettingZxingLengthActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.SettingZxingLengthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The tvContent field is bound to the R.id.tv_min view, so the field name and the id differ.
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_min, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = (TextView) finder.castView(view, R.id.tv_length, "field 'tvLength'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = (SeekBar) finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tvDefault'");
    target.tvDefault = (TextView) finder.castView(view, R.id.tv_default, "field 'tvDefault'");
  }

  /**
   * Clears every field assigned in bind(), so no view references remain after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.tvLength = null;
    target.seekBar = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.tvDefault = null;
  }
}
