/*
 * Converts a Bitcoin Cash address between its old and new formats and shows the result with a QR
 * code. An address arrives from the paste callback or from a QR scan result, and both paths end in
 * dealAddress. dealAddress stores the trimmed input and its conversion in two fields, then calls
 * setAddress to show them or closeAddress to reset the screen. The copy button puts the stored
 * conversion on the clipboard. A text watcher shows the clear icon only while the input field
 * holds text.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import com.daldera.hotwallet.view.Listen2PasteEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * bch新老地址转换
 */
public class BCHAddressConversionActivitry extends BaseTileActivity {


    /**
     * Passed to startActivityForResult when the scan starts, and matched in onActivityResult to
     * pick up the scanned text.
     */
    private static final int REQUEST_ADDRESS_SCAN = 1;
    /**
     * Direction codes for setAddress, which only compares against newToOld, so any other value
     * gets the old-to-new labels.
     */
    private static final int oldToNew = 0;
    private static final int newToOld = 1;

    @Bind(R.id.tv_before_hint)
    TextView tvBeforeHint;
    @Bind(R.id.ll_scan_address)
    ImageView llScanAddress;
    @Bind(R.id.et_before_addre)
    Listen2PasteEditText etBeforeAddre;
    @Bind(R.id.tv_later_hint)
    TextView tvLaterHint;
    @Bind(R.id.qr_code)
    ImageView qrCode;
    @Bind(R.id.tv_new_addre)
    TextView tvNewAddre;
    @Bind(R.id.tv_copy)
    TextView tvCopy;
    @Bind(R.id.ll_qr_code)
    LinearLayout llQrCode;
    @Bind(R.id.tv_input_hiint)
    TextView tvInputHiint;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    private String bchHeader = "bitcoincash:";
    /**
     * Input address as displayed, without anything before the last ':' or after the last '?'.
     * closeAddress empties it.
     */
    private String mScanAddress;
    /**
     * Converted address shown, encoded into the QR code and copied; empty when nothing is
     * converted.
     */
    private String mTurnAddress;


    @Override
    protected int getLayoutId() {
        return R.layout.activitry_bch_address_conversion;
    }

