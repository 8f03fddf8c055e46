/*
 * Fills the view fields of a WalletCommonActivity from its inflated layout and clears them again.
 * bind looks up each view id through the Finder in source, casts the view to the field's declared
 * type and assigns it. unbind sets the same thirteen fields back to null. bind must run after the
 * target's content view is set, or the lookups fail. Both methods list the fields in the same
 * order, so adding a bound field means editing both.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class WalletCommonActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.WalletCommonActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one required view and then casts it. findRequiredView throws if the
   * id is absent from source, and the quoted text names the field in that error. castView fails at
   * once if the layout's view type does not match the field, instead of failing at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the cast result is kept, in the target field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.wallet_language, "field 'walletLanguage'");
    target.walletLanguage = finder.castView(view, R.id.wallet_language, "field 'walletLanguage'");
    view = finder.findRequiredView(source, R.id.text_language, "field 'textLanguage'");
    target.textLanguage = finder.castView(view, R.id.text_language, "field 'textLanguage'");
    view = finder.findRequiredView(source, R.id.wallet_security_center, "field 'walletSecurityCenter'");
    target.walletSecurityCenter = finder.castView(view, R.id.wallet_security_center, "field 'walletSecurityCenter'");
    view = finder.findRequiredView(source, R.id.wallet_user_protocol, "field 'walletUserProtocol'");
    target.walletUserProtocol = finder.castView(view, R.id.wallet_user_protocol, "field 'walletUserProtocol'");
    view = finder.findRequiredView(source, R.id.wallet_about, "field 'walletAbout'");
    target.walletAbout = finder.castView(view, R.id.wallet_about, "field 'walletAbout'");
    view = finder.findRequiredView(source, R.id.wallet_version_update, "field 'walletVersionUpdate'");
    target.walletVersionUpdate = finder.castView(view, R.id.wallet_version_update, "field 'walletVersionUpdate'");
    view = finder.findRequiredView(source, R.id.version_layout, "field 'version_layout'");
    target.version_layout = finder.castView(view, R.id.version_layout, "field 'version_layout'");
    view = finder.findRequiredView(source, R.id.text_version, "field 'textVersion'");
    target.textVersion = finder.castView(view, R.id.text_version, "field 'textVersion'");
    view = finder.findRequiredView(source, R.id.rl_language, "field 'rl_language'");
    target.rl_language = finder.castView(view, R.id.rl_language, "field 'rl_language'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.img_logo, "field 'img_logo'");
    target.img_logo = finder.castView(view, R.id.img_logo, "field 'img_logo'");
  }

  /**
   * Drops the view references so the target holds no views after teardown; listeners set on those
   * views are left as they are.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.walletLanguage = null;
    target.textLanguage = null;
    target.walletSecurityCenter = null;
    target.walletUserProtocol = null;
    target.walletAbout = null;
    target.walletVersionUpdate = null;
    target.version_layout = null;
    target.textVersion = null;
    target.rl_language = null;
    target.tvVersion = null;
    target.img_logo = null;
  }
}
