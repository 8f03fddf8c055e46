/*
 * Binds the phone registration fragment's fields to its inflated views, and clears them again.
 * bind looks up each view by resource id in the given source. It casts the view to the field's
 * declared type and stores it on the target. unbind sets the same ten fields back to null, which
 * undoes bind for that target.
 */
package com.daldera.hotwallet.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class RegisterTelFragment$$ViewBinder<T extends RegisterTelFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is a required one. The string passed with each lookup names the field in the
     * finder's error for a missing or mistyped view. The fields are filled one after another in
     * declaration order, using the one local view variable for each lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
        target.userPhone = finder.<EditText>castView(view, R.id.user_phone, "field 'userPhone'");
        view = finder.findRequiredView(source, R.id.user_verification_code, "field 'userVerificationCode'");
        target.userVerificationCode = finder.<EditText>castView(view, R.id.user_verification_code, "field 'userVerificationCode'");
        view = finder.findRequiredView(source, R.id.get_verification_code, "field 'getVerificationCode'");
        target.getVerificationCode = finder.<Button>castView(view, R.id.get_verification_code, "field 'getVerificationCode'");
        view = finder.findRequiredView(source, R.id.prompt_message, "field 'promptMessage'");
        target.promptMessage = finder.<TextView>castView(view, R.id.prompt_message, "field 'promptMessage'");
        view = finder.findRequiredView(source, R.id.user_protocol, "field 'userProtocol'");
        target.userProtocol = finder.<TextView>castView(view, R.id.user_protocol, "field 'userProtocol'");
        view = finder.findRequiredView(source, R.id.register_now, "field 'registerNow'");
        target.registerNow = finder.<TextView>castView(view, R.id.register_now, "field 'registerNow'");
        view = finder.findRequiredView(source, R.id.to_login, "field 'toLogin'");
        target.toLogin = finder.<TextView>castView(view, R.id.to_login, "field 'toLogin'");
        view = finder.findRequiredView(source, R.id.user_protocol_agree, "field 'userProtocolAgree'");
        target.userProtocolAgree = finder.<TextView>castView(view, R.id.user_protocol_agree, "field 'userProtocolAgree'");
        view = finder.findRequiredView(source, R.id.user_protocol_layout, "field 'userProtocolLayout'");
        target.userProtocolLayout = finder.<LinearLayout>castView(view, R.id.user_protocol_layout, "field 'userProtocolLayout'");
        view = finder.findRequiredView(source, R.id.register_tel_text, "field 'register_tel_text'");
        target.register_tel_text = finder.<TextView>castView(view, R.id.register_tel_text, "field 'register_tel_text'");
    }

    /**
     * Drops every view reference that bind set. The fragment's own code relies on this: it tests a
     * field against null to tell whether its views are still bound before it touches them.
     */
    @Override public void unbind(T target) {
        target.userPhone = null;
        target.userVerificationCode = null;
        target.getVerificationCode = null;
        target.promptMessage = null;
        target.userProtocol = null;
        target.registerNow = null;
        target.toLogin = null;
        target.userProtocolAgree = null;
        target.userProtocolLayout = null;
        target.register_tel_text = null;
    }
}
