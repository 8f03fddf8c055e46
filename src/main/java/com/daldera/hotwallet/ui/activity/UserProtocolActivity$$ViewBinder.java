/*
 * Binds the protocol screen's back button and title views to the activity's fields by id, casting
 * each to its field's type, and unbind clears both. ButterKnife.bind(this) in the activity's
 * onCreate uses it, so both ids must be in the layout.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * 借助butterknife进行布局的快速分配
 */
public class UserProtocolActivity$$ViewBinder<T extends UserProtocolActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvBack = finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvTitle = null;
    }
}
