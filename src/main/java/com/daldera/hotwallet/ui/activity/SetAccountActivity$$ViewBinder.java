/*
 * Binds SetAccountActivity's view fields to views in its inflated layout and clears them again.
 * bind() looks up each required view by id, casts it to the field's declared type and assigns it
 * to the target. unbind() sets each of the same ten fields back to null. ButterKnife.bind must run
 * after setContentView so the ids can be found.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class SetAccountActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.SetAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that names the field, using the given description,
    // when the id is absent from the layout. The bind therefore fails fast instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.phone_register, "field 'phoneRegister'");
    target.phoneRegister = (TextView) finder.castView(view, R.id.phone_register, "field 'phoneRegister'");
    view = finder.findRequiredView(source, R.id.email_register, "field 'emailRegister'");
    target.emailRegister = (TextView) finder.castView(view, R.id.email_register, "field 'emailRegister'");
    // phoneRegisterView and emailRegisterView are declared as plain View, so they are assigned
    // without a castView type check. The other fields go through castView, which reports a type
    // mismatch using the same description.
    view = finder.findRequiredView(source, R.id.phone_register_view, "field 'phoneRegisterView'");
    target.phoneRegisterView = view;
    view = finder.findRequiredView(source, R.id.email_register_view, "field 'emailRegisterView'");
    target.emailRegisterView = view;
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'");
    target.llSelect = (LinearLayout) finder.castView(view, R.id.ll_select, "field 'llSelect'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mUserphone'");
    target.mUserphone = (EditText) finder.castView(view, R.id.user_phone, "field 'mUserphone'");
    view = finder.findRequiredView(source, R.id.btn_sendmsg, "field 'mSendMsg'");
    target.mSendMsg = (Button) finder.castView(view, R.id.btn_sendmsg, "field 'mSendMsg'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBackLay'");
    target.mBackLay = (RelativeLayout) finder.castView(view, R.id.tv_back, "field 'mBackLay'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rl_indicator, "field 'rlIndicator'");
    target.rlIndicator = (RelativeLayout) finder.castView(view, R.id.rl_indicator, "field 'rlIndicator'");
  }

  /**
   * Nulls exactly the fields bind() set, so the target no longer holds references to the views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.phoneRegister = null;
    target.emailRegister = null;
    target.phoneRegisterView = null;
    target.emailRegisterView = null;
    target.llSelect = null;
    target.mUserphone = null;
    target.mSendMsg = null;
    target.mBackLay = null;
    target.mTitle = null;
    target.rlIndicator = null;
  }
}
