/*
 * Binds the username editor's seven views to the activity's fields, each looked up by id in the
 * source and cast to the field's declared type; unbind clears those same seven fields.
 * ButterKnife.bind(this) in the activity's onCreate reaches this binder, so every id must be
 * present in the layout set just before it.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * 借助butterknife进行布局的快速分配
 */
public class UserNameEditor$$ViewBinder<T extends UserNameEditor> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name only labels the error raised when the id is missing, so an
        // incomplete layout fails at bind time.
        target.tvBack = finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.rightImg = finder.castView((View) finder.findRequiredView(source, R.id.right_img, "field 'rightImg'"), R.id.right_img, "field 'rightImg'");
        target.btnTitleRight = finder.castView((View) finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'"), R.id.btn_title_right, "field 'btnTitleRight'");
        target.llHeader = finder.castView((View) finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'"), R.id.ll_header, "field 'llHeader'");
        target.usernameEditor = finder.castView((View) finder.findRequiredView(source, R.id.username_editor, "field 'usernameEditor'"), R.id.username_editor, "field 'usernameEditor'");
        target.userEditorKeep = finder.castView((View) finder.findRequiredView(source, R.id.user_editor_keep, "field 'userEditorKeep'"), R.id.user_editor_keep, "field 'userEditorKeep'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the activity's references to the views, so any use after unbind
        // meets null instead of a stale view.
        target.tvBack = null;
        target.tvTitle = null;
        target.rightImg = null;
        target.btnTitleRight = null;
        target.llHeader = null;
        target.usernameEditor = null;
        target.userEditorKeep = null;
    }
}
