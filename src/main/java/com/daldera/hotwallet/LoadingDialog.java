/*
 * Spinner dialog that uses the CustomDialog style and the dialog_loading layout.
 */
package com.daldera.hotwallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 加载中的转圈对话框。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Taps outside the dialog do not dismiss it; the back key still cancels it unless
        // setCancelable(false) is called.
        setCanceledOnTouchOutside(false);
    }
}
