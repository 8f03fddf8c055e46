/*
 * Connects the contact-editing screen to its layout: bind looks up seven views by ID, casts each
 * one to the type of its field and stores it on the target activity. unbind clears those same
 * seven fields.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class UpdataContactActivity$$ViewBinder<T extends UpdataContactActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required to exist; the quoted field name is the label used to describe a missing
   * view or a failed cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'etContactName'");
    target.etContactName = finder.castView(view, R.id.et_contact_name, "field 'etContactName'");
    view = finder.findRequiredView(source, R.id.et_contact_address, "field 'etContactAddress'");
    target.etContactAddress = finder.castView(view, R.id.et_contact_address, "field 'etContactAddress'");
    view = finder.findRequiredView(source, R.id.coin_currency, "field 'coinCurrency'");
    target.coinCurrency = finder.castView(view, R.id.coin_currency, "field 'coinCurrency'");
    view = finder.findRequiredView(source, R.id.btn_add_contact, "field 'btnAddContact'");
    target.btnAddContact = finder.castView(view, R.id.btn_add_contact, "field 'btnAddContact'");
    view = finder.findRequiredView(source, R.id.iv_scan_address, "field 'ivScanAddress'");
    target.ivScanAddress = finder.castView(view, R.id.iv_scan_address, "field 'ivScanAddress'");
    view = finder.findRequiredView(source, R.id.btn_coin_type, "field 'llCoinType'");
    target.llCoinType = finder.castView(view, R.id.btn_coin_type, "field 'llCoinType'");
  }

  /**
   * Nulls every field set in bind, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etContactName = null;
    target.etContactAddress = null;
    target.coinCurrency = null;
    target.btnAddContact = null;
    target.ivScanAddress = null;
    target.llCoinType = null;
  }
}
