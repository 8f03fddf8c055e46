/*
 * Lets the user type text and show it as a QR code in a dialog, or scan a code to fill the text
 * field. onCreate sets the layout, binds the view fields, logs an analytics event and then runs
 * initView and initData, which both use those bound fields. The scan button starts CaptureActivity
 * for a result, and onActivityResult copies the returned text into the same input field.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.dialog.MakeQrDialog;
import com.daldera.hotwallet.utils.BicUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

/**
 * Description: 生成二维码
 *
 */
public class MakeQrActivity extends BaseActivity {
    /**
     * Request code shared by the scan launch and the check in onActivityResult.
     */
    private static final int REQUEST_SCAN = 1;
    private Context mContext;

    @Bind(R.id.tv_back)
    RelativeLayout mBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.edit_content)
    EditText mContent;
    @Bind(R.id.make_qr)
    Button mGetQr;
    @Bind(R.id.get_qr)
    Button mScanQr;


    /**
     * Attaches the click handlers: the make button turns input that passes
     * BicUtils.isStringNotNull into a QR dialog, and the scan button opens the scanner.
     */
    private void initData() {
        mGetQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = mContent.getText().toString();
                if (BicUtils.isStringNotNull(str)) {
                    // Re-encode the UTF-8 bytes as ISO-8859-1 for the QR encoder; on failure the original text is used
                    try {
                        str = new String(str.getBytes("UTF-8"), "ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MakeQrDialog.getInstance(str, "1", "ok").show(getSupportFragmentManager(), "tag");
                } else {
                    // Input rejected by the check shows a short toast asking for content instead
                    // of opening the dialog.
                    Toast.makeText(mContext, getResources().getString(R.string.text_insert_qr_content), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mScanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // The scanner is started for a result so its text comes back through
                // onActivityResult under REQUEST_SCAN.
                intent.putExtra("scan_notice", 1);
                startActivityForResult(intent, REQUEST_SCAN);
            }
        });
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.text_make_qr));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SpannableString ss = new SpannableString(getResources().getString(R.string.text_product_qr));
        // Size 14 in density-independent units, spanning the whole hint string so the hint text is
        // drawn at this size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContent.setHint(ss);
        mContent.setFocusableInTouchMode(true);
        mContent.setFocusable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_qr);
        // Binding has to happen after setContentView and before initView and initData, which call
        // methods on the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        MobclickAgent.onEvent(mContext, "create_qrcode_activity");
        initView();
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the scan request is applied; the "result" extra replaces whatever
        // was in the input field.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            mContent.setText(result);
        }
    }
}
