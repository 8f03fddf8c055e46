/*
 * Locks the app behind a fingerprint check: onResume starts listening through
 * FingerprintManagerUtil and onPause stops it. A match records the unlock time with
 * AccountLockManagerUtil and closes the screen, first returning to ColdWalletActivity when the tag
 * asks for it. Each failed attempt counts down tryNum until the reset-wallet link appears. Error
 * codes 7 and 9 instead show a non-cancelable FingerprintErrorDialog whose buttons clear all
 * activities and open MainActivity. Back is swallowed and the left Cancel button does the same
 * clearing, so leaving goes only through MainActivity.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.daldera.hotwallet.FingerprintErrorDialog;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.utils.FingerprintManagerUtil;
import com.daldera.hotwallet.utils.IntentSystemUtils;
import com.daldera.hotwallet.utils.ToastUtils;

/**
 * 指纹验证界面
 */
public class FingerprintLockActivity extends BaseTileActivity {

    /**
     * Intent extra keys: the tag selects where to go after a match, and the boolean is read into
     * mFingerprintState.
     */
    public static final String KEY_FINGERPRINT_STATE_TAG = "FINGERPRINT_STATE_TAG";
    public static final String KEY_FINGERPRINT_STATE = "FINGERPRINT_STATE";

    /**
     * Tag value for which a match brings the existing ColdWalletActivity back to the front.
     */
    public static final int KEY_MONITOR_ACCOUNT = 1;

    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.tv_hint1)
    TextView tvHint1;
    @Bind(R.id.tv_reset_wallet)
    TextView tvResetWallet;
    @Bind(R.id.tv_fingerprint)
    TextView tvFingerprint;
    private FingerprintErrorDialog errorDialog;//指纹验证失败的对话框
    private int mFingerprintStateTag;//跳转Tag
    private boolean mFingerprintState = false;//指纹验证状态
    /**
     * Failed attempts left before the reset link shows; nothing in this class restores it on
     * success or resume.
     */
    private int tryNum = 5;//剩余尝试次数


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fingerprint_lock;
    }

    @Override
    protected void initData() {
        setTopLineVisibility(View.GONE);
        setLefttText(getResources().getString(R.string.cancel), 14f);
        tvResetWallet.setOnClickListener(this);
        // A missing tag defaults to -1, which matches no case, so a match only records the time
        // and finishes.
        mFingerprintStateTag = getIntent().getIntExtra(KEY_FINGERPRINT_STATE_TAG, -1);
        mFingerprintState = getIntent().getBooleanExtra(KEY_FINGERPRINT_STATE, false);

        tvHint.setText(getResources().getString(R.string.text_unlock_enter));

        switch (mFingerprintStateTag) {
            default:
                break;
        }
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.tv_reset_wallet: {
                //重置钱包，跳转到系统设置界面
                IntentSystemUtils.startSettingsActivity();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        beginAuthenticate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 跳出界面，停止指纹监听
        FingerprintManagerUtil.getInstance().stopsFingerprintListen();
    }

    /**
     * 开始指纹验证
     */
    private void beginAuthenticate() {
        // When fingerprint unlock is not switched on, no listener starts and the screen waits for
        // the user to press Cancel.
        boolean isOpen = FingerprintManagerUtil.getInstance().isOpenFingerprint();
        if (isOpen) {
            FingerprintManagerUtil.getInstance().beginAuthenticate(new FingerprintManagerUtil.AuthenticationCallbackListener() {
                @Override
                public void onAuthenticationError(int errMsgId, String errString) {
                    // Only codes 7 and 9 open the dialog, which the log labels as too many
                    // failures; other errors are ignored. The dialog is built once and reused,
                    // with its listener replaced on each error.
                    if (errMsgId == 7 || errMsgId == 9) {
                        if (isFinishing()) return;
                        if (errorDialog == null && !isFinishing()) {
                            errorDialog = new FingerprintErrorDialog(mContext);
                        }
                        errorDialog.setCancelable(false);
                        errorDialog.setListener(new FingerprintErrorDialog.Listener() {
                            @Override
                            public void onCancel(View v) {
                                AppManager.getAppManager().finishAllActivity();
                                gotoActivity(MainActivity.class);
                            }

                            @Override
                            public void onConfirm(View v) {
                                AppManager.getAppManager().finishAllActivity();
                                gotoActivity(MainActivity.class);
                                // Opening settings and storing a background time of 0 wait 5 ms,
                                // so they run after the stack has been cleared and MainActivity
                                // has been requested.
                                tvFingerprint.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        IntentSystemUtils.startSettingsActivity();
                                        AccountLockManagerUtil.getInstance().saveAppBackgroundTime(0);
                                    }
                                }, 5);
                            }
                        }).show();
                        AppLog.e("onAuthenticationError>>>>>>>失误次数过多");
                    }
                }

                @Override
                public void onAuthenticationSucceeded(boolean errMsgId) {
                    // The boolean passed in decides the outcome: true is a match, false is counted
                    // like a failed attempt.
                    if (errMsgId) {
                        switch (mFingerprintStateTag) {
                            case KEY_MONITOR_ACCOUNT: {
                                // 冷钱包已在下面启动：回到那一个，不再开第二个
                                gotoActivity(new Intent(FingerprintLockActivity.this, ColdWalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                break;
                            }
                        }
                        //验证通过后记录退出界面的时间
                        AccountLockManagerUtil.getInstance().saveAppBackgroundTime();
                        finish();
                    } else {
                        authFailed();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    authFailed();
                }

                @Override
                public void onAuthenticationHelp(String helpString) {
                }

                @Override
                public void onCryptoObjectCreateComplete() {
                }
            });
        }
    }

    /**
     * Counts one failure: the fifth call shows the reset link instead of a toast, and later calls
     * go below zero and toast again. Example: 5→4 toasts, 1→0 shows the link, 0→-1 toasts.
     */
    private void authFailed() {
        tryNum--;
        if (tryNum == 0) {
            tvResetWallet.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showShortSafe(getResources().getString(R.string.text_validation_failure));
        }
    }

    @Override
    protected void onLeftClick(View v) {
        // Cancel clears every activity and opens MainActivity rather than returning to the page
        // that was locked.
        AppManager.getAppManager().finishAllActivity();
        gotoActivity(MainActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回，禁止返回上一个页面
            return true;
        }
        // Other keys return false without calling super, so they are reported as unhandled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the window of the destroyed activity.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog.cancel();
        }
    }
}
