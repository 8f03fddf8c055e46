/*
 * Binds the two tab labels, the ViewPager and the tab container of an ImportAddressActivity to its
 * fields, and fails on any id missing from the layout. unbind clears all four fields. No listeners
 * are set here, because ImportAddressActivity.initListener registers them itself.
 */
package com.daldera.hotwallet.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class ImportAddressActivity$$ViewBinder<T extends ImportAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.import_one_address, "field 'importOneAddress'");
    target.importOneAddress = finder.castView(view, R.id.import_one_address, "field 'importOneAddress'");
    view = finder.findRequiredView(source, R.id.import_some_address, "field 'importSomeAddress'");
    target.importSomeAddress = finder.castView(view, R.id.import_some_address, "field 'importSomeAddress'");
    // castView returns the view typed as the field's ViewPager, so a layout element of another
    // type fails at bind time.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.layout_import, "field 'layoutImport'");
    target.layoutImport = finder.castView(view, R.id.layout_import, "field 'layoutImport'");
  }

  @Override public void unbind(T target) {
    target.importOneAddress = null;
    target.importSomeAddress = null;
    target.viewPager = null;
    target.layoutImport = null;
  }
}
