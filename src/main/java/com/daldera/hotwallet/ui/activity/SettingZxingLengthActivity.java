/*
 * Lets the user choose a stored length value with a seek bar and save it. initView reads the saved
 * value into mProgress and shows it. onCreate positions the bar offset by 100, and the listener
 * maps bar progress back to mProgress. OK writes mProgress to BaseApplicationLike.sp, cancel
 * discards it, and the default action saves 500 immediately.
 */
package com.daldera.hotwallet.ui.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.umeng.analytics.MobclickAgent;

/**
 * 二维码容量设置 activty
 */
public class SettingZxingLengthActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_title)
        TextView tvTitle;   // top title
    @Bind(R.id.tv_min)
        TextView tvContent;
    @Bind(R.id.tv_length)
        TextView tvLength;
    @Bind(R.id.seekBar)
        SeekBar seekBar;
    @Bind(R.id.btn_cancel)
        Button btnCancel;
    @Bind(R.id.btn_ok)
        Button btnOk;
    @Bind(R.id.tv_default)
        TextView tvDefault; // restore default

    /**
     * Always bar progress plus 100. A bar at 0 gives 100, and a bar at 250 gives 350.
     */
    private int mProgress; // progress

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_zxing_length);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(mContext, "qecode_capacity_activity");
        initView();
        initData();
        addBackEvent();

        // A stored 500 places the bar at 400. The listener is attached after this call, so this
        // initial move does not update mProgress or the label.
        seekBar.setProgress(mProgress - 100);
        // seekBar 进度监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the label on every change, including changes made in code. As a result,
                // the default action's setProgress(400) sets mProgress to 500.
                mProgress = progress + 100;
                tvLength.setText(getString(R.string.setting_zxing_length_1, mProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * @Description: 初始化view
     */
    private void initView() {
        tvTitle.setText(getResources().getString(R.string.text_cpacity));
        // Loads the saved value, which the label shows before the bar is positioned.
        mProgress = BaseApplicationLike.sp.getZxingLength();
        tvLength.setText(getString(R.string.setting_zxing_length_1, mProgress));
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvDefault.setOnClickListener(this);
    }


    /**
     * @Description: 初始化data
     */
    private void initData() {
        // The cast assumes the bar's progress drawable is a LayerDrawable with at least three
        // layers. The third layer, index 2, is painted solid blue with SRC mode.
        LayerDrawable layer = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progress = layer.getDrawable(2);
        progress.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_default: // 恢复默认
                // Moves the bar so the listener shows 500, and persists 500 right away without
                // closing the screen.
                seekBar.setProgress(400);
                BaseApplicationLike.sp.setZxingLength(500);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok: // 确定
                // Only OK persists the value chosen on the bar.
                BaseApplicationLike.sp.setZxingLength(mProgress);
                finish();
                break;
        }
    }
}
