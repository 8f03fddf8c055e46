/*
 * Shows the raw text of a scan that was not recognized. It toasts the scan-invalid message each
 * time, sets the title, and displays the "result" extra with literal backslash-n pairs turned into
 * line breaks.
 */
package com.daldera.hotwallet.ui.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.utils.BicUtils;

public class QrCodeActivity extends BaseActivity {

    @Bind({R.id.tv_qr_code})
    TextView tvVersion;
    @Bind({R.id.tv_title})
    TextView tvTitle;

    private void initView() {

        tvTitle.setText(getResources().getString(R.string.text_scan_content));
        Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.text_scan_invalid), Toast.LENGTH_SHORT).show();

        String vNum = getIntent().getStringExtra("result");
        // The two characters backslash and n become one newline, so "one\ntwo" written as plain
        // text shows as two lines.
        vNum = vNum.replace("\\n", "\n");
        if (BicUtils.isStringNotNull(vNum)) {
            tvVersion.setText(vNum);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        // Binding must come after setContentView so the views exist before initView uses them.
        ButterKnife.bind(this);
        initView();
        addBackEvent();
    }
}