    @Override
    protected void initData() {
        MobclickAgent.onEvent(mContext, "bch_transition_activity");
        setTtle(getResources().getString(R.string.text_bch_addr_turn));
        etBeforeAddre.setTextIsSelectable(true);
        // The paste callback ignores its argument and reads the first clipboard item itself,
        // coercing it to text. An empty clipboard or empty text shows a prompt and leaves the
        // screen unchanged.
        etBeforeAddre.setClipCallback(new Listen2PasteEditText.ClipCallback() {

            @Override
            public void onPaste(Object text) {
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipdata = cmb.getPrimaryClip();
                if (clipdata != null && clipdata.getItemCount() > 0) {
                    ClipData.Item item = clipdata.getItemAt(0);
                    CharSequence paste = item.coerceToText(getApplicationContext());
                    if (TextUtils.isEmpty(paste)) {
                        Toast.makeText(BCHAddressConversionActivitry.this, getResources().getString(R.string.text_please_input_bch_address), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Trimmed so that spaces around the pasted text reach neither the substring
                    // step nor the converter.
                    dealAddress(paste.toString().trim());
                } else {
                    Toast.makeText(BCHAddressConversionActivitry.this, getResources().getString(R.string.text_please_input_bch_address), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCut(Object text) {

            }

            @Override
            public void onCopy(Object text) {

            }

        });
        etBeforeAddre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // closeAddress clears the field, so this watcher also hides the clear icon after a
            // reset.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADDRESS_SCAN:
                if (resultCode == RESULT_OK) {
                    // The scanner returns its decoded text in the "result" extra.
                    String result = data.getStringExtra("result");
                    // the raw scan result is used unless it is a BCH payload
                    String address = result;
                    try {
                        // A JSON payload with a "t" coin type and an "a" address is checked for
                        // Bitcoin Cash. Plain text, or JSON without both keys, throws and drops
                        // into the catch.
                        JSONObject json = new JSONObject(result);
                        String scanned = json.getString("a");
                        if (CoinTypeRegistry.getCoinType(json.getString("t")) instanceof BitcoinCashCoinType) {
                            address = scanned;
                        } else {
                            // For another coin type only the prompt is shown, and address keeps
                            // the raw result, which the finally still passes on.
                            Toast.makeText(this, getResources().getString(R.string.text_please_scan_bch_address), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // not a JSON payload, the raw result is used
                    } finally {
                        // Being in finally, dealAddress runs on every path: BCH payload, other
                        // coin, or non-JSON text.
                        dealAddress(address);
                    }
                }
                break;
        }
    }

    /**
     * 处理地址
     */
    private void dealAddress(String address) {
        try {
            // The displayed address is the text after the last ':' and before the last '?', or
            // before the end of the string. For example, "prefix:abc?x=1" gives "abc" and "abc"
            // gives "abc". A '?' placed before the last ':' makes substring throw, and the catch
            // below resets the screen.
            int nameSplit = address.lastIndexOf(":");
            String name;
            if (address.lastIndexOf("?") < 0) {
                name = address.length() + "";
            } else {
                name = address.lastIndexOf("?") + "";
            }
            mScanAddress = address.substring(nameSplit + 1, Integer.parseInt(name));
            // The converter gets the whole input, prefix and query included. An empty result means
            // the input is no convertible address.
            mTurnAddress = BitcoinCashAddressFormatter.convertAddress(address);
            if (TextUtils.isEmpty(mTurnAddress)) {
                // The reset runs before the prompt, so an earlier conversion does not stay on
                // screen next to the prompt.
                closeAddress();
                Toast.makeText(this, getResources().getString(R.string.text_please_input_bch_address), Toast.LENGTH_SHORT).show();
                return;
            }
            // The input format decides the direction. An old-format input gets old-to-new labels,
            // and any other input gets new-to-old labels.
            if (BitcoinCashAddressFormatter.isOldAddress(address)) {
                setAddress(oldToNew);
            } else {
                setAddress(newToOld);
            }
        } catch (Exception e) {
            // Running the same steps again would throw the same exception, so the prompt is shown
            // and the screen is reset as for an address that does not convert.
            Toast.makeText(this, getResources().getString(R.string.text_please_scan_bch_address), Toast.LENGTH_SHORT).show();
            closeAddress();
        }
    }

    /**
     * Returns the screen to its input state. Both address fields are emptied and the QR image goes
     * back to its placeholder. The labels, QR and copy button are hidden, and the input hint shows
     * again.
     */
    private void closeAddress() {
        etBeforeAddre.setText("");
        mScanAddress = "";
        mTurnAddress = "";
        tvNewAddre.setText("");
        tvBeforeHint.setText("");
        tvLaterHint.setText("");
        tvLaterHint.setVisibility(View.GONE);
        tvBeforeHint.setVisibility(View.GONE);
        qrCode.setImageResource(R.mipmap.bg_zxing);
        tvInputHiint.setVisibility(View.VISIBLE);
        qrCode.setVisibility(View.GONE);
        tvCopy.setVisibility(View.GONE);
    }

    /**
     * Both branches put the same values in the same views, and only the two label texts swap with
     * the direction.
     */
    private void setAddress(int type) {
        tvBeforeHint.setVisibility(View.VISIBLE);
        tvLaterHint.setVisibility(View.VISIBLE);
        if (type == newToOld) {
            tvBeforeHint.setText(getResources().getString(R.string.text_new_address));
            tvLaterHint.setText(getResources().getString(R.string.text_aged_address));
            // Clearing and then setting the field fires the text watcher twice, and it ends on the
            // stored address, so the clear icon shows.
            etBeforeAddre.setText("");
            etBeforeAddre.setText(mScanAddress);
            tvNewAddre.setText(mTurnAddress);
        } else {
            tvBeforeHint.setText(getResources().getString(R.string.text_aged_address));
            tvLaterHint.setText(getResources().getString(R.string.text_new_address));
            etBeforeAddre.setText("");
            etBeforeAddre.setText(mScanAddress);
            tvNewAddre.setText(mTurnAddress);
        }
        // The QR encodes the converted address, not the input.
        QrCodeUtil.showQrCode(qrCode, getResources(), mTurnAddress);
        tvInputHiint.setVisibility(View.GONE);
        qrCode.setVisibility(View.VISIBLE);
        tvCopy.setVisibility(View.VISIBLE);
    }

    private Intent intent = null;

    @OnClick({R.id.ll_scan_address, R.id.iv_close, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_scan_address:
                // CaptureActivity gets the two extras "scantype" and "scan_notice", both set to 1,
                // and reports back through onActivityResult under REQUEST_ADDRESS_SCAN.
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("scantype", 1);
                intent.putExtra("scan_notice", 1);
                startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
                break;
            case R.id.iv_close:
                closeAddress();
                break;
            case R.id.tv_copy:
                // Copying does nothing until a conversion has succeeded, because closeAddress and
                // failures leave mTurnAddress empty.
                if (!StringUtil.isEmpty(mTurnAddress)) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(mTurnAddress);
                    Toast.makeText(mContext, getResources().getString(R.string.text_copy_success_ok), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
