/*
 * Collects a private key by QR scan and checks it by deriving an address from it and parsing that
 * address. Only a key that passes is shown and kept in privkey. The scan icon starts the scanner
 * for a result, and onActivityResult feeds the returned "result" extra into the same check. The
 * next button passes privkey to the second step as the "privatekey" extra and closes this screen.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.Address;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.EosUtil;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.StringUtil;

public class EosMapStep1Activity extends BaseTileActivity {

    @Bind(R.id.iv_scan_private)
    ImageView ivScanPrivate;
    @Bind(R.id.et_private_key)
    TextView etPrivateKey;
    @Bind(R.id.tv_step_info)
    TextView tvStepInfo;
    @Bind(R.id.btn_next)
    TextView btnNext;
    /**
     * Request code sent with the scanner intent and matched in onActivityResult; any other code or
     * a non-OK result leaves the current key untouched.
     */
    private static final int REQUEST_PRIVATEKEY_SCAN = 32;
    /**
     * Set only after validatePrivateKey accepts a key, and cleared after hand-off; while it is
     * empty or null, the next button shows a hint instead of moving on.
     */
    String privkey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eosmap_1;
    }

    @Override
    protected void initData() {
        setTtle(getResources().getString(R.string.text_eos_map));
        // Masks the key in the field so it displays as password dots.
        etPrivateKey.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Builds two headed blocks, the input steps and then the safety tips, separated by an
        // empty line; the size, colour and bold calls follow each heading line.
        tvStepInfo.setText(new SpanUtils()
                .appendLine(getString(R.string.text_eosmap_input_privatekey))
                .setFontSize(16, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBold()
                .appendLine(getString(R.string.text_eosmap_input_privatekey_step1))
                .appendLine(getString(R.string.text_eosmap_input_privatekey_step2))
                .appendLine(getString(R.string.text_eosmap_input_privatekey_step3))
                .appendLine(getString(R.string.text_eosmap_input_privatekey_step4))
                .appendLine()

                .appendLine(getString(R.string.text_eosmap_input_safety_tips))
                .setFontSize(16, true)
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .setBold()
                .appendLine(getString(R.string.text_eosmap_input_safety_tips1))
                .appendLine(getString(R.string.text_eosmap_input_safety_tips2))
                .create()
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVATEKEY_SCAN && resultCode == RESULT_OK) {
            String privateKey = data.getStringExtra("result");
            validatePrivateKey(privateKey);
        }
    }

    private void validatePrivateKey(String privateKey) {
        try {
            // Any exception from deriving or parsing the address counts as a bad key and ends in
            // the toast, and the earlier key stays in place; the key is shown and stored only when
            // both calls succeed.
            String address = EosUtil.exportAddress(privateKey);
            ((Address) CoinRegistry.get().parseAddress(address)).toString();
            etPrivateKey.setText(privateKey);
            privkey = privateKey;
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.text_private_key_error), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.iv_scan_private, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_private:
                Intent intent = new Intent(mContext, ScanQrActivity.class);
                intent.putExtra("scantype", 1);
                intent.putExtra("scan_notice", 1);
                startActivityForResult(intent, REQUEST_PRIVATEKEY_SCAN);
                break;
            case R.id.btn_next:
                // Clearing privkey after the next screen starts means this screen stops holding
                // the key once it is handed over, and finish removes this step from the back
                // stack.
                if (!StringUtil.isEmpty(privkey)) {
                    Intent intent1 = new Intent(mContext, EosMapStep2Activity.class);
                    intent1.putExtra("privatekey", privkey);
                    startActivity(intent1);
                    privkey = null;
                    finish();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_eosmap_pri_key_null_hint), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
