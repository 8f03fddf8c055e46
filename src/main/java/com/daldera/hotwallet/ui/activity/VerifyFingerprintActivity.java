/*
 * Keeps the user on a fingerprint check and then acts on the outcome picked by an intent tag: it
 * opens the cold wallet screen or saves a requested on/off fingerprint lock state. initData reads
 * the tag and the requested state from the intent and sets the hint text. onResume starts
 * listening through FingerprintManagerUtil, and onPause stops it. The listener callbacks close the
 * screen on success and show a toast on failure. For two specific error codes they show a dialog
 * that cannot be cancelled and that sends the user back to MainActivity.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.FingerprintErrorDialog;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.utils.FingerprintManagerUtil;
import com.daldera.hotwallet.utils.IntentSystemUtils;

/**
 * description:指纹验证页面
 */

public class VerifyFingerprintActivity extends BaseTileActivity {

    /**
     * Intent extra keys: the first carries one of the KEY_* int tags below, and the second carries
     * the boolean lock state to store after a successful check for the switch tags.
     */
    public static final String KEY_FINGERPRINT_STATE_TAG = "FINGERPRINT_STATE_TAG"; //指纹识别状态TAG
    public static final String KEY_FINGERPRINT_STATE = "FINGERPRINT_STATE"; //指纹识别状态

    /**
     * Tags that choose what a successful check does; any other value, including the -1 default
     * read in initData, only closes the screen.
     */
    public static final int KEY_MONITOR_ACCOUNT = 1;    //打开账户监控页面
    public static final int KEY_ACCOUNT_SWITCH_ON = 2;  //单个账户开启指纹锁
    public static final int KEY_ACCOUNT_SWITCH_OFF = 3; //单个账户关闭指纹锁

    private int mFingerprintStateTag; //指纹识别状态TAG
    private int tryNum = 0;//验证指纹对此数
    /**
     * Created on the first error that shows the dialog and reused for later ones; onDestroy
     * dismisses it if it is still showing.
     */
    private FingerprintErrorDialog errorDialog;
    /**
     * Lock state passed in by the caller and saved unchanged on success for both switch tags; it
     * is false when the extra is absent.
     */
    private boolean mFingerprintState = false; //指纹识别状态

    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.tv_hint1)
    TextView tvHint1;
    @Bind(R.id.tv_start_set)
    TextView tvStartSet;//开始指纹设置
    @Bind(R.id.tv_fingerprint)
    TextView tvFingerprint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_fingerprint;
    }

    @Override
    protected void initData() {
        setTopLineVisibility(View.GONE);

        setLefttText(getResources().getString(R.string.cancel), 14.0F);

        tvStartSet.setOnClickListener(this);

        // A missing tag gives -1, which matches no case below, so the layout's own hint text
        // stays.
        mFingerprintStateTag = getIntent().getIntExtra(KEY_FINGERPRINT_STATE_TAG, -1);

        mFingerprintState = getIntent().getBooleanExtra(KEY_FINGERPRINT_STATE, false);

        switch (mFingerprintStateTag) {
            case KEY_ACCOUNT_SWITCH_ON: //开启指纹锁
                tvHint.setText(getResources().getString(R.string.text_open_fingerprint_lock));
                break;
            case KEY_ACCOUNT_SWITCH_OFF:    //关闭指纹锁
                tvHint.setText(getResources().getString(R.string.text_shut_fingerprint_lock));
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.tv_start_set:
                IntentSystemUtils.startSettingsActivity();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Authentication also restarts here after the user comes back from the system settings
        // opened by tv_start_set.
        beginAuthenticate();
    }

    /**
     * 开启指纹授权
     */
    private void beginAuthenticate() {
        // If the util reports fingerprints as not opened, no callback is registered and nothing
        // below runs for this resume.
        if (FingerprintManagerUtil.getInstance().isOpenFingerprint()) {
            FingerprintManagerUtil.getInstance().beginAuthenticate(new FingerprintManagerUtil.AuthenticationCallbackListener() {
                @Override
                public void onCryptoObjectCreateComplete() {

                }

                @Override
                public void onAuthenticationError(int errorCode, String errorString) {
                    // Only these two codes open the dialog; every other error code is ignored
                    // here. The isFinishing check keeps a dialog from being built for an activity
                    // that is already closing.
                    if (errorCode == 7 || errorCode == 9) {// 失败次数过多
                        if (isFinishing()) return;
                        if (!isFinishing() && errorDialog == null) {
                            errorDialog = new FingerprintErrorDialog(mContext);
                        }
                        // Not cancelable, so the dialog can only be left through one of its two
                        // buttons.
                        errorDialog.setDialogCancelable(false);
                        errorDialog.setListener(new FingerprintErrorDialog.Listener() {

                            @Override
                            public void onCancel(View v) {
                                AppManager.getAppManager().finishAllActivity();
                                gotoActivity(MainActivity.class);
                            }

                            @Override
                            public void onConfirm(View v) {
                                // Both buttons clear the activity stack and restart at
                                // MainActivity; confirm also schedules the settings screen.
                                AppManager.getAppManager().finishAllActivity();
                                gotoActivity(MainActivity.class);
                                // Posted 5 ms later on a view of this activity, so the settings
                                // launch and the reset of the background time to 0 run after the
                                // MainActivity start request.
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
                public void onAuthenticationHelp(String helpString) {

                }

                @Override
                public void onAuthenticationFailed() {
                    authFailed();
                }

                @Override
                public void onAuthenticationSucceeded(boolean canceled) {
                    // Only a true flag counts as success; false takes the same path as a failed
                    // match.
                    if (canceled) {
                        switch (mFingerprintStateTag) {
                            case KEY_MONITOR_ACCOUNT://打开热账户
                                gotoActivity(ColdWalletActivity.class);
                                break;
                            case KEY_ACCOUNT_SWITCH_ON:
                            case KEY_ACCOUNT_SWITCH_OFF:
                                // For both switch tags the background time is reset to 0 and the
                                // lock state requested through the intent is stored.
                                AccountLockManagerUtil.getInstance().saveAppBackgroundTime(0);
                                AccountLockManagerUtil.getInstance().setFingerprintLockState(mFingerprintState); //如果是单个账户监控设置指纹锁，直接保存
                                break;
                            default:
                                break;
                        }

                        // Reached for every tag once the flag is true, so a successful check
                        // always closes this screen.
                        finish();
                    } else {
                        authFailed();
                    }
                }
            });
        }
    }

    /**
     * Counts the failure and shows a validation-failure toast.
     */
    private void authFailed() {
        tryNum++;
        showToast(getResources().getString(R.string.text_validation_failure));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this check cannot be skipped with the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        FingerprintManagerUtil.getInstance().stopsFingerprintListen();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the destroyed activity.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog.cancel();
        }

    }
}
