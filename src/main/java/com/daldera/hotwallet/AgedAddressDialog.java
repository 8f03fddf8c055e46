/*
 * Dialog showing one BCH address in both formats, converting the given one to the other; tapping
 * either row copies it to the clipboard.
 */
package com.daldera.hotwallet;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;

/**
 * BCH 地址的新旧两种格式（旧式 Base58 和 cashaddr）对照，可复制。
 */
public class AgedAddressDialog extends Dialog implements View.OnClickListener {
    private final TextView tvLegacy, tvCash;

    public AgedAddressDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_aged_address);
        tvLegacy = (TextView) findViewById(R.id.tv_legacy_address);
        tvCash = (TextView) findViewById(R.id.tv_cash_address);
        tvLegacy.setOnClickListener(this);
        tvCash.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public AgedAddressDialog showAddresses(String address) {
        // Either format may be passed in: isOldAddress decides which row gets the original and
        // which gets the converted text.
        String other = BitcoinCashAddressFormatter.convertAddress(address);
        if (BitcoinCashAddressFormatter.isOldAddress(address)) {
            tvLegacy.setText(address);
            tvCash.setText(other);
        } else {
            tvLegacy.setText(other);
            tvCash.setText(address);
        }
        // Returns the dialog itself so a caller can chain show() onto it.
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            dismiss();
            return;
        }
        // Only the two address TextViews and the close button carry this listener, so any view
        // past the close check is a TextView and the cast holds.
        CharSequence text = ((TextView) v).getText();
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; the copied text is whatever the tapped row shows at that
        // moment.
        cm.setPrimaryClip(ClipData.newPlainText("address", text));
        Toast.makeText(getContext(), R.string.text_copied, Toast.LENGTH_SHORT).show();
    }
}
