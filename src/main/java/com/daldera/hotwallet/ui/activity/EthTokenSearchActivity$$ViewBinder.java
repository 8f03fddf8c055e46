/*
 * ButterKnife view binder for EthTokenSearchActivity: bind looks up each required view by id in
 * the given source and casts it into the matching field of the target, and unbind sets the same
 * eight fields back to null. The id-to-field pairs mirror the @Bind annotations, including
 * to_add_token going to mTokenSize and token_size to mAddtokenRemind.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.view.ListViewNoScroll;

public class EthTokenSearchActivity$$ViewBinder<T extends EthTokenSearchActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails the bind with an error naming the field if the id is missing from
        // the layout, so every id here has to exist in activity_ethtoken_search.
        target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'mBack'"), R.id.tv_back, "field 'mBack'");
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.token_list, "field 'mListView'"), R.id.token_list, "field 'mListView'");
        target.mSearchEdit = finder.castView((View) finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'"), R.id.search_edit, "field 'mSearchEdit'");
        target.mTokenSize = finder.castView((View) finder.findRequiredView(source, R.id.to_add_token, "field 'mTokenSize'"), R.id.to_add_token, "field 'mTokenSize'");
        target.mToAddToken = finder.castView((View) finder.findRequiredView(source, R.id.to_add_token_buttom, "field 'mToAddToken'"), R.id.to_add_token_buttom, "field 'mToAddToken'");
        target.mCancel = finder.castView((View) finder.findRequiredView(source, R.id.cancel_text, "field 'mCancel'"), R.id.cancel_text, "field 'mCancel'");
        target.mAddtokenRemind = finder.castView((View) finder.findRequiredView(source, R.id.token_size, "field 'mAddtokenRemind'"), R.id.token_size, "field 'mAddtokenRemind'");
        target.tvSearch = finder.castView((View) finder.findRequiredView(source, R.id.right_text_two, "field 'tvSearch'"), R.id.right_text_two, "field 'tvSearch'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the view references held by the activity once the views are
        // unbound.
        target.mBack = null;
        target.mListView = null;
        target.mSearchEdit = null;
        target.mTokenSize = null;
        target.mToAddToken = null;
        target.mCancel = null;
        target.mAddtokenRemind = null;
        target.tvSearch = null;

    }
}
