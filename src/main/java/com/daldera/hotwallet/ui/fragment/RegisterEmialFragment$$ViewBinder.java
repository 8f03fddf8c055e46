/*
 * Copies ten views from the inflated fragment layout into the fragment's fields by resource id,
 * and clears them again. bind looks up each id with findRequiredView and casts it with castView. A
 * missing id or a view of another type therefore fails during binding, with the quoted field name
 * in the error, rather than later as a null. unbind sets the same ten fields to null. The
 * fragment's handler and countdown check for that null in getVerificationCode so that they stop
 * touching views after onDestroyView.
 */
package com.daldera.hotwallet.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class RegisterEmialFragment$$ViewBinder<T extends com.daldera.hotwallet.ui.fragment.RegisterEmialFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, mView) in onCreateView, where source is the inflated
   * root. The local view is reused for each lookup and only lives until its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = (EditText) finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_verification_code, "field 'userVerificationCode'");
    target.userVerificationCode = (EditText) finder.castView(view, R.id.user_verification_code, "field 'userVerificationCode'");
    view = finder.findRequiredView(source, R.id.get_verification_code, "field 'getVerificationCode'");
    target.getVerificationCode = (Button) finder.castView(view, R.id.get_verification_code, "field 'getVerificationCode'");
    view = finder.findRequiredView(source, R.id.prompt_message, "field 'promptMessage'");
    target.promptMessage = (TextView) finder.castView(view, R.id.prompt_message, "field 'promptMessage'");
    view = finder.findRequiredView(source, R.id.user_protocol_agree, "field 'userProtocolAgree'");
    target.userProtocolAgree = (TextView) finder.castView(view, R.id.user_protocol_agree, "field 'userProtocolAgree'");
    view = finder.findRequiredView(source, R.id.user_protocol, "field 'userProtocol'");
    target.userProtocol = (TextView) finder.castView(view, R.id.user_protocol, "field 'userProtocol'");
    view = finder.findRequiredView(source, R.id.user_protocol_layout, "field 'userProtocolLayout'");
    target.userProtocolLayout = (LinearLayout) finder.castView(view, R.id.user_protocol_layout, "field 'userProtocolLayout'");
    view = finder.findRequiredView(source, R.id.register_now, "field 'registerNow'");
    target.registerNow = (TextView) finder.castView(view, R.id.register_now, "field 'registerNow'");
    view = finder.findRequiredView(source, R.id.to_login, "field 'toLogin'");
    target.toLogin = (TextView) finder.castView(view, R.id.to_login, "field 'toLogin'");
    view = finder.findRequiredView(source, R.id.register_tel_text, "field 'register_tel_text'");
    target.register_tel_text = (TextView) finder.castView(view, R.id.register_tel_text, "field 'register_tel_text'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView. After it, every bound field reads null
   * until the next bind.
   */
  @Override public void unbind(T target) {
    target.userPhone = null;
    target.userVerificationCode = null;
    target.getVerificationCode = null;
    target.promptMessage = null;
    target.userProtocolAgree = null;
    target.userProtocol = null;
    target.userProtocolLayout = null;
    target.registerNow = null;
    target.toLogin = null;
    target.register_tel_text = null;
  }
}
