/*
 * Binds the views of UserAccountActivity's layout to that activity's fields, and clears those
 * fields again, in the form ButterKnife uses. bind looks up each view by resource id inside source
 * through the Finder, then casts it to the field's declared type and stores it on the target.
 * unbind sets the same fifteen fields back to null. The activity calls ButterKnife.bind(this)
 * right after setContentView, so every field is filled before initView touches any of them.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * The type parameter lets one binder serve UserAccountActivity or any subclass. Because it assigns
 * the target's fields directly, those fields must be visible from this package, so they cannot be
 * private.
 */
public class UserAccountActivity$$ViewBinder<T extends UserAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, which is the activity itself here. The quoted
   * text passed with each id only names the field in the Finder's error message. Since every
   * lookup is a required one, a view missing from the layout makes binding fail at once instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    // castView checks the found view against the field's type. A layout that declares a different
    // widget class for this id fails here, and the message names the field.
    target.tvBack = (RelativeLayout) finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = (ImageView) finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = (RelativeLayout) finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
    target.llHeader = (LinearLayout) finder.castView(view, R.id.ll_header, "field 'llHeader'");
    view = finder.findRequiredView(source, R.id.user_account_user_id, "field 'userAccountUserId'");
    target.userAccountUserId = (TextView) finder.castView(view, R.id.user_account_user_id, "field 'userAccountUserId'");
    view = finder.findRequiredView(source, R.id.user_account_user_id_layout, "field 'userAccountUserIdLayout'");
    target.userAccountUserIdLayout = (RelativeLayout) finder.castView(view, R.id.user_account_user_id_layout, "field 'userAccountUserIdLayout'");
    view = finder.findRequiredView(source, R.id.user_account_user_name, "field 'userAccountUserName'");
    target.userAccountUserName = (TextView) finder.castView(view, R.id.user_account_user_name, "field 'userAccountUserName'");
    view = finder.findRequiredView(source, R.id.user_account_user_name_layout, "field 'userAccountUserNameLayout'");
    target.userAccountUserNameLayout = (RelativeLayout) finder.castView(view, R.id.user_account_user_name_layout, "field 'userAccountUserNameLayout'");
    view = finder.findRequiredView(source, R.id.user_account_user_phone, "field 'userAccountUserPhone'");
    target.userAccountUserPhone = (TextView) finder.castView(view, R.id.user_account_user_phone, "field 'userAccountUserPhone'");
    view = finder.findRequiredView(source, R.id.user_account_user_email, "field 'userAccountUserEmail'");
    target.userAccountUserEmail = (TextView) finder.castView(view, R.id.user_account_user_email, "field 'userAccountUserEmail'");
    view = finder.findRequiredView(source, R.id.user_account_back_login, "field 'userAccountBackLogin'");
    target.userAccountBackLogin = (TextView) finder.castView(view, R.id.user_account_back_login, "field 'userAccountBackLogin'");
    // These two fields are the image that shows the avatar and the row around it. The activity
    // uses the row as the click target that opens the photo popup.
    view = finder.findRequiredView(source, R.id.user_account_hean_sculpture, "field 'mIv_head'");
    target.mIv_head = (ImageView) finder.castView(view, R.id.user_account_hean_sculpture, "field 'mIv_head'");
    view = finder.findRequiredView(source, R.id.user_account_hean_sculpture_layout, "field 'mRl_head'");
    target.mRl_head = (RelativeLayout) finder.castView(view, R.id.user_account_hean_sculpture_layout, "field 'mRl_head'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = (RelativeLayout) finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
  }

  /**
   * Nulls every field that bind filled, in the same order, so the target stops holding its views.
   * Any code that reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.rightImg = null;
    target.btnTitleRight = null;
    target.llHeader = null;
    target.userAccountUserId = null;
    target.userAccountUserIdLayout = null;
    target.userAccountUserName = null;
    target.userAccountUserNameLayout = null;
    target.userAccountUserPhone = null;
    target.userAccountUserEmail = null;
    target.userAccountBackLogin = null;
    target.mIv_head = null;
    target.mRl_head = null;
    target.rlPhone = null;
  }
}
