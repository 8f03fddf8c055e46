/*
 * Copies views from the settings screen's layout into the activity's fields, and clears them
 * again. bind looks up each id in source through the ButterKnife Finder, casts it to the field's
 * widget type and assigns it. unbind sets the same 26 fields back to null.
 * WalletSettingsActivity's onCreate calls ButterKnife.bind(this) right after setContentView, so
 * every id here must exist in that inflated layout.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * T is bounded by WalletSettingsActivity so that bind and unbind can assign its package-private
 * view fields directly. Those fields must stay non-private and in this package for this class to
 * compile.
 */
public class WalletSettingsActivity$$ViewBinder<T extends WalletSettingsActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each line resolves one view. findRequiredView fails with the quoted field description when
     * the id is absent from source. castView reports the same description when the view is not of
     * the expected class. So a layout change that drops or retypes one of these ids surfaces at
     * bind time, not later as a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.rightImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.right_img, "field 'rightImg'"), R.id.right_img, "field 'rightImg'");
        target.btnTitleRight = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'"), R.id.btn_title_right, "field 'btnTitleRight'");
        target.llHeader = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'"), R.id.ll_header, "field 'llHeader'");
        target.btnZxing = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_zxing, "field 'btnZxing'"), R.id.btn_zxing, "field 'btnZxing'");
        // The speech switch is looked up under R.id.switch_view, an id not named after the field.
        // Renaming that id means changing both this line and the matching @Bind in the activity.
        target.switchSpeech = (ShSwitchView) finder.castView((View) finder.findRequiredView(source, R.id.switch_view, "field 'switchSpeech'"), R.id.switch_view, "field 'switchSpeech'");
        target.btnFilterBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_filter_balance, "field 'btnFilterBalance'"), R.id.btn_filter_balance, "field 'btnFilterBalance'");
        target.updateWalletPassword = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.update_wallet_password, "field 'updateWalletPassword'"), R.id.update_wallet_password, "field 'updateWalletPassword'");
        target.copySeedPassword = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.copy_seed_password, "field 'copySeedPassword'"), R.id.copy_seed_password, "field 'copySeedPassword'");
        target.resetWallet = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reset_wallet, "field 'resetWallet'"), R.id.reset_wallet, "field 'resetWallet'");
        target.defaultCoin = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.default_coin, "field 'defaultCoin'"), R.id.default_coin, "field 'defaultCoin'");
        target.defaultCurrency = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.default_currency, "field 'defaultCurrency'"), R.id.default_currency, "field 'defaultCurrency'");
        target.btnBackup = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_backup, "field 'btnBackup'"), R.id.btn_backup, "field 'btnBackup'");
        target.wallet_about = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wallet_about, "field 'wallet_about'"), R.id.wallet_about, "field 'wallet_about'");
        target.mHotLay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hot_wallet_lay, "field 'mHotLay'"), R.id.hot_wallet_lay, "field 'mHotLay'");
        target.rlSpeech = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_speech, "field 'rlSpeech'"), R.id.rl_speech, "field 'rlSpeech'");
        target.walletLanguage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wallet_language, "field 'walletLanguage'"), R.id.wallet_language, "field 'walletLanguage'");
        target.textLanguage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_language, "field 'textLanguage'"), R.id.text_language, "field 'textLanguage'");
        target.rl_language = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_language, "field 'rl_language'"), R.id.rl_language, "field 'rl_language'");

        // Lookup order has no effect, since each call searches source independently of the others.
        target.svGestures = (ShSwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_gestures, "field 'svGestures'"), R.id.sv_gestures, "field 'svGestures'");
        target.rlGestures = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_gestures, "field 'rlGestures'"), R.id.rl_gestures, "field 'rlGestures'");
        target.svFingerprint = (ShSwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_fingerprint, "field 'svFingerprint'"), R.id.sv_fingerprint, "field 'svFingerprint'");
        target.rlFingerprint = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_fingerprint, "field 'rlFingerprint'"), R.id.rl_fingerprint, "field 'rlFingerprint'");
        // These two are plain View fields, so the result of findRequiredView is assigned with only
        // a cast and no castView type check.
        target.view_gestures = (View) finder.findRequiredView(source, R.id.view_gestures, "field 'view_gestures'");
        target.view_fingerprint = (View) finder.findRequiredView(source, R.id.view_fingerprint, "field 'view_fingerprint'");
    }

    /**
     * Nulls every field that bind sets, 26 in all, so the activity stops referencing the views.
     * Any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvTitle = null;
        target.rightImg = null;
        target.btnTitleRight = null;
        target.llHeader = null;
        target.btnZxing = null;
        target.switchSpeech = null;
        target.btnFilterBalance = null;
        target.updateWalletPassword = null;
        target.copySeedPassword = null;
        target.resetWallet = null;
        target.defaultCoin = null;
        target.defaultCurrency = null;
        target.btnBackup = null;
        target.wallet_about = null;
        target.mHotLay = null;
        target.rlSpeech = null;
        target.walletLanguage = null;
        target.textLanguage = null;
        target.rl_language = null;

        target.svGestures = null;
        target.rlGestures = null;
        target.svFingerprint = null;
        target.rlFingerprint = null;
        target.view_gestures = null;
        target.view_fingerprint = null;
    }
}
