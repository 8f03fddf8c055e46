/*
 * Binds the feedback screen's six views to the activity's fields. bind looks each one up by id in
 * the source and casts it to the field's declared type, and unbind clears the same six fields.
 * ButterKnife.bind(this) in the activity's onCreate reaches this class, so it must run after
 * setContentView has inflated a layout that holds every id.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * 借助butterknife进行布局的快速分配
 */
public class UserFeedBackActivity$$ViewBinder<T extends UserFeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name only labels the error raised when the layout lacks the id, so a
        // missing view fails here at bind time rather than later as a null field.
        target.tvBack = finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.userName = finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
        target.userFeedback = finder.castView((View) finder.findRequiredView(source, R.id.user_feedback, "field 'userFeedback'"), R.id.user_feedback, "field 'userFeedback'");
        target.userMode = finder.castView((View) finder.findRequiredView(source, R.id.user_mode, "field 'userMode'"), R.id.user_mode, "field 'userMode'");
        target.submitFeedback = finder.castView((View) finder.findRequiredView(source, R.id.submit_feedback, "field 'submitFeedback'"), R.id.submit_feedback, "field 'submitFeedback'");
    }

    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvTitle = null;
        target.userName = null;
        target.userFeedback = null;
        target.userMode = null;
        target.submitFeedback = null;
    }
}
