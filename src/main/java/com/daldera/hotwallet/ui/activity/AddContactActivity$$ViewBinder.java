/*
 * Connects each annotated view field of the add-contact screen to its view in the inflated layout,
 * and disconnects them again. bind looks each view up by id under source, casts it to the field's
 * declared type and assigns it to target. unbind sets the same eight fields to null.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class AddContactActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.AddContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view by id, then cast it to the field's type. The
    // quoted text names the field in the error raised when the view is absent or of another type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'etContactName'");
    target.etContactName = finder.castView(view, R.id.et_contact_name, "field 'etContactName'");
    view = finder.findRequiredView(source, R.id.et_contact_address, "field 'etContactAddress'");
    target.etContactAddress = finder.castView(view, R.id.et_contact_address, "field 'etContactAddress'");
    view = finder.findRequiredView(source, R.id.et_contact_type, "field 'etContactType'");
    target.etContactType = finder.castView(view, R.id.et_contact_type, "field 'etContactType'");
    view = finder.findRequiredView(source, R.id.btn_add_contact, "field 'btnAddContact'");
    target.btnAddContact = finder.castView(view, R.id.btn_add_contact, "field 'btnAddContact'");
    view = finder.findRequiredView(source, R.id.iv_scan_address, "field 'ivScanAddress'");
    target.ivScanAddress = finder.castView(view, R.id.iv_scan_address, "field 'ivScanAddress'");
    // The field llCoinType is bound to the btn_coin_type id, so the coin-choice click in the
    // activity is dispatched by that id.
    view = finder.findRequiredView(source, R.id.btn_coin_type, "field 'llCoinType'");
    target.llCoinType = finder.castView(view, R.id.btn_coin_type, "field 'llCoinType'");
    view = finder.findRequiredView(source, R.id.coin_currency, "field 'coinCurrency'");
    target.coinCurrency = finder.castView(view, R.id.coin_currency, "field 'coinCurrency'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields set in bind, so the target no longer holds references to the views.
    target.tvTitle = null;
    target.etContactName = null;
    target.etContactAddress = null;
    target.etContactType = null;
    target.btnAddContact = null;
    target.ivScanAddress = null;
    target.llCoinType = null;
    target.coinCurrency = null;
  }
}
