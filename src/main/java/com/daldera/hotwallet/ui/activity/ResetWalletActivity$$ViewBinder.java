/*
 * Connects the three text views of the reset-wallet screen to the activity's fields by id, and
 * sets those fields back to null on unbind so the activity stops holding the views.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class ResetWalletActivity$$ViewBinder<T extends ResetWalletActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the
        // inflated layout, so every id here must exist in it; castView then assigns the result to
        // the TextView field.
        view = finder.findRequiredView(source, R.id.tv_texview, "field 'tvTexview'");
        target.tvTexview = finder.castView(view, R.id.tv_texview, "field 'tvTexview'");
        view = finder.findRequiredView(source, R.id.tv_texview1, "field 'tvTexview1'");
        target.tvTexview1 = finder.castView(view, R.id.tv_texview1, "field 'tvTexview1'");
        view = finder.findRequiredView(source, R.id.tv_listening_account, "field 'tvListeningAccount'");
        target.tvListeningAccount = finder.castView(view, R.id.tv_listening_account, "field 'tvListeningAccount'");
    }

    @Override public void unbind(T target) {
        target.tvTexview = null;
        target.tvTexview1 = null;
        target.tvListeningAccount = null;
    }
}
