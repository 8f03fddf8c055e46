/*
 * Connects the eight views of the add-token screen to the activity's fields and releases them
 * again. bind looks up each view by resource id in the given source and casts it to the field's
 * declared type, and unbind sets the same fields to null. bind must run before the activity reads
 * these fields, and after unbind they are null.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class AddTokenActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.AddTokenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source, so a
    // layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.tv_contract_address, "field 'mAddress'");
    // castView converts to the field's declared type (EditText, LinearLayout or Button) and
    // reports the quoted field if the view has another type.
    target.mAddress = finder.castView(view, R.id.tv_contract_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tv_symbol, "field 'mSymbol'");
    target.mSymbol = finder.castView(view, R.id.tv_symbol, "field 'mSymbol'");
    view = finder.findRequiredView(source, R.id.tv_engname, "field 'mEngName'");
    target.mEngName = finder.castView(view, R.id.tv_engname, "field 'mEngName'");
    view = finder.findRequiredView(source, R.id.tv_cn_name, "field 'mCnname'");
    target.mCnname = finder.castView(view, R.id.tv_cn_name, "field 'mCnname'");
    view = finder.findRequiredView(source, R.id.tv_totalnum, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.tv_totalnum, "field 'mTotalNum'");
    view = finder.findRequiredView(source, R.id.tv_decimal, "field 'mDecimal'");
    target.mDecimal = finder.castView(view, R.id.tv_decimal, "field 'mDecimal'");
    view = finder.findRequiredView(source, R.id.lay_scan_address, "field 'mScanAddress'");
    target.mScanAddress = finder.castView(view, R.id.lay_scan_address, "field 'mScanAddress'");
    view = finder.findRequiredView(source, R.id.commit_msg, "field 'mCommit'");
    target.mCommit = finder.castView(view, R.id.commit_msg, "field 'mCommit'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to its views, so none of them may be
    // used after unbind.
    target.mAddress = null;
    target.mSymbol = null;
    target.mEngName = null;
    target.mCnname = null;
    target.mTotalNum = null;
    target.mDecimal = null;
    target.mScanAddress = null;
    target.mCommit = null;
  }
}
