/*
 * Subclass of the support AlertDialog.Builder whose only constructor passes the context straight
 * to the parent builder.
 */
package com.daldera.hotwallet.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 筛选对话框共用的 AlertDialog 构造器。
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
