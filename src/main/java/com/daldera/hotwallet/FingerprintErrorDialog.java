/*
 * Two-button dialog using R.style.CustomDialog; every click closes it first, then reports to the
 * listener if one is set.
 */
package com.daldera.hotwallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 指纹尝试次数过多后的提示：取消，或去系统设置。
 */
public class FingerprintErrorDialog extends Dialog implements View.OnClickListener {
    private Listener listener;

    public FingerprintErrorDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fingerprint_error);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    /**
     * Returns this so the listener can be set in the same expression that builds the dialog.
     */
    public FingerprintErrorDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener check, so a click closes the dialog even with no listener
        // set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only btn_sure confirms; any other view, btn_cancel included, goes to onCancel.
        if (v.getId() == R.id.btn_sure) {
            listener.onConfirm(v);
        } else {
            listener.onCancel(v);
        }
    }

    public interface Listener {
        void onCancel(View v);

        void onConfirm(View v);
    }
}
