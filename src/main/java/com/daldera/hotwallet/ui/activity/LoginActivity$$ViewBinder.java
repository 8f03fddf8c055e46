/*
 * Connects LoginActivity's seven view fields to the views in its layout by resource id and
 * releases them again. bind looks up each id in source, requires it to exist and casts it to the
 * field's type. The quoted field names are only text used in the error report when a view is
 * absent. unbind sets the same seven fields to null.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * T is bounded to LoginActivity so the binder can write its package-visible view fields directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails for an id absent from source, and castView checks the view's type
        // before the plain cast.
        target.mUserAccount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.user_account, "field 'mUserAccount'"), R.id.user_account, "field 'mUserAccount'");
        target.mUserPass = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.user_pass, "field 'mUserPass'"), R.id.user_pass, "field 'mUserPass'");
        target.mSure = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_login, "field 'mSure'"), R.id.btn_login, "field 'mSure'");
        target.mForgetPass = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.forget_pass, "field 'mForgetPass'"), R.id.forget_pass, "field 'mForgetPass'");
        target.mBackLay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'mBackLay'"), R.id.tv_back, "field 'mBackLay'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'");
        target.no_account_registration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.login_no_account_registration, "field 'no_account_registration'"), R.id.login_no_account_registration, "field 'no_account_registration'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the view references once the activity no longer needs them.
        target.mUserAccount = null;
        target.mUserPass = null;
        target.mSure = null;
        target.mForgetPass = null;
        target.mBackLay = null;
        target.mTitle = null;
        target.no_account_registration = null;
    }
}
