/*
 * Has no layout: onCreate hands over the wrapped Intent and finishes immediately, so this screen
 * never stays on the back stack.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;

/**
 * 中转用的activity：把传入的intent交给AccountLockManagerUtil跳转，然后结束自身
 */

public class AccountLockTransitActivity extends BaseActivity {

    public static final String KEY_INTENT = "INTENT";

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a Parcelable Intent under KEY_INTENT; if it is absent, null is
        // passed to toWallet.
        mIntent = getIntent().getParcelableExtra(KEY_INTENT);
        AccountLockManagerUtil.getInstance().toWallet(mIntent);
        finish();
    }

}
