/*
 * Connects RegisterActivity's six bound fields to views found by id in the source: bind asks the
 * ButterKnife finder for each required view, which fails with the quoted field name if the id is
 * missing, and casts it to the field's declared type. The ids user_msg_code, user_pass and
 * user_pass_agin fill mMsgCode, mUserPass and mPassAgain, and tv_back is cast to the
 * RelativeLayout mBackLay. unbind nulls the same fields.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class RegisterActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_msg_code, "field 'mMsgCode'");
    target.mMsgCode = finder.castView(view, R.id.user_msg_code, "field 'mMsgCode'");
    view = finder.findRequiredView(source, R.id.user_pass, "field 'mUserPass'");
    target.mUserPass = finder.castView(view, R.id.user_pass, "field 'mUserPass'");
    view = finder.findRequiredView(source, R.id.user_pass_agin, "field 'mPassAgain'");
    target.mPassAgain = finder.castView(view, R.id.user_pass_agin, "field 'mPassAgain'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.btn_register, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBackLay'");
    target.mBackLay = finder.castView(view, R.id.tv_back, "field 'mBackLay'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field releases the activity's references to its views.
    target.mMsgCode = null;
    target.mUserPass = null;
    target.mPassAgain = null;
    target.mRegister = null;
    target.mBackLay = null;
    target.mTitle = null;
  }
}
