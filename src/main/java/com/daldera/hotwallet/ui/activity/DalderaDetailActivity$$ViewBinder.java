/*
 * Connects DalderaDetailActivity's annotated fields and click handler to the views in its inflated
 * layout, and later detaches them. bind looks up each view by id in source, casts it to the
 * field's type and stores it on target. For the back button and the right-hand image it also
 * installs a listener that forwards to target.onViewClicked. unbind must follow bind and clears
 * every field that bind set.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;

public class DalderaDetailActivity$$ViewBinder<T extends DalderaDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted description when the id is
    // absent, so every view listed here must exist in the layout the activity inflates. The same
    // local view is reused for both the cast and the listener.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // A debouncing listener suppresses a second click that arrives before the first has been
    // handled, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Views without click handling are found and cast in one expression. If a field's declared
    // type does not match the view, castView fails with the quoted field name in its message.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rightTextTwo = finder.castView(finder.findRequiredView(source, R.id.right_text_two, "field 'rightTextTwo'"), R.id.right_text_two, "field 'rightTextTwo'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.btnTitleRight = finder.castView(finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'"), R.id.btn_title_right, "field 'btnTitleRight'");
    target.ivIcon = finder.castView(finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'"), R.id.ivIcon, "field 'ivIcon'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvModel = finder.castView(finder.findRequiredView(source, R.id.tvModel, "field 'tvModel'"), R.id.tvModel, "field 'tvModel'");
    target.tvAccountName = finder.castView(finder.findRequiredView(source, R.id.tvAccountName, "field 'tvAccountName'"), R.id.tvAccountName, "field 'tvAccountName'");
    target.tvAccountId = finder.castView(finder.findRequiredView(source, R.id.tvAccountId, "field 'tvAccountId'"), R.id.tvAccountId, "field 'tvAccountId'");
    target.tvDeviceName = finder.castView(finder.findRequiredView(source, R.id.tvDeviceName, "field 'tvDeviceName'"), R.id.tvDeviceName, "field 'tvDeviceName'");
    target.tvDeviceId = finder.castView(finder.findRequiredView(source, R.id.tvDeviceId, "field 'tvDeviceId'"), R.id.tvDeviceId, "field 'tvDeviceId'");
    target.tvDeviceVersion = finder.castView(finder.findRequiredView(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'"), R.id.tvDeviceVersion, "field 'tvDeviceVersion'");
    target.tvSoftwareVersion = finder.castView(finder.findRequiredView(source, R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'"), R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'");
    target.tvIntroduction = finder.castView(finder.findRequiredView(source, R.id.tvIntroduction, "field 'tvIntroduction'"), R.id.tvIntroduction, "field 'tvIntroduction'");
    target.llTop = finder.castView(finder.findRequiredView(source, R.id.llTop, "field 'llTop'"), R.id.llTop, "field 'llTop'");
  }

  /**
   * Setting every bound field back to null drops the activity's references to its views. After
   * this the fields must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.rightTextTwo = null;
    target.rightImg = null;
    target.btnTitleRight = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvModel = null;
    target.tvAccountName = null;
    target.tvAccountId = null;
    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.tvDeviceVersion = null;
    target.tvSoftwareVersion = null;
    target.tvIntroduction = null;
    target.llTop = null;
  }
}
